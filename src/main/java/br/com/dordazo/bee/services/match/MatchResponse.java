/*
 * Response for the match fetch, read by Jackson with unknown properties ignored; the match list
 * arrives in entity, which MatchService treats as possibly null.
 */
package br.com.dordazo.bee.services.match;

import br.com.dordazo.bee.models.Match;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchResponse extends BaseResponse {
    //<editor-fold desc="Fields">
    private List<Match> entity;
    //</editor-fold>

    //<editor-fold desc="Getters / Setters">
    public List<Match> getEntity() {
        return entity;
    }

    public void setEntity(List<Match> entity) {
        this.entity = entity;
    }
    //</editor-fold>
}
