/*
 * Holds one notification read from JSON: its guid, an update time, a match, a chat room and a
 * message text. Unknown JSON properties are ignored, so extra fields in the payload do not fail
 * the parse. The class has only plain getters and setters and no logic.
 */
package br.com.dordazo.bee.services.notification.dto;

import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.services.chat.dto.ChatRoomResponseDto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationResponseDto {

    private long guid;
    private long dateUpdate;
    /**
     * Holds a single Match, not a collection, despite the plural name.
     */
    private Match matches;
    private ChatRoomResponseDto chatRoom;
    private String message;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(long dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public ChatRoomResponseDto getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(ChatRoomResponseDto chatRoom) {
        this.chatRoom = chatRoom;
    }

    public Match getMatches() {
        return matches;
    }

    public void setMatches(Match matches) {
        this.matches = matches;
    }
}
