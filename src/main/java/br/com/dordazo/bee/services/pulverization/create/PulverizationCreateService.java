/*
 * Sends one locally stored pulverization to the server with POST. The caller passes the record's
 * id in the intent extra PARAM_ID_CREATE. run loads the record, wraps it in a
 * PulverizationCreateRequest with the device information, and posts it. The callbacks only log and
 * notify listeners through BeeListenersController. Nothing here marks the local record as sent
 * after success. A finish notice follows both the missing-record path and the normal path.
 */
package br.com.dordazo.bee.services.pulverization.create;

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

public class PulverizationCreateService extends AbcBaseService<PulverizationCreateRequest, PulverizationCreateResponse> {

    /**
     * Intent extra key for the local row id, as opposed to the server guid.
     */
    public static final String PARAM_ID_CREATE = "PARAM_ID_CREATE";

    public PulverizationCreateService() {
        super("Bee.PulverizationCreateService", PulverizationCreateResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        return this.getString(R.string.BEE_URL) + this.getString(R.string.PULVERIZATION_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {

        RemoteAuth remoteAuth = new RemoteAuth();

        // A missing extra yields 0, which is looked up like any other id.
        long idPulverizationSend = intent.getLongExtra(PARAM_ID_CREATE, 0);
        Pulverization pulverization = Pulverization.getById(idPulverizationSend);
        // A pulverization that is no longer stored is reported as not found, and nothing is sent.
        if (pulverization == null) {
            onNotFound(null);
            // Sent here too, so listeners get the finish notice just as on the normal path.
            BeeListenersController.getInstance().notifyOnPulverizationCreateFinish();
            return;
        }

        PulverizationCreateRequest pulverizationCreateRequest = new PulverizationCreateRequest(remoteAuth, pulverization);

        pulverizationCreateRequest.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            // Posts to the same URL the fetch uses with GET. An IOException goes to onException
            // and the finish notice still follows.
            this.httpClient.doRequest(pulverizationCreateRequest, AbsBaseRequest.REQUEST_TYPES.POST);
        } catch (IOException e) {
            onException(e);
        }

        BeeListenersController.getInstance().notifyOnPulverizationCreateFinish();
    }

    @Override
    public void onSuccess(PulverizationCreateResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onSuccess");
        // Only notifies, and the local record is left unchanged.
        BeeListenersController.getInstance().notifyOnPulverizationCreateSuccess();
    }

    @Override
    public void onUnauthorized(PulverizationCreateResponse pulverizationCreateResponse) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(PulverizationCreateResponse pulverizationCreateResponse) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onForbidden");
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(PulverizationCreateResponse pulverizationCreateResponse) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(PulverizationCreateResponse pulverizationCreateResponse) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onNotFound");
        // Also called directly from run with a null argument when the local record is missing.
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onUpgrade");
        // Both upgrade variants map to REQUEST_UPGRADE, and the URL and message are dropped.
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(PulverizationCreateResponse serverResponse, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(PulverizationCreateResponse pulverizationCreateResponse) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(PulverizationCreateResponse pulverizationCreateResponse) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onBadRequest");
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(PulverizationCreateResponse pulverizationCreateResponse) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onErrorData");
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable e) {
        LoggerUtil.logDebug("Bee.PulverizationCreateService.onException");
        // Exceptions are reported with the internal-error code, the same one used for server
        // failures.
        BeeListenersController.getInstance().notifyOnPulverizationCreateError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(e.getMessage());
    }

    @Override
    protected String getLogTag() {
        // Same log tag as PulverizationService.
        return "BEE";
    }
}
