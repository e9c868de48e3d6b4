package br.com.dordazo.bee.services.chat.send.dto;

import java.util.List;

/**
 * The room, by its server guid, with the messages to add to it.
 */
public class ChatRoomRequestDto {

    private long guid;
    private List<ChatRoomMessagesRequestDto> chatRoomMessages;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public List<ChatRoomMessagesRequestDto> getChatRoomMessages() {
        return chatRoomMessages;
    }

    public void setChatRoomMessages(List<ChatRoomMessagesRequestDto> chatRoomMessages) {
        this.chatRoomMessages = chatRoomMessages;
    }
}
