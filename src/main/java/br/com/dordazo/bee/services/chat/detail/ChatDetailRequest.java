package br.com.dordazo.bee.services.chat.detail;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.http.model.RemoteAuth;

/**
 * Client to get chat room detail.
 */
public class ChatDetailRequest extends BaseRequest {

    /**
     * Initialize Request
     *
     * @param auth Remote Authentication
     */
    public ChatDetailRequest(RemoteAuth auth) {
        // Both names passed to the base request are the same literal, "ChatDetail"; nothing else
        // about the request body is set here.
        super("ChatDetail", "ChatDetail");
        setRemoteAuth(auth);
    }

}
