package br.com.dordazo.bee.services.chat.send.dto;

/**
 * One message typed in a room; messageDate is epoch milliseconds.
 */
public class ChatRoomMessagesRequestDto {

    private String message;
    private long messageDate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(long messageDate) {
        this.messageDate = messageDate;
    }
}
