package br.com.dordazo.bee.services.match.read;

import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.List;

public class MatchReadRequest extends BaseRequest {
    //<editor-fold desc="Fields">
    /**
     * Each match travels only as its guid and displayed flag, not with its related records.
     */
    @JsonIncludeProperties({"guid", "displayed"})
    private List<Match> matches;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public MatchReadRequest(RemoteAuth remoteAuth, List<Match> matches) {
        super(MatchReadRequest.class.getSimpleName(), MatchReadRequest.class.getSimpleName());

        setRemoteAuth(remoteAuth);
        this.matches = matches;
    }
    //</editor-fold>

    //<editor-fold desc="Getters / Setters">
    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }
    //</editor-fold>
}
