/*
 * Request for fetching one pulverization: remote authentication on top of the base, with the same
 * base names as the delete request.
 */
package br.com.dordazo.bee.services.pulverization.detail;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class PulverizationDetailRequest extends BaseRequest {

    public PulverizationDetailRequest(RemoteAuth remoteAuth) {
        super("PulverizationRequest","PulverizationRequest");
        this.setRemoteAuth(remoteAuth);
    }
}
