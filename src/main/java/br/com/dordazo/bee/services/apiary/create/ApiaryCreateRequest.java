/*
 * Builds the body for creating an apiary by copying a local Apiary into an ApiaryDto, so only the
 * copied fields are sent.
 */
package br.com.dordazo.bee.services.apiary.create;

import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.services.apiary.create.dto.ApiaryDto;
import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class ApiaryCreateRequest extends BaseRequest {

    private ApiaryDto apiary;

    public ApiaryCreateRequest(RemoteAuth remoteAuth, Apiary apiary){
        super("ApiaryRequest", "ApiaryRequest");
        setRemoteAuth(remoteAuth);

        ApiaryDto apiaryDto = new ApiaryDto();

        // Every occurrence of " [!]" is removed from the description before sending, for example
        // "Hive 1 [!]" becomes "Hive 1".
        apiaryDto.setDescription(apiary.getDescription().replace(" [!]",""));
        apiaryDto.setLatitude(apiary.getLatitude());
        apiaryDto.setLongitude(apiary.getLongitude());
        apiaryDto.setQuantity(apiary.getQuantity());
        // The picture and screenshot are passed on as stored on the local apiary.
        apiaryDto.setPicture(apiary.getPicture());
        apiaryDto.setScreenshot(apiary.getScreenshot());

        this.apiary = apiaryDto;
    }

    public ApiaryDto getApiary() {
        return apiary;
    }

    public void setApiary(ApiaryDto apiary) {
        this.apiary = apiary;
    }
}
