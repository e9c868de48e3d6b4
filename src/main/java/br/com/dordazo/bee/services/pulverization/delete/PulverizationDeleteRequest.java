/*
 * Builds the request for removing a pulverization: the caller's remote authentication set on top
 * of what the base request supplies.
 */
package br.com.dordazo.bee.services.pulverization.delete;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class PulverizationDeleteRequest extends BaseRequest {

    public PulverizationDeleteRequest(RemoteAuth remoteAuth) {
        super("PulverizationRequest","PulverizationRequest");
        this.setRemoteAuth(remoteAuth);
    }
}
