// Stand-in for com.facebook.FacebookRequestError of the Facebook SDK 3.x, which can't be had here: the error
// a stand-in Request answers when StandInServer refuses it.
package com.facebook;

public final class FacebookRequestError {

	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
