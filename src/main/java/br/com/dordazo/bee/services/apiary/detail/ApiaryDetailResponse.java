/*
 * Response for a single apiary lookup whose parsed Apiary sits in entity. Unknown JSON fields are
 * ignored, and a body without entity leaves it null.
 */
package br.com.dordazo.bee.services.apiary.detail;

import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Classe. Realiza a Response para a consulta de apiário
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiaryDetailResponse extends BaseResponse {

    Apiary entity;

    public Apiary getEntity() {
        return entity;
    }

    public void setEntity(Apiary entity) {
        this.entity = entity;
    }
}
