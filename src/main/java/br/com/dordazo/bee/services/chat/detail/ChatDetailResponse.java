/*
 * Holds the parsed reply of the chat room detail call. ChatDetailService reads its single room
 * entity in onSuccess, and Jackson skips any JSON fields this class does not declare.
 */
package br.com.dordazo.bee.services.chat.detail;

import br.com.dordazo.bee.services.chat.dto.ChatRoomResponseDto;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response for get chat room detail.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatDetailResponse extends BaseResponse {


    private ChatRoomResponseDto entity;

    public ChatRoomResponseDto getEntity() {
        return entity;
    }

    public void setEntity(ChatRoomResponseDto entity) {
        this.entity = entity;
    }
}
