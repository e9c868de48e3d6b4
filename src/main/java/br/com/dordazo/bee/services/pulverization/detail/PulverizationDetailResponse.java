/*
 * Detail-call response holding the fetched pulverization as an entity DTO; Jackson ignores unknown
 * JSON properties.
 */
package br.com.dordazo.bee.services.pulverization.detail;

import br.com.dordazo.bee.services.pulverization.dto.PulverizationResponseDto;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PulverizationDetailResponse extends BaseResponse  {

    /**
     * Null when the body carries no entity; the detail service then skips saving.
     */
    PulverizationResponseDto entity;

    public PulverizationResponseDto getEntity() {
        return entity;
    }

    public void setEntity(PulverizationResponseDto entity) {
        this.entity = entity;
    }
}
