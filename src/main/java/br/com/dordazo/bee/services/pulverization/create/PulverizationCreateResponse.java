/*
 * Empty response type for the create POST. Only base response fields apply, and unknown properties
 * are ignored.
 */
package br.com.dordazo.bee.services.pulverization.create;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PulverizationCreateResponse extends BaseResponse {

}
