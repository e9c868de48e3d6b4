package br.com.dordazo.bee.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

/**
 * Local record of a chat participant, as a room or a message names it; unknown JSON fields are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserChat extends SugarRecord {

    private long guid;

    public UserChat() {
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    /**
     * Looks up by the server guid; returns null when the user is not stored yet.
     */
    public static UserChat getUserByGuid(long guid) {
        return Select.from(UserChat.class).where(Condition.prop("guid").eq(guid)).first();
    }
}
