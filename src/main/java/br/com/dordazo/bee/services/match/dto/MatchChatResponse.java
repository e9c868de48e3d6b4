/*
 * Persisted chat-room reference, stored through Sugar ORM and also filled by Jackson with unknown
 * properties ignored. getByGuid returns the first row whose guid column equals the value, or null
 * when there is none; MatchService relies on that null to decide whether to save.
 */
package br.com.dordazo.bee.services.match.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchChatResponse extends SugarRecord {
    //<editor-fold desc="Fields">
    private long guid;
    //</editor-fold>

    //<editor-fold desc="Getters / Setters">
    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }
    //</editor-fold>

    public static MatchChatResponse getByGuid(long guid) {
        return Select.from(MatchChatResponse.class)
                .where(Condition.prop("guid").eq(guid))
                .first();
    }
}
