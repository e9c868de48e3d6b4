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
public class ChatRoom extends SugarRecord {
    private long guid;
    private UserChat beeUserOne;
    private UserChat beeUserTwo;
    private String title;
    /**
     * Value used to sort getChatRooms, most recent first.
     */
    private long dateLastMessage;

    public ChatRoom() {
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
     * Método para retornar o campo beeUserOne
     *
     * @return objeto para o campo
     */
    public UserChat getBeeUserOne() {
        return beeUserOne;
    }

    /**
     * Método para atualizar o campo beeUserOne
     *
     * @param beeUserOne novo objeto para o campo
     */
    public void setBeeUserOne(UserChat beeUserOne) {
        this.beeUserOne = beeUserOne;
    }

    /**
     * Método para retornar o campo beeUserTwo
     *
     * @return objeto para o campo
     */
    public UserChat getBeeUserTwo() {
        return beeUserTwo;
    }

    /**
     * Método para atualizar o campo beeUserTwo
     *
     * @param beeUserTwo novo objeto para o campo
     */
    public void setBeeUserTwo(UserChat beeUserTwo) {
        this.beeUserTwo = beeUserTwo;
    }

    /**
     * Método para retornar o campo title
     *
     * @return valor para o campo
     */
    public String getTitle() {
        return title;
    }

    /**
     * Método para atualizar o campo title
     *
     * @param title novo valor para o campo
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Método para tornar o campo de date da última mensagem
     *
     * @return valor do campo
     */
    public long getDateLastMessage() {
        return dateLastMessage;
    }

    /**
     * Método que atualiza o campo do date da última mensagem
     *
     * @param dateLastMessage novo valor do campo
     */
    public void setDateLastMessage(long dateLastMessage) {
        this.dateLastMessage = dateLastMessage;
    }

    /**
     * Método para obter a data como string
     *
     * @return string com a data resumida
     */
    public String getDateString() {
        // Uses the room's lowest-guid message. With no messages the room's last-message date is used.
        ChatRoomMessages firstMessage = ChatRoomMessages.getFirstMessagesByRoom(this);

        Calendar cal = Calendar.getInstance();
        // messageDate is read as milliseconds since the epoch.
        cal.setTime(new Date(firstMessage != null ? firstMessage.getMessageDate() : dateLastMessage));
        return DateUtil.getSimpleDateAsString(cal);
    }

    /**
     * Método para devolver todas as instâncias cadastradas no banco de dados SQLITE
     *
     * @return lista com objetos de chat
     */
    public static List<ChatRoom> getChatRooms() {
        // Orders rooms by the newest last-message date first.
        return Select.from(ChatRoom.class).orderBy("date_last_message DESC").list();
    }

    /**
     * Método para obter uma sala salva localmente pelo ID.
     *
     * @param id ID da sala do chat
     * @return sala encontrada
     */
    public static ChatRoom getById(long id) {
        // Looks up by the local id. Returns null if nothing is found.
        return Select.from(ChatRoom.class).where(Condition.prop("id").eq(id)).first();
    }

    /**
     * Método para obter uma sala salva localmente pelo guid.
     *
     * @param guid guid da sala do chat
     * @return sala encontrada
     */
    public static ChatRoom getByGuid(long guid) {
        // Looks up by the server guid. Returns null if nothing is found.
        return Select.from(ChatRoom.class).where(Condition.prop("guid").eq(guid)).first();
    }
}
