/*
 * Fetches the user's matches with a GET to the base URL plus the match path, sending a new
 * RemoteAuth and the device information. onSuccess merges each returned match into the local store
 * by guid. Apiary, Lot, Pulverization and chat-room rows are saved only when their guid is
 * unknown, and the match is then relinked to the stored copies. Every other callback logs its name
 * and reports one Constants code through BeeListenersController. run always ends with
 * notifyOnMatchFinish, after the request returns or after its IOException has gone to onException.
 */
package br.com.dordazo.bee.services.match;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.services.match.dto.MatchChatResponse;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class MatchService extends AbcBaseService<MatchRequest, MatchResponse> {
    //<editor-fold desc="Constructor">
    public MatchService() {
        // Passes a fixed name and MatchResponse.class, the class given as this service's response
        // type argument.
        super("Bee.MatchService", MatchResponse.class);
    }
    //</editor-fold>

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // The endpoint is two string resources joined together; MatchReadService uses the same
        // pair with /batch appended.
        return getString(R.string.BEE_URL) + getString(R.string.MATCH_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        // A new RemoteAuth is built on each run and handed to the request.
        RemoteAuth remoteAuth = new RemoteAuth();

        MatchRequest request = new MatchRequest(remoteAuth);

        // Preenche informações do dispositivo
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        // An IOException from doRequest is caught and reported as REQUEST_INTERNAL_ERROR, so it
        // does not leave run from this call.
        try {
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.GET);
        } catch (IOException e) {
            onException(e);
        }

        // Reached both after a normal return and after a caught IOException, so listeners get a
        // finish notice in either case.
        BeeListenersController.getInstance().notifyOnMatchFinish();
    }

    @Override
    public void onSuccess(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onSuccess");

        // A null response or a null entity skips the merge, but success is still notified below.
        if (response != null && response.getEntity() != null) {
            for (Match match : response.getEntity()) {
                // For a new guid, missing related rows are saved first, then the deserialized
                // references are replaced by the rows looked up by guid. Apiary, Lot and
                // Pulverization are read without null checks, so each match must carry them; only
                // the chat room is optional.
                if (Match.getByGuid(match.getGuid()) == null) {
                    if (Apiary.getByGuid(match.getApiary().getGuid()) == null) {
                        match.getApiary().save();
                    }

                    if (Lot.getByGuid(match.getLot().getGuid()) == null) {
                        match.getLot().save();
                    }

                    if (Pulverization.getByGuid(match.getPulverization().getGuid()) == null) {
                        match.getPulverization().save();
                    }

                    if (match.getChatRoom() != null) {
                        if (MatchChatResponse.getByGuid(match.getChatRoom().getGuid()) == null) {
                            match.getChatRoom().save();
                        }

                        // Looked up again by guid, so the match holds the stored chat row whether
                        // it was just saved or already existed.
                        match.setChatRoom(
                                MatchChatResponse.getByGuid(match.getChatRoom().getGuid()));
                    }

                    match.setApiary(
                            Apiary.getByGuid(match.getApiary().getGuid()));

                    match.setLot(
                            Lot.getByGuid(match.getLot().getGuid()));

                    match.setPulverization(
                            Pulverization.getByGuid(match.getPulverization().getGuid()));

                    match.setDisplayed(match.isDisplayed());
                    // Every match this endpoint returns is marked as the user's own, both when it
                    // is new and when it is merged.
                    match.setMyMatch(true);
                    match.save();
                } else {
                    // For a known guid, the stored record is updated rather than replaced; for
                    // example, stored displayed false with incoming true gives true, and stored
                    // true with incoming false stays true.
                    Match matchAtual = Match.getByGuid(match.getGuid());

                    // Se já foi exibido ao usuário, não vai atualizar o displayed
                    matchAtual.setDisplayed(matchAtual.isDisplayed() || match.isDisplayed());
                    matchAtual.setMyMatch(true);
                    // The stored match is saved after each relation change, and the final save
                    // further down also covers the chat room and the pulverization.
                    matchAtual.save();

                    // Related rows still come from the incoming match: each is saved only if its
                    // guid is unknown, then the stored match is pointed at the persisted copy.
                    if (Apiary.getByGuid(match.getApiary().getGuid()) == null) {
                        match.getApiary().save();
                    }
                    matchAtual.setApiary(
                            Apiary.getByGuid(match.getApiary().getGuid()));
                    matchAtual.save();

                    if (Lot.getByGuid(match.getLot().getGuid()) == null) {
                        match.getLot().save();
                    }
                    matchAtual.setLot(
                            Lot.getByGuid(match.getLot().getGuid()));
                    matchAtual.save();

                    if (Pulverization.getByGuid(match.getPulverization().getGuid()) == null) {
                        match.getPulverization().save();
                    }

                    // When the incoming chat room is null, the stored match keeps its current chat
                    // link, unlike the other relations, which are always reassigned.
                    if (match.getChatRoom() != null) {
                        if (MatchChatResponse.getByGuid(match.getChatRoom().getGuid()) == null) {
                            match.getChatRoom().save();
                        }

                        matchAtual.setChatRoom(
                                MatchChatResponse.getByGuid(match.getChatRoom().getGuid()));
                    }

                    matchAtual.setPulverization(
                            Pulverization.getByGuid(match.getPulverization().getGuid()));

                    matchAtual.save();
                }
            }
        }

        // Fires even when the entity was null or empty and nothing was merged.
        BeeListenersController.getInstance().notifyOnMatchSuccess();
    }

    /**
     * Each error callback below logs its name and passes one code to notifyOnMatchError; onUpgrade
     * and onUpgradeRequired share REQUEST_UPGRADE, and onException shares REQUEST_INTERNAL_ERROR
     * with onInternalServerError.
     */
    @Override
    public void onUnauthorized(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onUnauthorized");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onForbidden");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onDateTimeWrong");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onNotFound");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade,
                          String upgradeUrl,
                          String upgradeMessage) {
        // The upgrade URL and message are not forwarded; listeners only receive REQUEST_UPGRADE.
        LoggerUtil.logDebug("Bee.MatchService.onUpgrade");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(MatchResponse response,
                                  int mustUpgrade,
                                  String upgradeUrl,
                                  String upgradeMessage) {
        LoggerUtil.logDebug("Bee.MatchService.onUpgradeRequired");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onInternalServerError");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onBadRequest");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(MatchResponse response) {
        LoggerUtil.logDebug("Bee.MatchService.onErrorData");

        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable t) {
        LoggerUtil.logDebug("Bee.MatchService.onException");

        // Listeners are notified first, then the throwable's message is logged as an error.
        BeeListenersController.getInstance().notifyOnMatchError(Constants.REQUEST_INTERNAL_ERROR);

        LoggerUtil.logError(t.getMessage());
    }

    @Override
    protected String getLogTag() {
        // Same log tag as MatchReadService.
        return "BEE";
    }
}
