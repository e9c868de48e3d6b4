/*
 * Request body for an apiary update, named "ApiaryRequest" for both service and endpoint, carrying
 * the auth object and the apiary to send.
 */
package br.com.dordazo.bee.services.apiary.update;

import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class ApiaryUpdateRequest extends BaseRequest {
    private Apiary apiary;

    public ApiaryUpdateRequest(RemoteAuth remoteAuth, Apiary apiary) {
        super("ApiaryRequest", "ApiaryRequest");
        setRemoteAuth(remoteAuth);
        this.apiary = apiary;

    }

    public Apiary getApiary() {
        return apiary;
    }

    public void setApiary(Apiary apiary) {
        this.apiary = apiary;
    }
}
