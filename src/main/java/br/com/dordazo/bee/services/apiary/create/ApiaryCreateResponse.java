/*
 * Response body for apiary creation, holding only what BaseResponse declares.
 */
package br.com.dordazo.bee.services.apiary.create;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ApiaryCreateResponse extends BaseResponse {
}
