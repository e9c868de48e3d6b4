/*
 * Holds the reply to a send call: a room DTO whose message list ChatSendService merges into local
 * storage. Jackson skips unknown fields. Unlike its detail counterpart, entity is package-private.
 */
package br.com.dordazo.bee.services.chat.send;

import br.com.dordazo.bee.services.chat.dto.ChatRoomResponseDto;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response to send chat message.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatSendResponse extends BaseResponse {

    ChatRoomResponseDto entity;

    public ChatRoomResponseDto getEntity() {
        return entity;
    }

    public void setEntity(ChatRoomResponseDto entity) {
        this.entity = entity;
    }
}
