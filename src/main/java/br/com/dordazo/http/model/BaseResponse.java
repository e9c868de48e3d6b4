package br.com.dordazo.http.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of every response body; messageError is the server's text for a refused request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    private String messageError;

    public String getMessageError() {
        return messageError;
    }

    public void setMessageError(String messageError) {
        this.messageError = messageError;
    }
}
