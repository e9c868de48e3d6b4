/*
 * Marks the matches named by an intent's list of integer guids as displayed, then reports them in
 * one PUT to the match URL plus /batch. Each local match is saved with displayed set to true
 * before the request goes out, so the local flag is already set even if the call later fails.
 * Success and each error callback report through BeeListenersController as read success or a read
 * error code. run always ends with notifyOnMatchReadFinish, after the request returns or its
 * IOException has been handled.
 */
package br.com.dordazo.bee.services.match.read;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MatchReadService extends
        AbcBaseService<MatchReadRequest, MatchReadResponse> {
    //<editor-fold desc="Variables">
    public static final String PARAM_LIST_GUID = "PARAM_LIST_GUID";
    /**
     * Replaced on each run from the intent extra; listMatches below is likewise rebuilt each run.
     */
    private ArrayList<Integer> listMatchGuids = new ArrayList<>();
    List<Match> listMatches = new ArrayList<>();
    //</editor-fold>

    //<editor-fold desc="Contructor">
    public MatchReadService() {
        super("Bee.MatchReadService", MatchReadResponse.class);
    }
    //</editor-fold>

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        return getString(R.string.BEE_URL) + getString(R.string.MATCH_URL) + "/batch";
    }

    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth remoteAuth = new RemoteAuth();

        // Callers must supply PARAM_LIST_GUID: getIntegerArrayListExtra gives null when the extra
        // is missing, and the loop would then fail.
        listMatchGuids = intent.getIntegerArrayListExtra(PARAM_LIST_GUID);

        listMatches = new ArrayList<>();

        for (Integer matchGuid : listMatchGuids) {
            // Each guid must already exist locally; a guid with no stored match gives null here,
            // and the next line dereferences it.
            Match match = Match.getByGuid(matchGuid);
            // Saved before the PUT, so the match stays displayed locally whatever the server
            // answers.
            match.setDisplayed(true);
            match.save();
            listMatches.add(match);
        }

        // The request carries the same Match objects that were just updated and saved.
        MatchReadRequest request = new MatchReadRequest(remoteAuth, listMatches);

        // Preenche informações do dispositivo
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        // An IOException from the PUT is caught and reported as REQUEST_INTERNAL_ERROR instead of
        // leaving run.
        try {
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.PUT);
        } catch (IOException e) {
            onException(e);
        }

        // Runs after a normal return and after a caught IOException alike.
        BeeListenersController.getInstance().notifyOnMatchReadFinish();
    }

    @Override
    public void onSuccess(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onSuccess");

        // Nothing local changes on success, because the displayed flags were already saved in run.
        BeeListenersController.getInstance().notifyOnMatchReadSuccess();
    }

    /**
     * Each error callback below logs its name and passes one code to notifyOnMatchReadError; both
     * upgrade callbacks send REQUEST_UPGRADE, and onException reuses REQUEST_INTERNAL_ERROR.
     */
    @Override
    public void onUnauthorized(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onUnauthorized");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onForbidden");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onDateTimeWrong");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onNotFound");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade,
                          String upgradeUrl,
                          String upgradeMessage) {
        // The upgrade URL and message are dropped; listeners only see REQUEST_UPGRADE.
        LoggerUtil.logDebug("Bee.MatchReadService.onUpgrade");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(MatchReadResponse response,
                                  int mustUpgrade,
                                  String upgradeUrl,
                                  String upgradeMessage) {
        LoggerUtil.logDebug("Bee.MatchReadService.onUpgradeRequired");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onInternalServerError");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onBadRequest");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(MatchReadResponse response) {
        LoggerUtil.logDebug("Bee.MatchReadService.onErrorData");

        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable t) {
        LoggerUtil.logDebug("Bee.MatchReadService.onException");

        // Listeners are notified before the throwable's message is logged.
        BeeListenersController.getInstance().notifyOnMatchReadError(Constants.REQUEST_INTERNAL_ERROR);

        LoggerUtil.logError(t.getMessage());
    }

    @Override
    protected String getLogTag() {
        // Same log tag as MatchService.
        return "BEE";
    }
}
