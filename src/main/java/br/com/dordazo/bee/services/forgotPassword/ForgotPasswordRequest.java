/*
 * Builds the request body for the forgot-password call. It wraps the given email in a Forgot
 * object and attaches the caller's RemoteAuth.
 */
package br.com.dordazo.bee.services.forgotPassword;

import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.bee.services.forgotPassword.dto.Forgot;
import br.com.dordazo.http.model.RemoteAuth;

public class ForgotPasswordRequest extends BaseRequest {

	/**
	 * Holds the email payload. The setter replaces the whole object, not just the email.
	 */
	private Forgot beeUser;

	public ForgotPasswordRequest(RemoteAuth remoteAuth, String email) {
		super("password", "password");
		setRemoteAuth(remoteAuth);
		this.beeUser = new Forgot(email);
	}

	/**
	 * @return the User
	 */
	public Forgot getBeeUser() {
		return beeUser;
	}

	/**
	 * @param user the User to set
	 */
	public void setBeeUser(Forgot user) {
		this.beeUser = user;
	}

}
