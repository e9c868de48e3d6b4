/*
 * Common request body for the app's services: it stamps each request with the device time at
 * creation and holds auth, device details, sync date and service and endpoint names. getHeaders
 * reads the subclass's API version and the stored user token on every call, so headers follow the
 * current login state rather than the state at construction.
 */
package br.com.dordazo.bee.services.base;

import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.DeviceInformation;
import br.com.dordazo.http.model.RemoteAuth;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

abstract public class Base extends AbsBaseRequest {

    private long deviceDate;
    private DeviceInformation deviceInformation;

    private String lastSyncDate;

    private RemoteAuth remoteAuth;

    private String serviceName;

    private String endpointName;

    public Base() {
        // Epoch milliseconds do not depend on the calendar's time zone, so the UTC calendar yields
        // the same instant as the default one would.
        Calendar mydate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        deviceDate =  mydate.getTimeInMillis();
    }

    /**
     * Chains to the no-argument constructor first, so every named request also gets its device
     * date.
     */
    public Base(String pServiceName, String pEndpointName) {
        this();
        setServiceName(pServiceName);
        setEndpointName(pEndpointName);
    }

    public long getDeviceDate() {
        return deviceDate;
    }

    public void setDeviceDate(long deviceDate) {
        this.deviceDate = deviceDate;
    }

    public DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    public void setDeviceInformation(DeviceInformation deviceInformation) {
        this.deviceInformation = deviceInformation;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public RemoteAuth getRemoteAuth() {
        return remoteAuth;
    }

    public void setRemoteAuth(RemoteAuth remoteAuth) {
        this.remoteAuth = remoteAuth;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getEndpointName() {
        return endpointName;
    }

    public void setEndpointName(String endpointName) {
        this.endpointName = endpointName;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        // The media type embeds the subclass's API version; for example, "1.0" gives
        // application/vnd.dordazo.versioning-v1.0+json.
        headers.put("Accept", String.format("application/vnd.dordazo.versioning-v%s+json; charset=UTF-8", this.getApiVersion()));

        // The authorization header is added only while a user token is stored; without one the
        // request goes out with just Accept.
        if (AppPreferences.getInstance().getUserToken() != null) {
            headers.put("X-Api-Abc", "Bearer " + AppPreferences.getInstance().getUserToken());
        }

        return headers;
    }

    @JsonIgnore
    public abstract String getApiVersion();
}
