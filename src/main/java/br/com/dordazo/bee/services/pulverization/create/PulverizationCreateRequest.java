/*
 * Builds the POST body for creating a pulverization from a locally stored one. It copies the begin
 * and end dates and the period, and wraps the lot guid in a LotPulverizationDto. The local guid
 * and sent flag are not copied. Any exception while copying is caught and printed, which can leave
 * the DTO only partly filled, and the request is still returned to the caller.
 */
package br.com.dordazo.bee.services.pulverization.create;

import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.bee.services.pulverization.create.dto.LotPulverizationDto;
import br.com.dordazo.bee.services.pulverization.create.dto.PulverizationDto;
import br.com.dordazo.http.model.RemoteAuth;

public class PulverizationCreateRequest extends BaseRequest {

    private PulverizationDto pulverization;

    public PulverizationCreateRequest(RemoteAuth remote, Pulverization pulverization) {

        // Uses the same labels as the fetch request.
        super("PulverizationRequest", "PulverizationRequest");
        setRemoteAuth(remote);

        try {

            // The DTO is created before any field is read, so it is non-null even if a later copy
            // step throws.
            this.pulverization = new PulverizationDto();
            this.pulverization.setDateBegin(pulverization.getDateBegin());
            this.pulverization.setDateEnd(pulverization.getDateEnd());
            this.pulverization.setLot(new LotPulverizationDto(pulverization.getGuidLot()));
            this.pulverization.setPeriod(pulverization.getPeriod());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PulverizationDto getPulverization() {
        return pulverization;
    }

    public void setPulverization(PulverizationDto pulverization) {
        this.pulverization = pulverization;
    }
}
