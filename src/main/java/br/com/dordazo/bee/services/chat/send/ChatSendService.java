/*
 * Sends one chat message to the server and merges the room's returned messages into local storage.
 * run reads the room guid, text and date from the intent, builds a ChatSendRequest and issues a
 * PUT, then signals finish whether or not an IOException occurred. onSuccess stores each message
 * whose guid is not yet local and advances the room's last message date. The failure callbacks
 * each report one Constants code through BeeListenersController.
 */
package br.com.dordazo.bee.services.chat.send;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserChat;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

/**
 * Client to send chat message.
 */
public class ChatSendService extends AbcBaseService<ChatSendRequest, ChatSendResponse> {

    /**
     * Intent extra keys read by run: the room guid and date as longs, the message as a string.
     */
    public static final String PARAM_GUID_ROOM = "PARAM_GUID_ROOM";
    public static final String PARAM_MESSAGE = "PARAM_MESSAGE";
    public static final String PARAM_DATE = "PARAM_DATE";


    /**
     * Create a service to send message
     */
    public ChatSendService() {
        super("Bee.ChatSendService", ChatSendResponse.class);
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

        // No guid goes into the path here; the room guid travels inside the request body instead.
        return getString(R.string.BEE_URL) + getString(R.string.CHAT_URL);

    }


    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth remoteAuth = new RemoteAuth();

        // Missing long extras default to 0 and a missing message to null; these values are passed
        // to ChatSendRequest unchecked.
        long roomGuid= intent.getLongExtra(PARAM_GUID_ROOM,0);
        String message= intent.getStringExtra(PARAM_MESSAGE);
        long messageDate= intent.getLongExtra(PARAM_DATE,0);


        final ChatSendRequest request = new ChatSendRequest(remoteAuth,roomGuid,message,messageDate);
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            // Unlike the detail call, no URL argument is passed. An IOException is routed to
            // onException, so the finish notification below still runs.
            this.httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.PUT);

        } catch (IOException ioex) {
            this.onException(ioex);
        }
        //FINISH RUN SERVICE
        BeeListenersController.getInstance().notifyOnChatSendFinish();
    }


    @Override
    public void onSuccess(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onSuccess");
        if ((response != null) && (response.getEntity() != null)) {

            //Get chat room
            ChatRoom chatRoom = ChatRoom.getByGuid(response.getEntity().getGuid());
            // Every message in the returned room is checked, not only the one just sent, so
            // messages from the other participant are merged too.
            for (ChatRoomMessages chatRoomMessageDto : response.getEntity().getChatRoomMessages()) {
                //If not exist in database
                if (ChatRoomMessages.getByGuid(chatRoomMessageDto.getGuid()) == null) {

                    ChatRoomMessages chatRoomMessages = new ChatRoomMessages();
                    chatRoomMessages.setGuid(chatRoomMessageDto.getGuid());
                    // Position reuses the server guid, so message order follows guid order.
                    chatRoomMessages.setPosition(chatRoomMessageDto.getGuid());
                    chatRoomMessages.setChatRoom(chatRoom);
                    // The author is resolved from local users only; unlike the detail flow, no
                    // missing user is saved here.
                    chatRoomMessages.setBeeUserAuthor(UserChat.getUserByGuid(chatRoomMessageDto.getBeeUserAuthor().getGuid()));
                    chatRoomMessages.setMessage(chatRoomMessageDto.getMessage());
                    chatRoomMessages.setMessageDate(chatRoomMessageDto.getMessageDate());
                    // Messages arriving through this reply are marked as sent.
                    chatRoomMessages.setSend(true);
                    // Displayed is true only when the author's guid equals the current user's
                    // guid. For example, a message by the current user is stored as displayed, and
                    // one from the other participant is not.
                    chatRoomMessages.setDisplayed(chatRoomMessageDto.getBeeUserAuthor().getGuid() == User.getUser().getGuid());
                    chatRoomMessages.save();
                    // The room's last message date only moves forward. With a stored 1000, a
                    // message dated 1500 raises it to 1500, while one dated 900 leaves it
                    // unchanged.
                    if (chatRoomMessages.getMessageDate() > chatRoom.getDateLastMessage()) {
                        chatRoom.setDateLastMessage(chatRoomMessages.getMessageDate());
                        chatRoom.save();
                    }
                }


            }
        }

        //Notify message
        BeeListenersController.getInstance().notifyOnChatSendSuccess();
    }

    /**
     * Each failure callback logs its name and reports one Constants code to listeners; the two
     * upgrade callbacks share REQUEST_UPGRADE.
     */
    @Override
    public void onUnauthorized(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onForbidden");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onNotFound");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ChatSendService.onUpgrade");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ChatSendResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {

        LoggerUtil.logDebug("Bee.ChatSendService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onBadRequest");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ChatSendResponse response) {
        LoggerUtil.logDebug("Bee.ChatSendService.onErrorData");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_DATA);
    }

    /**
     * Reports REQUEST_INTERNAL_ERROR, the same code as onInternalServerError, before logging the
     * throwable's message.
     */
    @Override
    public void onException(Throwable t) {
        LoggerUtil.logDebug("Bee.ChatSendService.onException");
        BeeListenersController.getInstance().notifyOnChatSendError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(t.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }
}
