/*
 * Background service that sends one locally stored apiary to the server as a PUT and reports the
 * outcome to the app's listeners. run reads the apiary id from the intent, builds the request with
 * auth and device details, and sends it. Each response callback logs and then sends either a
 * success notification or an error notification carrying a Constants code. Once the request
 * returns, or a caught IOException has been handled, run sends a finish notification.
 */
package br.com.dordazo.bee.services.apiary.update;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class ApiaryUpdateService extends AbcBaseService<ApiaryUpdateRequest,ApiaryUpdateResponse> {

    /**
     * Intent extra key under which callers pass the long id of the apiary to send.
     */
    public static final String PARAM_ID_UDPATE = "PARAM_ID_UDPATE";

    public ApiaryUpdateService() {
        super("Bee.ApiaryUpdateService", ApiaryUpdateResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // The endpoint is the shared base URL string resource followed by the apiary path
        // resource.
        return getString(R.string.BEE_URL) + getString(R.string.APIARY_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth auth = new RemoteAuth();
        // A missing extra falls back to id 0, so Apiary.getById is called with 0 rather than
        // failing here.
        ApiaryUpdateRequest apiaryUpdateRequest = new ApiaryUpdateRequest(auth,Apiary.getById(intent.getLongExtra(PARAM_ID_UDPATE,0L)));
        // Device details are attached before sending, so the request carries them along with the
        // device date stamped when the request was created.
        apiaryUpdateRequest.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            httpClient.doRequest(apiaryUpdateRequest, AbsBaseRequest.REQUEST_TYPES.PUT);

        } catch (IOException ioe) {


            // Network failures take the same error path as server-side failures, so listeners see
            // REQUEST_INTERNAL_ERROR.
            onException(ioe);
        }

        // Reached both after a completed request and after a caught IOException, so listeners
        // waiting for the finish event are released either way.
        BeeListenersController.getInstance().notifyOnApiaryUpdateFinish();
    }

    @Override
    public void onSuccess(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onSuccess");

        BeeListenersController.getInstance().notifyOnApiaryUpdateSuccess();
    }

    @Override
    public void onUnauthorized(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onUnauthorized");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onForbidden");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onDateTimeWrong");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onNotFound");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onUpgrade");

        // Both upgrade callbacks report the same REQUEST_UPGRADE code; the mustUpgrade, URL and
        // message values are not passed on.
        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ApiaryUpdateResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onUpgradeRequired");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onInternalServerError");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onBadRequest");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ApiaryUpdateResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onErrorData");

        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.ApiaryUpdateService.onException");

        // Uses the same code as onInternalServerError, so listeners cannot tell a local exception
        // from a server error; the message is logged only after listeners are notified.
        BeeListenersController.getInstance().notifyOnApiaryUpdateError(Constants.REQUEST_INTERNAL_ERROR);

        LoggerUtil.logError(throwable.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }
}
