/*
 * Empty forgot-password reply type; Jackson skips any unknown JSON fields.
 */
package br.com.dordazo.bee.services.forgotPassword;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForgotPasswordResponse extends BaseResponse {

}
