// Stand-in for com.facebook.FacebookException of the Facebook SDK 3.x, which can't be had here (a sign-in
// service): the error the stand-in session and dialogs report, e.g. for a cancelled login.
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
