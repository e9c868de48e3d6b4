/*
 * Fetches the user's lots with a GET request and replaces the locally stored lots and their
 * coordinates with the server's list. run builds the request with device information, sends it,
 * and fires the lot finish notification once the call returns or its IOException is handled.
 * onSuccess wipes the stored Coordinate and Lot rows. It then rebuilds a Lot record for each DTO,
 * saves that lot's Coordinate records linked to it, and reports success. Each other callback logs
 * its name and reports a lot error with a Constants code.
 */
package br.com.dordazo.bee.services.lot;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Coordinate;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.services.lot.dto.LotDtoResponse;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class LotService extends AbcBaseService<LotRequest, LotResponse> {

    public LotService() {
        super("Bee.LotService", LotResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        return getString(R.string.BEE_URL) + getString(R.string.LOT_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth remoteAuth = new RemoteAuth();

        LotRequest request = new LotRequest(remoteAuth);

        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        // An IOException goes to onException, so listeners see the error event before the finish
        // event.
        try {
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.GET);
        } catch (IOException e) {
            onException(e);
        }
        BeeListenersController.getInstance().notifyOnLotFinish();
    }

    @Override
    public void onSuccess(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onSuccess");

        // With a null response nothing is cleared or stored, yet success is still reported at the
        // end.
        if (baseResponse != null) {
            // Coordinates are removed before the lots they point to. The local set is cleared so
            // that a repeated sync replaces the data instead of adding duplicates.
            Coordinate.deleteAll(Coordinate.class);

            for (Lot lot : Lot.getLots()) {
                lot.delete();
            }

            // A null or empty entity list leaves the store empty after the wipe above, and success
            // is still reported with zero lots saved.
            if (baseResponse.getEntity() != null && baseResponse.getEntity().size() > 0) {
                Lot lot;
                for (LotDtoResponse lotDtoResponse : baseResponse.getEntity()) {
                    lot = new Lot();
                    lot.setGuid(lotDtoResponse.getGuid());
                    lot.setDescription(lotDtoResponse.getDescription());
                    lot.setScreenshot(lotDtoResponse.getScreenshot());
                    // Each lot from this call is flagged as the user's own.
                    lot.setMyLot(true);
                    // The lot is saved before its coordinates so that each Coordinate can
                    // reference a persisted lot. For example, a DTO with three coordinates yields
                    // one Lot row and three Coordinate rows pointing to it.
                    lot.save();

                    for (Coordinate coordinate : lotDtoResponse.getCoordinates()) {
                        // A new Coordinate is built from the DTO's guid, latitude and longitude
                        // and tied to the lot just saved, rather than saving the DTO object
                        // itself.
                        Coordinate newCoordinate = new Coordinate();
                        newCoordinate.setGuid(coordinate.getGuid());
                        newCoordinate.setLatitude(coordinate.getLatitude());
                        newCoordinate.setLongitude(coordinate.getLongitude());
                        newCoordinate.setLot(lot);
                        newCoordinate.save();
                    }
                }
            }
        }
        BeeListenersController.getInstance().notifyOnLotSuccess();
    }

    @Override
    public void onUnauthorized(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onForbidden");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onNotFound");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.LotService.onUpgrade");
        // Both upgrade callbacks send only REQUEST_UPGRADE. The upgrade flag, URL and message go
        // no further than this method.
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(LotResponse baseResponse, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.LotService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onBadRequest");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(LotResponse baseResponse) {
        LoggerUtil.logDebug("Bee.LotService.onErrorData");
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable exception) {
        LoggerUtil.logDebug("Bee.LotService.onException");
        // This shares REQUEST_INTERNAL_ERROR with onInternalServerError, so the code alone cannot
        // tell a local failure from a server error response.
        BeeListenersController.getInstance().notifyOnLotError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(exception.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }
}
