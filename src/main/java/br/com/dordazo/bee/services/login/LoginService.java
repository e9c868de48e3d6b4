/*
 * Sends a login POST with the credentials from the start intent. On success it stores the returned
 * token and replaces the locally saved user. run keeps login and password in fields because
 * onSuccess needs the password to write it onto the stored user. Each error callback logs its name
 * and passes an error code plus a message string to BeeListenersController. Only onErrorData
 * passes the server's message; the others pass an empty string.
 */
package br.com.dordazo.bee.services.login;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class LoginService extends AbcBaseService<LoginRequest, LoginResponse> {

    public static final String PARAM_REGISTER_LOGIN = "PARAM_REGISTER_LOGIN";
    public static final String PARAM_REGISTER_PASSWORD = "PARAM_REGISTER_PASSWORD";

    /**
     * Set in run so that onSuccess can copy the entered password onto the stored user.
     */
    String login;
    String password;

    public LoginService() {
        super("Bee.LoginService", LoginResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // The base URL resource and the login path resource are joined with no separator added, so
        // one of them must carry the slash.
        return getString(R.string.BEE_URL) + getString(R.string.LOGIN_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {

        RemoteAuth remoteAuth = new RemoteAuth();
        login = intent.getStringExtra(PARAM_REGISTER_LOGIN);
        password = intent.getStringExtra(PARAM_REGISTER_PASSWORD);

        LoginRequest request = new LoginRequest(remoteAuth,login,password);
        // Device information must be attached before doRequest sends the body.
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {

            // An IOException here goes to onException, so listeners get the error before the
            // finish event below.
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.POST);
        } catch (IOException e) {
            onException(e);
        }

        BeeListenersController.getInstance().notifyOnLoginFinish();
    }

    @Override
    public void onSuccess(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onSuccess");
        // A null response skips all storage but still reports success to listeners.
        if(response != null){
            // The token is saved before the user rows are touched.
            AppPreferences.getInstance().setUserToken(response.getAcessToken());

            // Clears every stored User before saving the returned one, so the table holds only the
            // new user when getUser reads it back.
            User.deleteAll(User.class);
            response.getBeeUser().save();

            User user = User.getUser();
            // The password entered for this login is written onto the stored user, which is then
            // saved a second time.
            user.setPassword(password);
            user.save();
        }
        BeeListenersController.getInstance().notifyOnLoginSuccess();
    }

    @Override
    public void onUnauthorized(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onUnauthorized");
        // Every error path except onErrorData sends an empty message string alongside the code.
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_UNAUTHORIZED,"");
    }

    @Override
    public void onForbidden(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onForbidden");
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_FORBIDDEN,"");
    }

    @Override
    public void onDateTimeWrong(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_DATE_TIME_WRONG,"");
    }

    @Override
    public void onNotFound(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onNotFound");
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_NOT_FOUND,"");
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.LoginService.onUpgrade");
        // Both upgrade callbacks collapse to REQUEST_UPGRADE, and the URL and message arguments
        // are dropped.
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_UPGRADE,"");
    }

    @Override
    public void onUpgradeRequired(LoginResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.LoginService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_UPGRADE,"");
    }

    @Override
    public void onInternalServerError(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_INTERNAL_ERROR,"");
    }

    @Override
    public void onBadRequest(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onBadRequest");
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_BAD_REQUEST,"");
    }

    @Override
    public void onErrorData(LoginResponse response) {
        LoggerUtil.logDebug("Bee.LoginService.onErrorData");
        // This is the only error path that forwards server text, taken from the response's
        // getMessageError.
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_DATA,response.getMessageError());
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.LoginService.onException");
        // Shares REQUEST_INTERNAL_ERROR with onInternalServerError, so listeners cannot tell the
        // two apart.
        BeeListenersController.getInstance().notifyOnLoginError(Constants.REQUEST_INTERNAL_ERROR,"");
        LoggerUtil.logError(throwable.getMessage());
    }

    @Override
    protected String getLogTag() {
        // Both services return the same "BEE" log tag.
        return "BEE";
    }

}
