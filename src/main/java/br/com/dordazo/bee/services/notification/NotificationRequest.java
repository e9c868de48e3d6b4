/*
 * Builds the notification request by giving the base request two fixed labels and attaching the
 * caller's authentication.
 */
package br.com.dordazo.bee.services.notification;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class NotificationRequest extends BaseRequest {


    public NotificationRequest(RemoteAuth auth ) {
        super("PulverizationRequest","PulverizationRequest");
        setRemoteAuth(auth);
    }

}
