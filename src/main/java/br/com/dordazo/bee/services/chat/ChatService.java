/*
 * Background service that downloads chat rooms with a GET and merges them into local storage. run
 * builds the request with auth and device details, sends it, and then signals finish. onSuccess
 * walks the returned rooms: it creates or updates each room by guid, stores any participant not
 * yet seen, inserts only messages whose guid is not yet stored, and advances each room's
 * last-message date. Each error callback sends a chat error notification with a Constants code.
 */
package br.com.dordazo.bee.services.chat;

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
import br.com.dordazo.bee.services.chat.dto.ChatRoomResponseDto;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import java.io.IOException;

public class ChatService extends AbcBaseService<ChatRequest,ChatResponse> {

    public ChatService() {
        super("Bee.ChatService", ChatResponse.class);
    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }

    @Override
    protected String getUrl() {
        // The endpoint is the shared base URL resource followed by the chat path resource.
        return getString(R.string.BEE_URL) + getString(R.string.CHAT_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        RemoteAuth auth = new RemoteAuth();
        ChatRequest chatRequest = new ChatRequest(auth);
        chatRequest.setDeviceInformation(new DeviceController(this).fillDeviceInformation());

        try {
            httpClient.doRequest(chatRequest, AbsBaseRequest.REQUEST_TYPES.GET);

        } catch (IOException ioe) {


            // IO failures go through onException, which reports REQUEST_INTERNAL_ERROR, before the
            // finish notification below.
            onException(ioe);
        }

        // Sent both after a completed request and after a caught IOException, so listeners waiting
        // on the fetch are released either way.
        BeeListenersController.getInstance().notifyOnChatFinish();
    }

    @Override
    public void onSuccess(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onSuccess");
        // A null response or a null room list stores nothing but still reports success.
        if(response != null && response.getEntity() != null){

            for(ChatRoomResponseDto chatRoomResponseDto : response.getEntity()){
                // Rooms are matched by guid: an existing local room is updated in place, otherwise
                // a new one is created with the server guid.
                ChatRoom chatRoom = ChatRoom.getByGuid(chatRoomResponseDto.getGuid());

                if(chatRoom == null){
                    chatRoom = new ChatRoom();
                    chatRoom.setGuid(chatRoomResponseDto.getGuid());
                }

                chatRoom.setTitle(chatRoomResponseDto.getTitle());

                // Participants are saved only when no local user with that guid exists, so a user
                // already stored is never overwritten by server data.
                if(UserChat.getUserByGuid(chatRoomResponseDto.getBeeUserOne().getGuid()) == null){
                    chatRoomResponseDto.getBeeUserOne().save();
                }

                if(UserChat.getUserByGuid(chatRoomResponseDto.getBeeUserTwo().getGuid()) == null){
                    chatRoomResponseDto.getBeeUserTwo().save();
                }

                // The users are fetched again by guid so the room links to the stored instances,
                // whether they were just saved or already present.
                chatRoom.setBeeUserOne(UserChat.getUserByGuid(chatRoomResponseDto.getBeeUserOne().getGuid()));
                chatRoom.setBeeUserTwo(UserChat.getUserByGuid(chatRoomResponseDto.getBeeUserTwo().getGuid()));



                // The room is saved before its messages are walked, so title and participant
                // changes are stored even when the room has no new messages.
                chatRoom.save();


                for(ChatRoomMessages chatRoomMessageDto : chatRoomResponseDto.getChatRoomMessages()){

                    // Messages are insert-only: one whose guid is already stored is skipped, so
                    // server changes to existing messages are not applied.
                    if(ChatRoomMessages.getByGuid(chatRoomMessageDto.getGuid()) == null){

                        ChatRoomMessages chatRoomMessages = new ChatRoomMessages();


                        chatRoomMessages.setGuid(chatRoomMessageDto.getGuid());
                        chatRoomMessages.setPosition(chatRoomMessageDto.getGuid());
                        chatRoomMessages.setChatRoom(chatRoom);
                        chatRoomMessages.setBeeUserAuthor(UserChat.getUserByGuid(chatRoomMessageDto.getBeeUserAuthor().getGuid()));
                        chatRoomMessages.setMessage(chatRoomMessageDto.getMessage());
                        chatRoomMessages.setMessageDate(chatRoomMessageDto.getMessageDate());
                        // Messages taken from the server are marked as sent.
                        chatRoomMessages.setSend(true);
                        chatRoomMessages.setDisplayed(chatRoomMessageDto.getBeeUserAuthor().getGuid() == User.getUser().getGuid());
                        chatRoomMessages.save();

                        // The room's last-message date only moves forward; for example, a room at
                        // 1000 that receives messages dated 900 and 1500 ends at 1500 after one
                        // extra save.
                        if(chatRoomMessages.getMessageDate() > chatRoom.getDateLastMessage()){
                            chatRoom.setDateLastMessage(chatRoomMessages.getMessageDate());
                            chatRoom.save();
                        }
                    }

                }


            }

        }
        BeeListenersController.getInstance().notifyOnChatSuccess();
    }

    @Override
    public void onUnauthorized(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onUnauthorized");

        // Each error callback reports its own Constants code, except that both upgrade callbacks
        // share REQUEST_UPGRADE and onException shares REQUEST_INTERNAL_ERROR with the
        // server-error case.
        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onForbidden");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onDateTimeWrong");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onNotFound");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_NOT_FOUND);
    }

    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ChatService.onUpgrade");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(ChatResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.ChatService.onUpgradeRequired");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onInternalServerError(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onInternalServerError");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onBadRequest");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(ChatResponse response) {
        LoggerUtil.logDebug("Bee.ChatService.onErrorData");

        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_DATA);
    }

    @Override
    public void onException(Throwable throwable) {
        LoggerUtil.logDebug("Bee.ChatService.onException");

        // A local exception is reported as REQUEST_INTERNAL_ERROR, the same as a server error, and
        // its message is logged after listeners are notified.
        BeeListenersController.getInstance().notifyOnChatError(Constants.REQUEST_INTERNAL_ERROR);

        LoggerUtil.logError(throwable.getMessage());
    }

    @Override
    protected String getLogTag() {
        return "BEE";
    }
}
