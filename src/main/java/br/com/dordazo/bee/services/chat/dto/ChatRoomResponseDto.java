/*
 * Carries one chat room as returned by the detail and send calls: its guid, title, two
 * participants and messages, with unknown JSON fields ignored. ChatDetailService reads the guid,
 * title and users to create a local room, while ChatSendService reads the guid and the message
 * list.
 */
package br.com.dordazo.bee.services.chat.dto;

import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.UserChat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Dto response chat room
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomResponseDto {

    private long guid;

    private UserChat beeUserOne;

    private UserChat beeUserTwo;

    private String title;

    /**
     * ChatSendService iterates this list to merge new messages; the detail flow does not read it.
     */
    private List<ChatRoomMessages> chatRoomMessages;


    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public UserChat getBeeUserOne() {
        return beeUserOne;
    }

    public void setBeeUserOne(UserChat beeUserOne) {
        this.beeUserOne = beeUserOne;
    }

    public UserChat getBeeUserTwo() {
        return beeUserTwo;
    }

    public void setBeeUserTwo(UserChat beeUserTwo) {
        this.beeUserTwo = beeUserTwo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChatRoomMessages> getChatRoomMessages() {
        return chatRoomMessages;
    }

    public void setChatRoomMessages(List<ChatRoomMessages> chatRoomMessages) {
        this.chatRoomMessages = chatRoomMessages;
    }
}
