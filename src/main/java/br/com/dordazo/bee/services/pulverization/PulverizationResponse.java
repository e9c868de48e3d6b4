/*
 * Body of the pulverization GET response. The entity list holds one DTO per pulverization the
 * server returns, and unknown JSON properties are ignored instead of failing the parse.
 */
package br.com.dordazo.bee.services.pulverization;

import br.com.dordazo.bee.services.pulverization.dto.PulverizationResponseDto;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PulverizationResponse extends BaseResponse {

    /**
     * May be null when the payload has no entity, and PulverizationService checks for that before
     * reading it.
     */
    List<PulverizationResponseDto> entity;

    public List<PulverizationResponseDto> getEntity() {
        return entity;
    }

    public void setEntity(List<PulverizationResponseDto> entity) {
        this.entity = entity;
    }
}
