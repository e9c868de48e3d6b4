/*
 * Sends an HTTP DELETE for one pulverization, identified by a numeric guid read from the starting
 * intent, and reports the outcome through BeeListenersController. run stores the guid, builds a
 * request with fresh authentication and device information, and issues it against getUrl, which
 * appends that guid. Each outcome callback logs its name; all but onSuccess forward one Constants
 * error code to the delete-error listener, while onSuccess first starts the alarm notification and
 * alarm match services. A finish notification follows once the request returns or its IOException
 * is handled.
 */
package br.com.dordazo.bee.services.pulverization.delete;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmMatchController;
import br.com.dordazo.bee.alarms.AlarmNotificationController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class PulverizationDeleteService extends
        AbcBaseService<PulverizationDeleteRequest, PulverizationDeleteResponse> {

    /**
     * Guid of the pulverization to delete; run sets it before getUrl reads it, so getUrl depends
     * on run having stored it.
     */
    private long guid;

    /**
     * Intent extra key for the long guid; an intent without it yields guid 0.
     */
    public static final String PARAM_GUID_DELETE = "PARAM_GUID_DELETE";

    public PulverizationDeleteService() {
        super("Bee.PulverizationDeleteService",PulverizationDeleteResponse.class);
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
        // Joins the base URL, the pulverization path and the guid, e.g. guid 42 gives BEE_URL +
        // PULVERIZATION_URL + "/42"; no separator is added between the two resource strings.
        return getString(R.string.BEE_URL) + getString(R.string.PULVERIZATION_URL) + "/" + String.valueOf(this.guid);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth authentication = new RemoteAuth();
        PulverizationDeleteRequest req = new PulverizationDeleteRequest(authentication);
        // Must precede the getUrl call below, since getUrl reads this field; a missing extra sends
        // the delete to "/0".
        this.guid = intent.getLongExtra(PARAM_GUID_DELETE,0);
        req.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            // An IOException here is routed to onException, which reports REQUEST_INTERNAL_ERROR,
            // instead of leaving run.
            this.httpClient.doRequest(req, AbsBaseRequest.REQUEST_TYPES.DELETE, getUrl());
        } catch (IOException e) {
           this.onException(e);
        }
        // Sent after doRequest returns or its IOException is handled, so listeners get it on
        // success and error alike.
        BeeListenersController.getInstance().notifyOnPulverizationDeleteFinish();
    }

    @Override
    public void onSuccess(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onSuccess");
        // The alarm services are started before listeners hear of the success.
        AlarmNotificationController.runService();
        AlarmMatchController.runService();
        BeeListenersController.getInstance().notifyOnPulverizationDeleteSuccess();
    }

    @Override
    public void onUnauthorized(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onForbidden");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onNotFound");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onUpgrade");
        // Upgrade URL and message are not passed on; listeners get only REQUEST_UPGRADE, the same
        // code as onUpgradeRequired.
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(PulverizationDeleteResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onBadRequest");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(PulverizationDeleteResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onErrorData");
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.PulverizationDeleteService.onException");
        // Local failures share REQUEST_INTERNAL_ERROR with server errors, so listeners cannot tell
        // them apart; the message is logged after notifying.
        BeeListenersController.getInstance().notifyOnPulverizationDeleteError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(throwable.getMessage());
    }

}
