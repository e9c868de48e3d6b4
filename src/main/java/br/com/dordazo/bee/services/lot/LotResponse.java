/*
 * Response for the lot list call. entity holds the lot DTOs and may be null or empty. Unknown JSON
 * properties are ignored during Jackson binding.
 */
package br.com.dordazo.bee.services.lot;

import br.com.dordazo.bee.services.lot.dto.LotDtoResponse;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LotResponse extends BaseResponse {

    List<LotDtoResponse> entity;

    public List<LotDtoResponse> getEntity() {
        return entity;
    }

    public void setEntity(List<LotDtoResponse> entity) {
        this.entity = entity;
    }
}
