/*
 * Delete request carrying only remote auth; the lot to remove is named by the URL path, not by
 * this body.
 */
package br.com.dordazo.bee.services.lot.delete;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

/**
 * LotRequest
 */
public class LotDeleteRequest extends BaseRequest
{

    public LotDeleteRequest( RemoteAuth remoteAuth  )
    {
        super("LotRequest", "LotRequest");
        setRemoteAuth(remoteAuth);
    }
}
