/*
 * Holds nine descriptive values of a device as a plain mutable bean. Each field starts null, and
 * its getter and setter read and write it directly with no checks, so a value is whatever was last
 * set.
 */
package br.com.dordazo.http.model;

/**
 * Description of the device sent with every request, filled by DeviceController.
 */
public class DeviceInformation {

    private String model;
    /**
     * Typed by OSNameEnum, whose only constant is ANDROID, so this is either ANDROID or null.
     */
    private OSNameEnum osName;
    private String osVersion;
    private String connectionType;
    private String resolution;
    private String brand;
    private String uuid;
    private String pushId;
    private String appVersion;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public OSNameEnum getOsName() {
        return osName;
    }

    public void setOsName(OSNameEnum osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
