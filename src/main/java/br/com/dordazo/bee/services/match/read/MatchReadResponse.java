/*
 * Bodyless response for the batch read call; unknown JSON properties are ignored.
 */
package br.com.dordazo.bee.services.match.read;

import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchReadResponse extends BaseResponse {
}
