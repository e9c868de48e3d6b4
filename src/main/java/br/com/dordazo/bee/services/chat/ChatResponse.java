/*
 * Response for the chat fetch: entity holds the list of chat rooms with their users and messages,
 * and unknown JSON fields are ignored rather than failing deserialization.
 */
package br.com.dordazo.bee.services.chat;

import br.com.dordazo.bee.services.chat.dto.ChatRoomResponseDto;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatResponse extends BaseResponse {

    List<ChatRoomResponseDto> entity;

    public List<ChatRoomResponseDto> getEntity() {
        return entity;
    }

    public void setEntity(List<ChatRoomResponseDto> entity) {
        this.entity = entity;
    }
}
