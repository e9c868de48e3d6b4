/*
 * Request for fetching chat rooms, named "ChatSendRequest" for both service and endpoint; it
 * carries only auth and the base-request fields.
 */
package br.com.dordazo.bee.services.chat;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

public class ChatRequest extends BaseRequest {

    public ChatRequest(RemoteAuth remoteAuth) {
        super("ChatSendRequest", "ChatSendRequest");
        setRemoteAuth(remoteAuth);
    }

}
