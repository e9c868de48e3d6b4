/*
 * Uploads one locally stored apiary with a POST and reports the outcome to the apiary-create
 * listeners. The caller puts the local id in the intent under PARAM_ID_CREATE; run loads that
 * apiary, builds the request with a fresh RemoteAuth and device information, and sends it. An
 * IOException is routed to onException, and the finish notification is sent after the request.
 * Each outcome callback logs and forwards one Constants error code, or a success notice, through
 * the shared BeeListenersController singleton.
 */
package br.com.dordazo.bee.services.apiary.create;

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

public class ApiaryCreateService extends AbcBaseService<ApiaryCreateRequest, ApiaryCreateResponse> {

    // parametros intent
    public static final String PARAM_ID_CREATE = "PARAM_ID_CREATE";

    public ApiaryCreateService() {
        super("Bee.ApiaryCreateService", ApiaryCreateResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // Same endpoint as the apiary list; the POST method used in run is what tells the two
        // calls apart.
        return getString(R.string.BEE_URL) + getString(R.string.APIARY_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        // A missing extra yields id 0, which is then passed to Apiary.getById.
        long idCreate = intent.getLongExtra(PARAM_ID_CREATE, 0);

        RemoteAuth auth = new RemoteAuth();
        // The request copies the apiary's fields when it is built, so later local edits are not
        // sent.
        ApiaryCreateRequest mRequest = new ApiaryCreateRequest(auth, Apiary.getById(idCreate));
        mRequest.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        // executa a requisicao
        try {
            // An IOException is caught and reported as an internal error, so run still reaches the
            // finish notification.
            httpClient.doRequest(mRequest, AbsBaseRequest.REQUEST_TYPES.POST);

        } catch (IOException e) {
            // chama tratamento de exceptions
            onException(e);
        }

        // Sent after the request whether it succeeded or failed with an IOException, so it follows
        // the success or error notification.
        BeeListenersController.getInstance().notifyOnApiaryCreateFinish();
    }

    @Override
    public void onSuccess(ApiaryCreateResponse mResponse) {
        // Success only notifies listeners; no local apiary is changed here.
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onSuccess");

        // chama o listener de sucesso
        BeeListenersController.getInstance().notifyOnApiaryCreateSuccess();
    }

    @Override
    public void onUnauthorized(ApiaryCreateResponse mResponse) {
        // Each error callback below logs its name and forwards one Constants code to the create
        // error listeners.
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onUnauthorized");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ApiaryCreateResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onForbidden");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ApiaryCreateResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onDateTimeWrong");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ApiaryCreateResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onNotFound");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        // onUpgrade and onUpgradeRequired both send REQUEST_UPGRADE; the upgrade URL and message
        // are not passed on.
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onUpgrade");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ApiaryCreateResponse mResponse, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onUpgradeRequired");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ApiaryCreateResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onInternalServerError");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ApiaryCreateResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onBadRequest");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ApiaryCreateResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onErrorData");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable mException) {
        // Transport failures from run land here and share REQUEST_INTERNAL_ERROR with server
        // errors.
        LoggerUtil.logDebug("Bee.ApiaryCreateService.onException");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryCreateError(Constants.REQUEST_INTERNAL_ERROR);

        // The message is logged after listeners are told.
        LoggerUtil.logError(mException.getMessage());
    }

    @Override
    protected String getLogTag() {
        // The log tag is the same "BEE" tag used by the list service.
        return "BEE";
    }
}
