/*
 * Empty response type for the apiary update; unknown JSON fields are ignored during
 * deserialization.
 */
package br.com.dordazo.bee.services.apiary.update;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiaryUpdateResponse extends BaseResponse {

}
