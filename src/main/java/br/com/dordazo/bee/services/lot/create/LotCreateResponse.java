/*
 * Empty response type; Jackson skips unknown JSON fields in the reply instead of failing on them.
 */
package br.com.dordazo.bee.services.lot.create;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LotCreateResponse extends BaseResponse
{
}
