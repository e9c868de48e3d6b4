/*
 * Fetches one apiary: run reads the guid from the Intent, builds the URL from two string resources
 * plus that guid, and sends a GET request with a fresh RemoteAuth and device information. On
 * success, the returned entity replaces the locally stored apiary that has the same guid, then
 * listeners are told of success. Other callbacks send one Constants error code each to
 * BeeListenersController. The guid field must be set by run before getUrl is called, and the
 * finish notification follows every attempt.
 */
package br.com.dordazo.bee.services.apiary.detail;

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

/**
 * Service. Realiza a consulta de um apiário
 */
public class ApiaryDetailService extends AbcBaseService<ApiaryDetailRequest, ApiaryDetailResponse>
{
    /**
     * This key differs from the delete service's PARAM_GUID_DELETE, so callers must put the guid
     * under this name. A missing extra gives 0.
     */
    public static final String PARAM_GUID = "PARAM_GUID";
    /**
     * Written by run and read by getUrl; each run overwrites it.
     */
    private long guid;

    /**
     * Construtor
     */
    public ApiaryDetailService() {
        super("Bee.ApiaryDetailService", ApiaryDetailResponse.class);
    }

    /**
     * Metodo getter da propriedade Context
     *
     * @return
     */
    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }


    /**
     * Metodo responsavel preparar a url
     *
     * @return
     */
    @Override
    protected String getUrl() {
        // No separator is added between the two resources. For example, guid 7 yields BEE_URL +
        // APIARY_URL + "/7".
        return getString(R.string.BEE_URL) + getString(R.string.APIARY_URL) + "/" + String.valueOf(guid);
    }

    /**
     * Metodo responsavel por executar a requisição
     *
     * @param intent {@link Intent}
     */
    @Override
    protected void run(Intent intent) throws IOException {
        // A new RemoteAuth is built on every run, so nothing carries over from an earlier request.
        RemoteAuth remoteAuth = new RemoteAuth();
        ApiaryDetailRequest request = new ApiaryDetailRequest(remoteAuth);
        // Must precede the getUrl call in the request below, or the previous run's guid would be
        // fetched.
        guid = intent.getLongExtra(PARAM_GUID, 0);

        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            // An IOException is sent to onException instead of being rethrown, so run still
            // reaches the finish notification.
            this.httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.GET, getUrl());
        } catch (IOException e) {
            this.onException(e);
        }

        // Sent after success, any error callback, or a caught IOException, so the finish event
        // always follows the outcome event.
        BeeListenersController.getInstance().notifyOnApiaryDetailFinish();

    }


    @Override
    public void onSuccess(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onSuccess");
        // With a null response nothing is stored, yet listeners are still told of success below.
        if(response != null) {
            // Only the stored row of the fetched apiary is replaced; the other apiaries stay.
            // With no entity in the response the local table is left as it is.
            if(response.getEntity() != null) {
                // The match key is the guid inside the server's entity, not the guid field used
                // for the URL. For example, an entity with guid 42 removes every row whose guid
                // column is "42".
                Apiary.deleteAll(Apiary.class, "guid = ?", String.valueOf(response.getEntity().getGuid()));
                // Saving after the delete keeps an older row with the same guid from staying
                // beside the fresh one.
                response.getEntity().save();
            }
        }
        BeeListenersController.getInstance().notifyOnApiaryDetailSuccess();
    }

    @Override
    public void onUnauthorized(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onUnauthorized");
        // Each error callback logs its own name and sends a distinct Constants code; nothing is
        // stored locally.
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onForbidden");
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onNotFound");
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onUpgrade");
        // This upgrade callback and onUpgradeRequired both send REQUEST_UPGRADE, dropping the
        // upgrade URL and message.
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ApiaryDetailResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onBadRequest");
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ApiaryDetailResponse response) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onErrorData");
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.ApiaryDetailService.onException");
        // This shares REQUEST_INTERNAL_ERROR with onInternalServerError. The throwable's message
        // is logged after listeners are notified.
        BeeListenersController.getInstance().notifyOnApiaryDetailError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(throwable.getMessage());
    }

    @Override
    protected String getLogTag() {
        // This log tag differs from the "Bee.ApiaryDetailService" name passed to the base
        // constructor.
        return "BEE";
    }


}
