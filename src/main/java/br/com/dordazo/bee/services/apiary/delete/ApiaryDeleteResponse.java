package br.com.dordazo.bee.services.apiary.delete;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Classe. Realiza a Response para a exclusão de apiário
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class ApiaryDeleteResponse extends BaseResponse {
}
