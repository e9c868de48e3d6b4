/*
 * Downloads the apiary list with a GET and reconciles it with the local apiary store. run builds a
 * request with a fresh RemoteAuth and device information, sends it, routes an IOException to
 * onException, and then sends the finish notification. On success, apiaries marked for removal are
 * deleted unless the server still returns them, and each server apiary is then inserted or merged
 * by guid. Each failure callback logs and forwards one Constants error code through the shared
 * BeeListenersController singleton.
 */
package br.com.dordazo.bee.services.apiary;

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
import java.util.List;

public class ApiaryService extends AbcBaseService<ApiaryRequest, ApiaryResponse> {

    public ApiaryService() {
        super("Bee.ApiaryService", ApiaryResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // The endpoint is two string resources joined directly, base address first, with no
        // separator added between them.
        return getString(R.string.BEE_URL) + getString(R.string.APIARY_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        // A new RemoteAuth is created on every run, so no authorization is kept between calls.
        RemoteAuth auth = new RemoteAuth();
        ApiaryRequest mRequest = new ApiaryRequest(auth);
        mRequest.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        // executa a requisicao
        try {
            // An IOException is caught here and reported like a server error, so run still reaches
            // the finish notification below.
            httpClient.doRequest(mRequest, AbsBaseRequest.REQUEST_TYPES.GET);

        } catch (IOException e) {
            // chama tratamento de exceptions
            onException(e);
        }

        // Listeners get this after the request, whether or not the request failed with an
        // IOException, so it follows the success or error notification.
        BeeListenersController.getInstance().notifyOnApiaryFinish();
    }

    @Override
    public void onSuccess(ApiaryResponse mResponse) {
        // A null response skips every local change, but listeners are still told of success.
        LoggerUtil.logDebug("Bee.ApiaryService.onSuccess");

        // salvando todos os apiarios retornados
        if (mResponse != null) {
            // Pending removals are loaded before the sync loop below, so apiaries saved by that
            // loop are not in this list.
            List<Apiary> apiariesRemove = Apiary.getApiariesToRemove().list();

            // mantem os apiarios marcados para remocao que tambem vieram do servidor
            // e elimina os demais
            if (apiariesRemove.size() > 0 && mResponse.getEntity() != null) {
                // Each server apiary that exists locally by guid and is also pending removal is
                // taken out of the list, so it survives. Example: pending {A, B}, server {B, C},
                // with B stored locally: B is spared, A is deleted, C is left to the sync loop.
                for (Apiary apiaryServer : mResponse.getEntity()) {
                    Apiary apiaryTest = Apiary.getByGuid(apiaryServer.getGuid());

                    if (apiaryTest != null) {
                        Apiary apiaryDelete = null;
                        for (Apiary apiary : apiariesRemove) {
                            // Only the first pending entry with the same guid is taken out of the
                            // list.
                            if (apiary.getGuid() == apiaryTest.getGuid()) {
                                apiaryDelete = apiary;
                                break;
                            }
                        }

                        if (apiaryDelete != null) {
                            apiariesRemove.remove(apiaryDelete);
                        }
                    }
                }

                // Whatever is left in the list was not returned by the server and is deleted.
                for (Apiary apiary : apiariesRemove) {
                    apiary.delete();
                }

            } else if (apiariesRemove.size() > 0) {
                // elimina todos os apiarios que nao estao no servidor
                for (Apiary apiary : apiariesRemove) {
                    // With a null server list, every apiary pending removal is deleted.
                    apiary.delete();
                }
            }

            // sincroniza os apiarios locais com os retornados pelo servidor
            if (mResponse.getEntity() != null && mResponse.getEntity().size() > 0) {
                // An empty or null server list leaves the local apiaries unchanged beyond the
                // deletions above.
                for (Apiary apiary : mResponse.getEntity()) {
                    Apiary apiaryTest = Apiary.getByGuid(apiary.getGuid());

                    // An apiary the device does not know yet is stored as received, flagged as
                    // sent and as belonging to this user.
                    if (apiaryTest == null) {
                        apiary.setSent(true);
                        apiary.setMe(true);

                        apiary.save();
                    } else {
                        // For a known guid, only the description and quantity are copied from the
                        // server; the other local fields keep their values.
                        apiaryTest.setDescription(apiary.getDescription());
                        apiaryTest.setQuantity(apiary.getQuantity());
                        apiaryTest.setSent(true);
                        apiaryTest.setMe(true);

                        apiaryTest.save();
                    }
                }
            }
        }

        // chama o listener de sucesso
        BeeListenersController.getInstance().notifyOnApiarySuccess();
    }

    @Override
    public void onUnauthorized(ApiaryResponse mResponse) {
        // Each error callback below logs its name and forwards one Constants code to the apiary
        // error listeners.
        LoggerUtil.logDebug("Bee.ApiaryService.onUnauthorized");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ApiaryResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryService.onForbidden");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ApiaryResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryService.onDateTimeWrong");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ApiaryResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryService.onNotFound");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        // onUpgrade and onUpgradeRequired both send REQUEST_UPGRADE; the upgrade URL and message
        // are not passed on.
        LoggerUtil.logDebug("Bee.ApiaryService.onUpgrade");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ApiaryResponse mResponse, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ApiaryService.onUpgradeRequired");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ApiaryResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryService.onInternalServerError");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ApiaryResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryService.onBadRequest");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ApiaryResponse mResponse) {
        LoggerUtil.logDebug("Bee.ApiaryService.onErrorData");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable mException) {
        // IOExceptions from run come here too, and they share REQUEST_INTERNAL_ERROR with server
        // errors, so listeners cannot tell the two apart.
        LoggerUtil.logDebug("Bee.ApiaryService.onException");

        // chama o listener de erro
        BeeListenersController.getInstance().notifyOnApiaryError(Constants.REQUEST_INTERNAL_ERROR);

        // Listeners are told before the message is logged.
        LoggerUtil.logError(mException.getMessage());
    }

    @Override
    protected String getLogTag() {
        // The log tag differs from the service name passed to the superclass constructor.
        return "BEE";
    }
}
