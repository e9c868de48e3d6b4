/*
 * Request that passes "ApiaryRequest" twice to the base request and attaches the caller's
 * RemoteAuth; the detail service sends it.
 */
package br.com.dordazo.bee.services.apiary.detail;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class ApiaryDetailRequest extends BaseRequest {

    public ApiaryDetailRequest(RemoteAuth remoteAuth) {
        super("ApiaryRequest", "ApiaryRequest");
        this.setRemoteAuth(remoteAuth);
    }


}
