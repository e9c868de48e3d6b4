/*
 * Response body for the apiary list: the apiaries arrive in entity, alongside whatever fields
 * BaseResponse declares.
 */
package br.com.dordazo.bee.services.apiary;

import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Fields the server sends that this class does not declare are skipped, not treated as a parse
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ApiaryResponse extends BaseResponse {

    List<Apiary> entity;

    public List<Apiary> getEntity() {
        return entity;
    }

    public void setEntity(List<Apiary> entity) {
        this.entity = entity;
    }
}
