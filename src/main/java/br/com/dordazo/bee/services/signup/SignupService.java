/*
 * Sends a signup for the stored user as a POST and reports each handled outcome to
 * BeeListenersController. run builds a SignupRequest from a new RemoteAuth and User.getUser(),
 * adds device information, and hands it to httpClient. Each status callback logs its name and
 * reports an error code from Constants, or the server message for error data, while success
 * reports onSignupSuccess. Once doRequest returns or throws an IOException, notifyOnSignupFinish
 * is called.
 */
package br.com.dordazo.bee.services.signup;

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

public class SignupService extends AbcBaseService<SignupRequest, SignupResponse> {

    public SignupService() {
        super("Bee.SignupService", SignupResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // The two string resources are joined with nothing between them, so any slash must already
        // be in one of them.
        return getString(R.string.BEE_URL) + getString(R.string.SIGNUP_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth auth = new RemoteAuth();

        // The RemoteAuth is created empty and nothing in run fills it before the request is sent.
        SignupRequest request = new SignupRequest(auth, User.getUser());
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        // An IOException goes to onException, so listeners get REQUEST_INTERNAL_ERROR, and control
        // still reaches the finish notification after the try.
        try {
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.POST);
        } catch (IOException e) {
            onException(e);
        }
        BeeListenersController.getInstance().notifyOnSignupFinish();
    }

    @Override
    public void onSuccess(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onSuccess");
        BeeListenersController.getInstance().notifyOnSignupSuccess();
    }

    @Override
    public void onUnauthorized(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onForbidden");
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onNotFound");
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.SignupService.onUpgrade");
        // Both upgrade callbacks report REQUEST_UPGRADE (426) and drop the URL and message they
        // receive.
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(SignupResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.SignupService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onBadRequest");
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(SignupResponse response) {
        LoggerUtil.logDebug("Bee.SignupService.onErrorData");
        // Unlike the other error callbacks, this passes the server's messageError text rather than
        // a numeric code; a null message is passed on as it is.
        BeeListenersController.getInstance().notifyOnSignupError(response.getMessageError());
    }

    @Override
    public void onException(Throwable t) {
        LoggerUtil.logDebug("Bee.SignupService.onException");
        // Any throwable is reported with the same code, 500, as a server internal error, so
        // listeners cannot tell the two apart; the message is logged after notifying.
        BeeListenersController.getInstance().notifyOnSignupError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(t.getMessage());
    }

    @Override
    protected String getLogTag() {
        // Same "BEE" tag that LoggerUtil uses in its one-argument methods.
        return "BEE";
    }

}
