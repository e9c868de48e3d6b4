/*
 * Builds the body for sending one chat message. The constructor wraps the text and its date in a
 * single-element message list, places that list in a room DTO keyed by the room guid, and stores
 * the DTO as this request's chatRoom.
 */
package br.com.dordazo.bee.services.chat.send;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.bee.services.chat.send.dto.ChatRoomMessagesRequestDto;
import br.com.dordazo.bee.services.chat.send.dto.ChatRoomRequestDto;
import br.com.dordazo.http.model.RemoteAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Client to send chat message.
 */
public class ChatSendRequest extends BaseRequest {

    private ChatRoomRequestDto chatRoom;


    /**
     * guid and messageDate come from ChatSendService intent extras, which default to 0 when
     * absent; message is null if its extra is missing.
     */
    public ChatSendRequest(RemoteAuth auth, long guid, String message, long messageDate) {
        super("ChatSendRequest", "ChatSendRequest");
        setRemoteAuth(auth);


        List<ChatRoomMessagesRequestDto> chatRoomMessages = new ArrayList<>();
        ChatRoomMessagesRequestDto chatRoomMessagesRequestDto = new ChatRoomMessagesRequestDto();
        chatRoomMessagesRequestDto.setMessage(message);
        chatRoomMessagesRequestDto.setMessageDate(messageDate);
        chatRoomMessages.add(chatRoomMessagesRequestDto);

        ChatRoomRequestDto chatRoom = new ChatRoomRequestDto();
        chatRoom.setGuid(guid);
        chatRoom.setChatRoomMessages(chatRoomMessages);
        setChatRoom(chatRoom);

    }

    public ChatRoomRequestDto getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(ChatRoomRequestDto chatRoom) {
        this.chatRoom = chatRoom;
    }
}
