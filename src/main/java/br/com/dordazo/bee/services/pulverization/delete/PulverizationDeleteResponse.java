/*
 * Delete-call response with no fields of its own; Jackson ignores any unknown JSON properties.
 */
package br.com.dordazo.bee.services.pulverization.delete;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PulverizationDeleteResponse extends BaseResponse {
}
