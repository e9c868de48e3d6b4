/*
 * Holds the notification list the server returns; unknown JSON properties are ignored, so extra
 * fields in the reply do not stop it from being read.
 */
package br.com.dordazo.bee.services.notification;

import br.com.dordazo.bee.services.notification.dto.NotificationResponseDto;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reponse de notificação
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationResponse extends BaseResponse {
    /**
     * Stays null when the reply carries no entity; NotificationService.onSuccess treats that case
     * separately.
     */
    List<NotificationResponseDto> entity;

    public List<NotificationResponseDto> getEntity() {
        return entity;
    }

    public void setEntity(List<NotificationResponseDto> entity) {
        this.entity = entity;
    }


}
