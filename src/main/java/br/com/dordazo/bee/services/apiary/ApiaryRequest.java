/*
 * Request for the apiary list, which carries only the given remote authorization.
 */
package br.com.dordazo.bee.services.apiary;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class ApiaryRequest extends BaseRequest {

    public ApiaryRequest(RemoteAuth auth) {
        super("ApiaryRequest", "ApiaryRequest");
        setRemoteAuth(auth);
    }
}
