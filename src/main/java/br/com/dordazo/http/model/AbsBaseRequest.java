package br.com.dordazo.http.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

/**
 * Base of every request sent by HttpClient: the subclass fields are the JSON body and
 * getHeaders gives the HTTP headers.
 */
public abstract class AbsBaseRequest {

    /**
     * HTTP method of a request; HttpClient switches on getValue().
     */
    public enum REQUEST_TYPES {
        POST(1),
        PUT(2),
        PUT_IMAGE(3),
        GET(4),
        DELETE(5);

        private final int value;

        REQUEST_TYPES(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Excluded from JSON: the headers travel as HTTP headers, not in the body.
     */
    @JsonIgnore
    public abstract Map<String, String> getHeaders();
}
