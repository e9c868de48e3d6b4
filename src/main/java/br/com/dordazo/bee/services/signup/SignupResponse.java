/*
 * Holds the signup reply; unknown JSON properties are ignored during Jackson parsing, and
 * messageError is kept in this class's own field through the overridden accessors.
 */
package br.com.dordazo.bee.services.signup;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignupResponse extends BaseResponse {

    String messageError;

    @Override
    public String getMessageError() {
        return messageError;
    }

    @Override
    public void setMessageError(String messageError) {
        this.messageError = messageError;
    }
}
