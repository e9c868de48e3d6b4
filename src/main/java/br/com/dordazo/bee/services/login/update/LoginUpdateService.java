/*
 * Sends the stored user to the server as a PUT request, with device information attached, and
 * reports the outcome through BeeListenersController. run builds the request and sends it through
 * httpClient. Once the call returns or its IOException is handled, run fires the login-update
 * finish notification. Each response callback logs its own name and maps to one listener event:
 * onSuccess to the success notification, and each other outcome to an error notification carrying
 * a Constants code.
 */
package br.com.dordazo.bee.services.login.update;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class LoginUpdateService extends AbcBaseService<LoginUpdateRequest, LoginUpdateResponse> {

    public LoginUpdateService() {
        super("Bee.LoginUpdateService", LoginUpdateResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // The endpoint is the base URL resource joined directly to the SIGNUP_URL resource, so any
        // separator between them must be part of the resource strings.
        return getString(R.string.BEE_URL) + getString(R.string.SIGNUP_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        // A new RemoteAuth is created on every call and handed to the request. The request
        // constructor also reads User.getUser() at this point.
        RemoteAuth remoteAuth = new RemoteAuth();

        LoginUpdateRequest request = new LoginUpdateRequest(remoteAuth);

        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        // An IOException from the request goes to onException, which emits an error event. The
        // finish notification below still follows, so listeners see the error first and the finish
        // second.
        try {
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.PUT);
        } catch (IOException e) {
            onException(e);
        }
        BeeListenersController.getInstance().notifyOnLoginUpdateFinish();
    }

    @Override
    public void onSuccess(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onSuccess");

        User.getUser();

        BeeListenersController.getInstance().notifyOnLoginUpdateSuccess();
    }

    @Override
    public void onUnauthorized(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onForbidden");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onNotFound");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onUpgrade");
        // Both upgrade callbacks report the same REQUEST_UPGRADE code. The upgrade flag, URL and
        // message are not passed on to listeners.
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(LoginUpdateResponse baseResponse, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onBadRequest");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(LoginUpdateResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onErrorData");
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable exception) {
        LoggerUtil.logDebug("Bee.LoginUpdateService.onException");
        // Exceptions share REQUEST_INTERNAL_ERROR with onInternalServerError, so a listener cannot
        // tell a local failure from a server internal-error response by the code alone.
        BeeListenersController.getInstance().notifyOnLoginUpdateError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(exception.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }
}
