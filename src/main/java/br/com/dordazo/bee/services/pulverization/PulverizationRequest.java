/*
 * Request for the pulverization fetch, which sends it with GET. It only sets its labels through
 * the base constructor and stores the given remote authentication.
 */
package br.com.dordazo.bee.services.pulverization;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class PulverizationRequest extends BaseRequest {

    public PulverizationRequest(RemoteAuth remote) {
        super("PulverizationRequest", "PulverizationRequest");
        setRemoteAuth(remote);
    }
}
