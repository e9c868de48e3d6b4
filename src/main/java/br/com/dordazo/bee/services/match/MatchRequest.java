/*
 * Request for the match fetch: passes this class's simple name as both base-constructor arguments,
 * then attaches the supplied RemoteAuth.
 */
package br.com.dordazo.bee.services.match;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class MatchRequest extends BaseRequest {
    //<editor-fold desc="Constructor">
    public MatchRequest(RemoteAuth remoteAuth) {
        super(MatchRequest.class.getSimpleName(), MatchRequest.class.getSimpleName());

        setRemoteAuth(remoteAuth);
    }
    //</editor-fold>
}
