/*
 * Sends a forgot-password POST for the email carried in the start intent and turns the outcome
 * into listener notifications. run builds a ForgotPasswordRequest with a new RemoteAuth and the
 * device information, then sends it through httpClient. After the request returns, or after its
 * IOException has been handled, run fires the finish notification. Each on... override logs its
 * own name and reports one outcome to BeeListenersController, either as success or as an error
 * code. onException also serves the transport failures caught in run.
 */
package br.com.dordazo.bee.services.forgotPassword;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class ForgotPasswordService extends AbcBaseService<ForgotPasswordRequest, ForgotPasswordResponse> {

    /**
     * The caller must put the email under this intent extra key; a missing extra gives a null
     * email in the request.
     */
    public static final String PARAM_EMAIL = "PARAM_EMAIL";

    public ForgotPasswordService() {
        // The response class given here matches the second generic type parameter.
        super("Bee.ForgotPasswordService", ForgotPasswordResponse.class);
    }

    @Override
    protected Context getContext() {
        // Supplies the application instance as the context the base service asks for.
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        return getString(R.string.BEE_URL) + getString(R.string.FORGOT_PASSWORD_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {

        // A fresh RemoteAuth is built for each call, so nothing from earlier requests is reused.
        RemoteAuth remoteAuth = new RemoteAuth();
        ForgotPasswordRequest request = new ForgotPasswordRequest(remoteAuth, intent.getStringExtra(PARAM_EMAIL));
        // Device information is attached after construction and must be set before doRequest sends
        // the body.
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {

            // A transport IOException is caught here and reported through onException, so run does
            // not propagate it.
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.POST);
        } catch (IOException e) {
            onException(e);
        }

        // On the IOException path this runs after the error notification, so listeners receive the
        // error before the finish event.
        BeeListenersController.getInstance().notifyOnForgotPasswordFinish();
    }

    @Override
    public void onSuccess(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onSuccess");
        // Success carries no data, so the response object is not read.
        BeeListenersController.getInstance().notifyOnForgotPasswordSuccess();
    }

    @Override
    public void onUnauthorized(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onForbidden");
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onNotFound");
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onUpgrade");
        // Both upgrade callbacks reduce to the same REQUEST_UPGRADE code. The must-upgrade flag,
        // URL and message are not forwarded.
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ForgotPasswordResponse forgotPasswordResponse, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onInternalServerError");
        // Shares REQUEST_INTERNAL_ERROR with onException, so listeners cannot tell a server-side
        // error from a local exception.
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onBadRequest");
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ForgotPasswordResponse forgotPasswordResponse) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onErrorData");
        // Only the code is forwarded here, with no server message.
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.ForgotPasswordService.onException");
        BeeListenersController.getInstance().notifyOnForgotPasswordError(Constants.REQUEST_INTERNAL_ERROR);
        // The error is logged after listeners are notified, and only the throwable's message is
        // logged, not its stack trace.
        LoggerUtil.logError(throwable.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }

}
