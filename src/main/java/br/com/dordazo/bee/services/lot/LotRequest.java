/*
 * Request for the lot list call, carrying the remote authentication passed in on top of the base
 * request fields.
 */
package br.com.dordazo.bee.services.lot;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class LotRequest extends BaseRequest {

    public LotRequest(RemoteAuth remoteAuth) {
        super("LotRequest", "LotRequest");
        this.setRemoteAuth(remoteAuth);
    }
}
