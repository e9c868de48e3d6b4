/*
 * Fetches one chat room from the server by its guid and stores it locally if it is not already
 * there. run reads the guid from the intent into a field, getUrl appends that field to the path,
 * and run then issues a GET. run signals finish whether or not an IOException occurred. onSuccess
 * creates the room and any missing participant records, and each failure callback reports one
 * Constants code through BeeListenersController.
 */
package br.com.dordazo.bee.services.chat.detail;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.models.UserChat;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

/**
 * Client to get chat room detail.
 */
public class ChatDetailService extends AbcBaseService<ChatDetailRequest, ChatDetailResponse> {

    /**
     * Intent extra key for the room guid; callers must put a long under it, since run reads it
     * with getLongExtra.
     */
    public static final String PARAM_GUID = "PARAM_GUID";
    /**
     * Shared between run and getUrl: run sets it before building the URL, so the path matches the
     * requested room. It holds 0 when the extra is missing.
     */
    private long guid;

    /**
     * Create a service to get chat room detail
     */
    public ChatDetailService() {
        super("Bee.ChatDetailService", ChatDetailResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    /**
     * Gets URL service
     *
     * @return URL the service
     */
    @Override
    protected String getUrl() {
        // The path is base URL, chat path, a slash and the guid, e.g. guid 42 gives the chat path
        // followed by /42. This depends on run having set guid first.
        return getString(R.string.BEE_URL) + getString(R.string.CHAT_URL) + "/" + String.valueOf(guid);
    }


    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth remoteAuth = new RemoteAuth();
        // A missing extra yields 0, so the request goes to the chat path ending in /0.
        guid = intent.getLongExtra(PARAM_GUID, 0);
        final ChatDetailRequest request = new ChatDetailRequest(remoteAuth);
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            // An IOException is caught and routed to onException instead of propagating, so the
            // finish notification below still runs.
            this.httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.GET, this.getUrl());

        } catch (IOException ioex) {

            // Listeners thus get an error notification followed by the finish notification.
            this.onException(ioex);

        }
        //FINISH RUN SERVICE
        BeeListenersController.getInstance().notifyOnChatDetailFinish();
    }


    @Override
    public void onSuccess(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onSuccess");

        if (response != null) {
            if (response.getEntity() != null) {
                // A room already stored under this guid is left as it is, so title or participant
                // changes from the server are not applied.
                if (ChatRoom.getByGuid(response.getEntity().getGuid()) == null) {
                    //Insert if not exist
                    ChatRoom chatRoom = new ChatRoom();
                    chatRoom.setGuid(response.getEntity().getGuid());
                    chatRoom.setTitle(response.getEntity().getTitle());

                    // Each participant is saved only when no local user has its guid, which avoids
                    // a second record for the same user.
                    if (UserChat.getUserByGuid(response.getEntity().getBeeUserOne().getGuid()) == null) {
                        response.getEntity().getBeeUserOne().save();
                    }
                    if (UserChat.getUserByGuid(response.getEntity().getBeeUserTwo().getGuid()) == null) {
                        response.getEntity().getBeeUserTwo().save();
                    }
                    // Users are read back by guid after the conditional saves, so the room links
                    // to the stored record for each guid, whether it existed before or was just
                    // saved.
                    chatRoom.setBeeUserOne(UserChat.getUserByGuid(response.getEntity().getBeeUserOne().getGuid()));
                    chatRoom.setBeeUserTwo(UserChat.getUserByGuid(response.getEntity().getBeeUserTwo().getGuid()));
                    chatRoom.save();
                }
            }
        }


        ChatRoom.getByGuid(guid);

        // Success is reported even when the response or its entity is null and nothing was stored.
        BeeListenersController.getInstance().notifyOnChatDetailSuccess();
    }

    /**
     * Each failure callback logs its name and reports one Constants code. The two upgrade
     * callbacks share REQUEST_UPGRADE, and onInternalServerError shares REQUEST_INTERNAL_ERROR
     * with onException.
     */
    @Override
    public void onUnauthorized(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onForbidden");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onNotFound");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onUpgrade");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ChatDetailResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {

        LoggerUtil.logDebug("Bee.ChatDetailService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onBadRequest");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ChatDetailResponse response) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onErrorData");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_DATA);
    }

    /**
     * Handles IOExceptions caught in run; listeners are notified before the throwable's message is
     * logged.
     */
    @Override
    public void onException(Throwable t) {
        LoggerUtil.logDebug("Bee.ChatDetailService.onException");
        BeeListenersController.getInstance().notifyOnChatDetailError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(t.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }
}
