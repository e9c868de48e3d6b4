/*
 * Fetches the user's notifications with a GET request and mirrors them into the local database,
 * replacing every stored notification on each successful reply. run counts the stored
 * notifications into notificationCountBD, sends the request, and then signals
 * notifyOnNotificationFinish. onSuccess and the error callbacks override the base service's hooks
 * and report through BeeListenersController. onSuccess saves each notification's chat room and
 * match, along with the match's apiary, lot and pulverization records, looking each one up by guid
 * so that existing rows are reused. configBadgeNumber then compares the new count with the earlier
 * one to raise the stored count and the app badge.
 */
package br.com.dordazo.bee.services.notification;

import android.content.Context;
import android.content.Intent;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.Notification;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserChat;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.services.base.AbcBaseService;
import br.com.dordazo.bee.services.match.dto.MatchChatResponse;
import br.com.dordazo.bee.services.notification.dto.NotificationResponseDto;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.http.device.DeviceController;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import com.pushwoosh.badge.PushwooshBadge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serviço responsavel por buscar e salvar a lista de notificações
 * @see NotificationRequest
 *
 */
public class NotificationService extends AbcBaseService<NotificationRequest, NotificationResponse> {
    /**
     * Number of notifications stored locally before the request, set in run. configBadgeNumber
     * uses it as the baseline, so it must be read before onSuccess clears the table.
     */
    private int notificationCountBD;
    /**
     * Gives the base service its name and the class the reply is read into.
     */
    public NotificationService() {
        super("Bee.NotificationService", NotificationResponse.class);

    }

    @Override
    protected Context getContext() {
        return AppBee.getInstance();
    }


    @Override
    protected String getUrl() {
        // The endpoint is the base server URL resource followed by the notification path resource.
        return getString(R.string.BEE_URL)+getString(R.string.NOTIFICATION_URL);
    }

    @Override
    protected void run(Intent intent) throws IOException {
        // The authentication object is sent with whatever values its constructor leaves in place.
        RemoteAuth auth = new RemoteAuth();
        NotificationRequest request = new NotificationRequest(auth);
        // Attaches the device details gathered by DeviceController to the request.
        request.setDeviceInformation(new DeviceController(this).fillDeviceInformation());
        // Counted before the request because onSuccess deletes every stored notification, so a
        // count taken afterwards would not reflect the earlier state.
        notificationCountBD = Notification.getAll().size();
        try {
            // An IOException is routed to onException instead of escaping, so run still reaches
            // the finish notification below.
            httpClient.doRequest(request, AbsBaseRequest.REQUEST_TYPES.GET);
        } catch (IOException e) {
            onException(e);
        }
        // Reached after a normal return and after a handled IOException.
        BeeListenersController.getInstance().notifyOnNotificationFinish();
    }

    @Override
    public void onSuccess(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onSuccess");

        // With no response or no logged-in user, nothing is cleared or stored, but success
        // listeners are still notified at the end.
        if (response != null && User.getUser() != null) {
            // The table is cleared before the entity check, so a reply with a null entity leaves
            // no stored notifications and resets the count to zero.
            Notification.deleteAll(Notification.class);
            if (response.getEntity() != null) {
                if(User.getUser()!=null){
                    // An empty list leaves the table empty and skips configBadgeNumber, so the
                    // stored count and the badge keep their previous values.
                    if(response.getEntity().size()>0){
                        for (NotificationResponseDto notificationResponse: response.getEntity()){
                            // A fresh Notification is built for each entry; its chat room and
                            // match are set first because the save logic below depends on the chat
                            // room.
                            final Notification notification = new Notification();
                            //region ### CHAT ###
                            if(notificationResponse.getChatRoom()!=null){
                                // An existing room with this guid is reused as it is, and the
                                // reply's messages are imported only when the room is new.
                                ChatRoom chatRoom = ChatRoom.getByGuid(notificationResponse.getChatRoom().getGuid());
                                if (chatRoom == null) {
                                    ChatRoom chat = new ChatRoom();
                                    chat.setGuid(notificationResponse.getChatRoom().getGuid());
                                    chat.setTitle(notificationResponse.getChatRoom().getTitle());
                                    chat.setBeeUserOne(notificationResponse.getChatRoom().getBeeUserOne());
                                    chat.setBeeUserTwo(notificationResponse.getChatRoom().getBeeUserTwo());
                                    chat.save();
                                    // Each server message is copied into a new ChatRoomMessages
                                    // linked to the newly saved room, not to the object from the
                                    // reply.
                                    for (ChatRoomMessages chatRoomMessageDto : notificationResponse.getChatRoom().getChatRoomMessages()) {
                                        ChatRoomMessages chatMessages = new ChatRoomMessages();
                                        chatMessages.setGuid(chatRoomMessageDto.getGuid());
                                        // The position is filled from the message guid.
                                        chatMessages.setPosition(chatRoomMessageDto.getGuid());
                                        chatMessages.setChatRoom(chat);
                                        // The author is saved only when no UserChat has that guid,
                                        // and is then read back by guid so the message points to
                                        // the stored record.
                                        if (UserChat.getUserByGuid(chatRoomMessageDto.getBeeUserAuthor().getGuid()) == null) {
                                            chatRoomMessageDto.getBeeUserAuthor().save();
                                        }
                                        chatMessages.setBeeUserAuthor(UserChat.getUserByGuid(chatRoomMessageDto.getBeeUserAuthor().getGuid()));
                                        chatMessages.setMessage(chatRoomMessageDto.getMessage());
                                        chatMessages.setMessageDate(chatRoomMessageDto.getMessageDate());
                                        // Messages that come from the server are stored as already
                                        // sent.
                                        chatMessages.setSend(true);
                                        chatMessages.setDisplayed(chatRoomMessageDto.isDisplayed());
                                        chatMessages.save();
                                        // Keeps dateLastMessage at the latest message date; for
                                        // example, with a starting value below 100 and messages
                                        // dated 100, 300 and 200, the room is saved at 100 and at
                                        // 300 and ends at 300.
                                        if (chatMessages.getMessageDate() > chat.getDateLastMessage()) {
                                            chat.setDateLastMessage(chatMessages.getMessageDate());
                                            chat.save();
                                        }
                                    }
                                    notification.setChatRoom(chat);
                                } else {
                                    notification.setChatRoom(chatRoom);
                                }
                            }
                            //endregion
                            //region ### MATCHES  ###
                            if(notificationResponse.getMatches()!=null){
                                final Match match = notificationResponse.getMatches();
                                // For a match not yet stored, any missing apiary, lot,
                                // pulverization or chat record is saved first, and the match's
                                // references are then replaced with the stored copies found by
                                // guid.
                                if(Match.getByGuid(match.getGuid())==null){
                                    if(Apiary.getByGuid(match.getApiary().getGuid())==null){
                                        match.getApiary().save();
                                    }
                                    if(Lot.getByGuid(match.getLot().getGuid())==null){
                                        match.getLot().save();
                                    }
                                    if(Pulverization.getByGuid(match.getPulverization().getGuid())==null){
                                        match.getPulverization().save();
                                    }
                                    if(match.getChatRoom()!=null){
                                        // Match chat rooms are stored as MatchChatResponse
                                        // records, separate from the ChatRoom handled above.
                                        if(MatchChatResponse.getByGuid(match.getChatRoom().getGuid())==null){
                                            match.getChatRoom().save();
                                        }
                                        match.setChatRoom(MatchChatResponse.getByGuid(match.getChatRoom().getGuid()));
                                    }
                                    match.setApiary(Apiary.getByGuid(match.getApiary().getGuid()));
                                    match.setLot(Lot.getByGuid(match.getLot().getGuid()));

                                    match.setPulverization(Pulverization.getByGuid(match.getPulverization().getGuid()));
                                    // A displayed flag from the server wins; otherwise a beekeeper
                                    // user takes beekeeperGuid > 0 and any other user takes
                                    // producerGuid > 0. For example, a beekeeper with displayed
                                    // false and beekeeperGuid 0 gets false.
                                    if(notificationResponse.getMatches().isDisplayed()){
                                        match.setDisplayed(true);
                                    }else{
                                        if(User.getUser()!=null && User.getUser().getType() == UserType.BEEKEEPER){
                                            match.setDisplayed(notificationResponse.getMatches().getBeekeeperGuid()>0);
                                        }else{
                                            match.setDisplayed(notificationResponse.getMatches().getProducerGuid()>0);
                                        }
                                    }
                                    // Every match that arrives through notifications is marked as
                                    // the user's own.
                                    match.setMyMatch(true);
                                    match.save();
                                    notification.setMatches(match);
                                }else{
                                    // For a match already stored, the local row keeps its identity
                                    // while its displayed flag, its own flag and its related
                                    // records are refreshed from the reply.
                                    Match matchLocal = Match.getByGuid(match.getGuid());
                                    // Same displayed rule as for a new match.
                                    if(notificationResponse.getMatches().isDisplayed()){
                                        matchLocal.setDisplayed(true);
                                    }else{
                                        if(User.getUser()!=null && User.getUser().getType() == UserType.BEEKEEPER){
                                            matchLocal.setDisplayed(notificationResponse.getMatches().getBeekeeperGuid()>0);
                                        }else{
                                            matchLocal.setDisplayed(notificationResponse.getMatches().getProducerGuid()>0);
                                        }
                                    }
                                    matchLocal.setMyMatch(true);
                                    matchLocal.save();
                                    // Related records are looked up by the guids in the reply, so
                                    // a server change of apiary, lot, pulverization or chat is
                                    // reflected in the local match.
                                    if(Apiary.getByGuid(match.getApiary().getGuid())==null){
                                        match.getApiary().save();
                                    }
                                    matchLocal.setApiary(Apiary.getByGuid(match.getApiary().getGuid()));
                                    matchLocal.save();
                                    if(Lot.getByGuid(match.getLot().getGuid())==null){
                                        match.getLot().save();
                                    }
                                    matchLocal.setLot(Lot.getByGuid(match.getLot().getGuid()));
                                    matchLocal.save();
                                    if(Pulverization.getByGuid(match.getPulverization().getGuid())==null){
                                        match.getPulverization().save();
                                    }
                                    if(match.getChatRoom()!=null){
                                        if(MatchChatResponse.getByGuid(match.getChatRoom().getGuid())==null){
                                            match.getChatRoom().save();
                                        }
                                        matchLocal.setChatRoom(MatchChatResponse.getByGuid(match.getChatRoom().getGuid()));
                                    }
                                    matchLocal.setPulverization(Pulverization.getByGuid(match.getPulverization().getGuid()));
                                    matchLocal.save();
                                    notification.setMatches(matchLocal);
                                }
                            }
                            //endregion
                            notification.setGuid(notificationResponse.getGuid());
                            notification.setMessage(notificationResponse.getMessage());
                            notification.setDateUpdate(notificationResponse.getDateUpdate());
                            // A notification that refers to a chat room is linked to the stored
                            // room by its id, which the chat region above always sets.
                            if (notificationResponse.getChatRoom() != null) {
                                // The table was cleared at the start of this reply, so a hit here
                                // means an earlier entry in the same list had the same room. In
                                // that case only that row's date is updated and this notification
                                // is not saved, which keeps one row per chat room.
                                Notification chatNotification = Notification.getByChat(notification.getChatRoom().getId());
                                if (chatNotification != null) {
                                    chatNotification.setDateUpdate(notificationResponse.getDateUpdate());
                                    chatNotification.save();
                                } else {
                                    notification.save();
                                }
                            } else {
                                notification.save();
                            }
                        }
                        // Runs after every entry has been processed, using the raw list from the
                        // reply rather than the rows that were saved.
                        configBadgeNumber(response.getEntity());
                    }
                }
            } else {
                // A null entity resets the stored count to zero without changing the app badge.
                AppPreferences.getInstance().setNotificationCount(0);
            }
        }
        Notification.getAll();
        // Fires on every call to onSuccess, including when nothing was stored.
        BeeListenersController.getInstance().notifyOnNotificationSuccess();
    }

    /**
     * Counts the reply's distinct items: each notification without a chat room counts once, and
     * each chat room counts once however many notifications refer to it. The stored count grows
     * only when that number exceeds notificationCountBD. For example, with a stored count of 2, a
     * baseline of 3, and a reply of two non-chat entries, three entries for room 7 and one for
     * room 9, the size is 4, so the new total is 2 + 4 - 3 = 3.
     */
    private void configBadgeNumber(List<NotificationResponseDto> notificationResponseList){
        int notificationCount = AppPreferences.getInstance().getNotificationCount();
        List<Long> listGuidChatRoomUnique = new ArrayList<>();
        for (NotificationResponseDto notification: notificationResponseList){
            if(notification.getChatRoom()==null){
                // A 0 is added for every non-chat notification without the contains check, so
                // these entries are never merged with each other.
                listGuidChatRoomUnique.add(0L);
            }else if(!listGuidChatRoomUnique.contains(notification.getChatRoom().getGuid())){
                listGuidChatRoomUnique.add(notification.getChatRoom().getGuid());
            }
        }
        if(listGuidChatRoomUnique.size() > notificationCountBD){
            int totalNotification = notificationCount + listGuidChatRoomUnique.size() - notificationCountBD;
            // The preference and the Pushwoosh badge are set to the same total; when the size does
            // not exceed the baseline, neither is changed.
            AppPreferences.getInstance().setNotificationCount(totalNotification);
            PushwooshBadge.setBadgeNumber(totalNotification);
        }
    }

    /**
     * This and each error callback after it logs its own name and passes a matching Constants code
     * to notifyOnNotificationError, leaving the stored notifications untouched.
     */
    @Override
    public void onUnauthorized(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onUnauthorized");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_UNAUTHORIZED);
    }

    @Override
    public void onForbidden(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onForbidden");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_FORBIDDEN);
    }

    @Override
    public void onDateTimeWrong(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onDateTimeWrong");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_DATE_TIME_WRONG);
    }

    @Override
    public void onNotFound(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onNotFound");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_NOT_FOUND);

    }

    /**
     * The upgrade details are ignored here, and this callback reports the same REQUEST_UPGRADE
     * code as onUpgradeRequired.
     */
    @Override
    public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.NotificationService.onUpgrade");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_UPGRADE);
    }

    @Override
    public void onUpgradeRequired(NotificationResponse response, int mustUpgrade, String upgradeUrl, String upgradeMessage) {
        LoggerUtil.logDebug("Bee.NotificationService.onUpgradeRequired");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_UPGRADE);
    }

    /**
     * A server error reports REQUEST_INTERNAL_ERROR, the same code that onException uses, so
     * listeners cannot tell the two cases apart.
     */
    @Override
    public void onInternalServerError(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onInternalServerError");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_INTERNAL_ERROR);
    }

    @Override
    public void onBadRequest(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onBadRequest");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_BAD_REQUEST);
    }

    @Override
    public void onErrorData(NotificationResponse response) {
        LoggerUtil.logDebug("Bee.NotificationService.onErrorData");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_DATA);
    }

    /**
     * Called from run when doRequest throws an IOException; it notifies the listeners before
     * logging the exception message.
     */
    @Override
    public void onException(Throwable e) {
        LoggerUtil.logDebug("Bee.NotificationService.onException");
        BeeListenersController.getInstance().notifyOnNotificationError(Constants.REQUEST_INTERNAL_ERROR);
        LoggerUtil.logError(e.getMessage());
    }
    @Override
    protected String getLogTag() {
        // The base service uses this tag when it logs.
        return "BEE";
    }
}
