/*
 * Deletes one remote apiary: run reads the guid from the Intent, builds the URL from two string
 * resources plus that guid, and sends a DELETE request with a fresh RemoteAuth and device
 * information through the inherited httpClient. The overridden outcome callbacks each report to
 * BeeListenersController; success also restarts both alarm services, and every error maps to one
 * Constants code. The guid field is shared state, so run must assign it before getUrl is called.
 * After the request returns or an IOException is caught, run always sends the finish notification.
 */
package br.com.dordazo.bee.services.apiary.delete;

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

/**
 * Service. Realiza a exclusão de um apiário
 */
public class ApiaryDeleteService extends AbcBaseService<ApiaryDeleteRequest, ApiaryDeleteResponse>
{
    /**
     * Intent extra key for the apiary guid. A missing extra gives 0, so the URL then ends in "/0".
     */
    public static final String PARAM_GUID_DELETE = "PARAM_GUID_DELETE";
    /**
     * Written by run and read by getUrl. Each run overwrites it, so it reflects only the latest
     * Intent.
     */
    private long guid;

    /**
     * Construtor
     */
    public ApiaryDeleteService() {
        // The response class given here matches the ApiaryDeleteResponse type parameter of the
        // base service.
        super("Bee.ApiaryDeleteService", ApiaryDeleteResponse.class);
    }

    /**
     * Metodo getter da propriedade Context
     *
     * @return
     */
    @Override
    protected Context getContext() {
        // The application singleton is returned instead of this service instance.
        return AppBee.getInstance();
    }


    /**
     * Metodo responsavel preparar a url
     *
     * @return
     */
    @Override
    protected String getUrl() {
        // No separator is added between the two resources, so any slash between them must be
        // inside the resource values. For example, guid 42 yields BEE_URL + APIARY_URL + "/42".
        return getString(R.string.BEE_URL) + getString(R.string.APIARY_URL) + "/" + String.valueOf(guid);
    }

    /**
     * Metodo responsavel por executar a requisição
     *
     * @param intent {@link Intent}
     */
    @Override
    protected void run(Intent intent) throws IOException {
        // A new RemoteAuth is built on every run, so no auth state carries over between requests.
        RemoteAuth remoteAuth = new RemoteAuth();
        ApiaryDeleteRequest request = new ApiaryDeleteRequest(remoteAuth);
        // Must come before getUrl is called on the request line below; otherwise the URL would use
        // the previous run's guid.
        guid = intent.getLongExtra(PARAM_GUID_DELETE, 0);

        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            // An IOException is not rethrown despite the throws clause. It goes to onException, so
            // listeners get REQUEST_INTERNAL_ERROR and run continues to the finish notification.
            this.httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.DELETE, getUrl());
        } catch (IOException e) {
            this.onException(e);
        }

        // Reached after success, any error callback, or a caught IOException, so listeners can
        // rely on this finish event following the outcome event.
        BeeListenersController.getInstance().notifyOnApiaryDeleteFinish();

    }


    @Override
    public void onSuccess(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onSuccess");
        // After a successful delete, both alarm services are rerun before listeners hear of
        // success.
        AlarmNotificationController.runService();
        AlarmMatchController.runService();
        BeeListenersController.getInstance().notifyOnApiaryDeleteSuccess();
    }

    @Override
    public void onUnauthorized(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onUnauthorized");
        // Each error callback logs its own name and forwards a distinct Constants code.
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onForbidden");
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onNotFound");
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onUpgrade");
        // This upgrade callback and onUpgradeRequired both send REQUEST_UPGRADE. The upgrade URL
        // and message are not forwarded.
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ApiaryDeleteResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onBadRequest");
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ApiaryDeleteResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onErrorData");
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.ApiaryDeleteService.onException");
        // This shares REQUEST_INTERNAL_ERROR with onInternalServerError, so listeners cannot tell
        // a local exception from a server error. The message is logged after notifying.
        BeeListenersController.getInstance().notifyOnApiaryDeleteError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(throwable.getMessage());
    }

    @Override
    protected String getLogTag() {
        // This log tag differs from the name passed to the base constructor.
        return "BEE";
    }


}
