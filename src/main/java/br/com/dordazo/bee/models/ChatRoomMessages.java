package br.com.dordazo.bee.models;

import br.com.dordazo.bee.utils.DateUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Unknown JSON fields are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomMessages extends SugarRecord {
    private long guid;
    /**
     * Display order of the message within the room; getMessagesByRoom sorts ascending on it.
     */
    private long position;
    private ChatRoom chatRoom;
    private String message;
    private UserChat beeUserAuthor;
    private long messageDate;
    /**
     * False means not yet delivered; the "not sent" queries filter on send = 0.
     */
    private boolean send;
    private boolean displayed;

    public ChatRoomMessages() {
    }

    /**
     * Método para retornar o guid
     *
     * @return valor do guid
     */
    public long getGuid() {
        return guid;
    }

    /**
     * Método para atualizar o guid
     *
     * @param guid novo guid
     */
    public void setGuid(long guid) {
        this.guid = guid;
    }

    /**
     * Método para obter a posição da mensagem.
     *
     * @return valor da posição.
     */
    public long getPosition() {
        return position;
    }

    /**
     * Método para atualizar a posição da mensagem.
     *
     * @param position novo valor da posição.
     */
    public void setPosition(long position) {
        this.position = position;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    /**
     * Método para retornar o campo da mensagem
     *
     * @return valor do campo
     */
    public String getMessage() {
        return message;
    }

    /**
     * Método para atualizar o campo da mensagem
     *
     * @param message novo valor do campo
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Método para retornar o autor da mensagem
     *
     * @return objeto com os dados do autor
     */
    public UserChat getBeeUserAuthor() {
        return beeUserAuthor;
    }

    /**
     * Método para atualizar o autor da mensagem
     *
     * @param beeUserAuthor novo objeto com os dados do autor
     */
    public void setBeeUserAuthor(UserChat beeUserAuthor) {
        this.beeUserAuthor = beeUserAuthor;
    }

    /**
     * Método para obter o date da mensagem
     *
     * @return valor do date
     */
    public long getMessageDate() {
        return messageDate;
    }

    /**
     * Método para atualizar o date da mensagem
     *
     * @param messageDate novo valor do date
     */
    public void setMessageDate(long messageDate) {
        this.messageDate = messageDate;
    }

    /**
     * Método para verificar e retornar se o registro foi enviado
     *
     * @return valor do enviado
     */
    public boolean isSend() {
        return send;
    }

    /**
     * Método para atualizar o campo send
     *
     * @param send novo valor do send
     */
    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public String getDateAsString() {
        Calendar cal = Calendar.getInstance();
        // messageDate is treated as epoch milliseconds.
        cal.setTime(new Date(getMessageDate()));
        return DateUtil.getSimpleDateAsString(cal);
    }

    /**
     * Método para localizar uma mensagem pelo guid
     *
     * @param guid guid da mensagem
     * @return dados da mensagem
     */
    public static ChatRoomMessages getByGuid(long guid) {
        return Select.from(ChatRoomMessages.class).where(Condition.prop("guid").eq(guid)).first();
    }

    /**
     * Método para localizar uma mensagem pelo texto
     *
     * @param message texto da mensagem
     * @return dados da mensagem
     */
    public static ChatRoomMessages getByMessage(String message) {
        // Matches the exact text and returns only the first match, so identical messages cannot be
        // told apart.
        return Select.from(ChatRoomMessages.class).where(Condition.prop("message").eq(message)).first();
    }

    /**
     * Método para retornar todas as mensageiras da sala.
     *
     * @param room Sala
     * @return lista de todas as mensagens cadastradas
     */
    public static List<ChatRoomMessages> getMessagesByRoom(ChatRoom room) {
        // Filters on the room's local id, so the room must already be saved; otherwise getId() has
        // no value.
        return Select.from(ChatRoomMessages.class)
                .where(Condition.prop("chat_room").eq(room.getId()))
                .orderBy("position ASC").list();
    }

    /**
     * Método que retorna todas as mensagens não enviadas da sala designada
     *
     * @return lista de mensagens não enviadas
     */
    public static List<ChatRoomMessages> getMessagesNotSentByRoom(ChatRoom room) {
        // Only this room's pending messages, in no particular order.
        return Select.from(ChatRoomMessages.class).where(Condition.prop("chat_room").eq(room.getId())).and(Condition.prop("send").eq(0)).list();
    }

    /**
     * Método que retorna todas as mensagens não enviadas
     *
     * @return lista de mensagens não enviadas
     */
    public static List<ChatRoomMessages> getMessagesNotSent() {
        return Select.from(ChatRoomMessages.class)
                .where(Condition.prop("send").eq(0))
                .list();
    }

    /**
     * Método para obter a última mensagem registrada de uma sala de mensagem.
     *
     * @param room sala de mensagem
     * @return objeto de mensagem.
     */
    public static ChatRoomMessages getLastMessagesByRoom(ChatRoom room) {
        // "Last" means highest guid, not highest position or date. Local messages with guid 0 sort
        // first here.
        return Select.from(ChatRoomMessages.class)
                .where(Condition.prop("chat_room").eq(room.getId()))
                .orderBy("guid DESC")
                .first();
    }

    /**
     * Método para obter a primeira mensagem registrada de uma sala de mensagem.
     *
     * @param room sala de mensagem
     * @return objeto de mensagem.
     */
    public static ChatRoomMessages getFirstMessagesByRoom(ChatRoom room) {
        // "First" means lowest guid, so a local message with guid 0 comes before any message from
        // the server.
        return Select.from(ChatRoomMessages.class)
                .where(Condition.prop("chat_room").eq(room.getId()))
                .orderBy("guid ASC")
                .first();
    }

    /**
     * Método que deleta no banco de dados todas as messagens que ainda não foram enviadas ao servidor
     */
    public static void deleteLocalMessages() {
        // Messages with guid 0 have never received a server guid, so they are treated as
        // local-only and deleted.
        List<ChatRoomMessages> messages = Select.from(ChatRoomMessages.class).where(Condition.prop("guid").eq(0)).list();
        if (messages.size() > 0) {
            for (ChatRoomMessages message : messages) {
                message.delete();
            }
        }
    }


}
