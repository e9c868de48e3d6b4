/*
 * Fetches one pulverization by numeric guid with an HTTP GET and stores the result in the local
 * Pulverization model, reporting the outcome through BeeListenersController. run takes the guid
 * from the intent, builds a request with fresh authentication and device information, and calls
 * getUrl, which appends that guid to the pulverization URL. onSuccess upserts the returned entity
 * by guid; every other outcome callback logs its name and forwards one Constants error code to the
 * detail-error listener. A finish notification follows once the request returns or its IOException
 * is handled.
 */
package br.com.dordazo.bee.services.pulverization.detail;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class PulverizationDetailService extends
        AbcBaseService<PulverizationDetailRequest, PulverizationDetailResponse> {

    /**
     * Guid to fetch; run sets it before getUrl reads it.
     */
    private long guid;

    /**
     * Intent extra key for the long guid; when absent it defaults to 0, giving a URL ending in
     * "/0".
     */
    public static final String PARAM_GUID = "PARAM_GUID";

    public PulverizationDetailService() {
        super("Bee.PulverizationDetailService",PulverizationDetailResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }

    @Override
    protected String getUrl() {
        // For example, guid 7 gives BEE_URL + PULVERIZATION_URL + "/7", with no separator added
        // between the two resource strings.
        return getString(R.string.BEE_URL) + getString(R.string.PULVERIZATION_URL) + "/" + String.valueOf(this.guid);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth authentication = new RemoteAuth();
        PulverizationDetailRequest req = new PulverizationDetailRequest(authentication);
        // Has to come before getUrl below, which builds the path from this field.
        this.guid = intent.getLongExtra(PARAM_GUID,0);
        req.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            this.httpClient.doRequest(req, AbsBaseRequest.REQUEST_TYPES.GET, getUrl());
        } catch (IOException e) {
           // An IOException becomes a REQUEST_INTERNAL_ERROR notification through onException
           // rather than propagating.
           this.onException(e);
        }
        // Sent whether the request succeeded or failed.
        BeeListenersController.getInstance().notifyOnPulverizationDetailFinish();
    }

    @Override
    public void onSuccess(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onSuccess");
        // A null response or entity skips the local write but still notifies success below.
        if ((response != null)&&(response.getEntity() != null)){
            // Upsert: reuse the stored record with this guid if there is one, otherwise start a
            // new one, then overwrite its fields.
            Pulverization pulverization = Pulverization.getByGuid(response.getEntity().getGuid());
            if (pulverization == null) {
                pulverization = new Pulverization();
            }
            pulverization.setGuid(response.getEntity().getGuid());
            pulverization.setDateBegin(response.getEntity().getDateBegin());
            pulverization.setDateEnd(response.getEntity().getDateEnd());
            pulverization.setPeriod(response.getEntity().getPeriod());
            // Reads the lot's guid without a null check, so the entity is expected to include its
            // lot.
            pulverization.setGuidLot(response.getEntity().getLot().getGuid());
            // Flags the record as sent before saving, as its contents came from the server.
            pulverization.setSent(true);
            pulverization.save();
        }
        BeeListenersController.getInstance().notifyOnPulverizationDetailSuccess();
    }

    @Override
    public void onUnauthorized(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onForbidden");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onNotFound");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onUpgrade");
        // Upgrade URL and message are dropped; listeners only get REQUEST_UPGRADE, as from
        // onUpgradeRequired.
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(PulverizationDetailResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onBadRequest");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(PulverizationDetailResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onErrorData");
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.PulverizationDetailService.onException");
        // Local failures share REQUEST_INTERNAL_ERROR with server errors; the exception message is
        // logged after listeners are told.
        BeeListenersController.getInstance().notifyOnPulverizationDetailError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(throwable.getMessage());
    }

}
