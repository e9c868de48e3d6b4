/*
 * Request that passes "ApiaryRequest" twice to the base request and attaches the caller's
 * RemoteAuth; the delete service sends it.
 */
package br.com.dordazo.bee.services.apiary.delete;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class ApiaryDeleteRequest extends BaseRequest {

    public ApiaryDeleteRequest(RemoteAuth remoteAuth) {
        super("ApiaryRequest", "ApiaryRequest");
        this.setRemoteAuth(remoteAuth);
    }


}
