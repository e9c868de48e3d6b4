/*
 * Fetches the server's pulverizations with GET and mirrors them in the local store. run builds a
 * request with a new RemoteAuth and the device information, then sends it through httpClient.
 * onSuccess first deletes local records flagged for removal unless the server still lists their
 * guid, then inserts or updates one record per server entry and marks it sent. Each error callback
 * logs and passes one Constants code to BeeListenersController. After the request returns or fails
 * with IOException, run also sends a finish notice.
 */
package br.com.dordazo.bee.services.pulverization;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.services.pulverization.dto.PulverizationResponseDto;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;
import java.util.List;

public class PulverizationService extends AbcBaseService<PulverizationRequest, PulverizationResponse> {

    public PulverizationService() {
        super("Bee.PulverizationService", PulverizationResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // Same endpoint as PulverizationCreateService, which posts to it instead of fetching.
        return this.getString(R.string.BEE_URL) + this.getString(R.string.PULVERIZATION_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {

        RemoteAuth remoteAuth = new RemoteAuth();

        PulverizationRequest pulverizationRequest = new PulverizationRequest(remoteAuth);

        pulverizationRequest.setDeviceInformation(new DeviceController(this).fillDeviceInformation());


        try {
            // An IOException is routed to onException so the error listener fires, and execution
            // still reaches the finish notice below.
            this.httpClient.doRequest(pulverizationRequest, AbsBaseRequest.REQUEST_TYPES.GET);
        } catch (IOException e) {
            onException(e);
        }

        // Comes after the request has been handled, so listeners can take it as the end of the run
        // whatever the outcome.
        BeeListenersController.getInstance().notifyOnPulverizationFinish();
    }

    @Override
    public void onSuccess(PulverizationResponse response) {
        LoggerUtil.logDebug("Bee.PulverizationService.onSuccess");

        // A null response changes nothing locally, but success is still notified at the end.
        if (response != null) {

            // Removal candidates. Entries the server still returns are taken out of this list, and
            // whatever is left is deleted.
            List<Pulverization> pulverizationsToRemove = Pulverization.getPulverizationsToRemove();

            // Example: candidates with guids 5 and 7, server returns 7 and 9. Guid 7 is stored and
            // matches a candidate, so it is kept. Guid 9 matches none. Record 5 is deleted. An
            // empty entity list takes this branch, finds no matches and deletes every candidate.
            if (pulverizationsToRemove.size() > 0 && response.getEntity() != null) {

                for (PulverizationResponseDto pulverizationResponseDto : response.getEntity()) {

                    Pulverization pulverization = Pulverization.getByGuid(pulverizationResponseDto.getGuid());
                    // Only server entries already stored locally can match a candidate.
                    if (pulverization != null) {
                        Pulverization pulverizationFind = null;

                        for (Pulverization pulverizationToRemove : pulverizationsToRemove) {

                            if (pulverizationToRemove.getGuid() == pulverization.getGuid()) {
                                pulverizationFind = pulverizationToRemove;
                                break;
                            }
                        }

                        if (pulverizationFind != null) {
                            // The removal happens after the inner loop has exited through break,
                            // so the list is not changed while it is being iterated.
                            pulverizationsToRemove.remove(pulverizationFind);
                        }
                    }
                }

                for (Pulverization pulverizationToRemove : pulverizationsToRemove) {

                    pulverizationToRemove.delete();
                }

            } else if (pulverizationsToRemove.size() > 0) {

                // With no entity list at all, every candidate is deleted, the same result as an
                // empty list.
                for (Pulverization pulverizationToRemove : pulverizationsToRemove) {

                    pulverizationToRemove.delete();
                }
            }


            if (response.getEntity() != null && response.getEntity().size() > 0) {

                Pulverization pulverizationSave = null;

                // Upsert by guid. Both branches copy the dates, period and lot guid and set sent
                // to true, so each server entry ends up stored as already synced.
                for (PulverizationResponseDto pulverizationResponseDto : response.getEntity()) {

                    pulverizationSave = Pulverization.getByGuid(pulverizationResponseDto.getGuid());

                    if (pulverizationSave == null) {

                        pulverizationSave = new Pulverization();
                        pulverizationSave.setGuid(pulverizationResponseDto.getGuid());
                        pulverizationSave.setDateBegin(pulverizationResponseDto.getDateBegin());
                        pulverizationSave.setDateEnd(pulverizationResponseDto.getDateEnd());
                        pulverizationSave.setPeriod(pulverizationResponseDto.getPeriod());
                        // getLot() is dereferenced directly, so every returned DTO is expected to
                        // carry a lot.
                        pulverizationSave.setGuidLot(pulverizationResponseDto.getLot().getGuid());
                        pulverizationSave.setSent(true);
                        pulverizationSave.save();

                    } else {

                        pulverizationSave.setDateBegin(pulverizationResponseDto.getDateBegin());
                        pulverizationSave.setDateEnd(pulverizationResponseDto.getDateEnd());
                        pulverizationSave.setPeriod(pulverizationResponseDto.getPeriod());
                        pulverizationSave.setGuidLot(pulverizationResponseDto.getLot().getGuid());
                        pulverizationSave.setSent(true);
                        pulverizationSave.save();
                    }
                }
            }
        }

        // Sent whenever onSuccess runs, including the null-response case.
        BeeListenersController.getInstance().notifyOnPulverizationSuccess();
    }

    @Override
    public void onUnauthorized(PulverizationResponse pulverizationResponse) {
        LoggerUtil.logDebug("Bee.PulverizationService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(PulverizationResponse pulverizationResponse) {
        LoggerUtil.logDebug("Bee.PulverizationService.onForbidden");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(PulverizationResponse pulverizationResponse) {
        LoggerUtil.logDebug("Bee.PulverizationService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(PulverizationResponse pulverizationResponse) {
        LoggerUtil.logDebug("Bee.PulverizationService.onNotFound");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationService.onUpgrade");
        // Both upgrade callbacks report the same REQUEST_UPGRADE code, and the upgrade URL and
        // message are not passed on.
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(PulverizationResponse serverResponse, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.PulverizationService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(PulverizationResponse pulverizationResponse) {
        LoggerUtil.logDebug("Bee.PulverizationService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(PulverizationResponse pulverizationResponse) {
        LoggerUtil.logDebug("Bee.PulverizationService.onBadRequest");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(PulverizationResponse pulverizationResponse) {
        LoggerUtil.logDebug("Bee.PulverizationService.onErrorData");
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable e) {
        LoggerUtil.logDebug("Bee.PulverizationService.onException");
        // Exceptions share the code used for server internal errors, so listeners cannot tell them
        // apart. The message goes only to the log.
        BeeListenersController.getInstance().notifyOnPulverizationError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(e.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }

}
