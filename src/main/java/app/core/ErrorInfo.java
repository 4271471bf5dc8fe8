package app.core;

/**
 * A result code with its message.
 */
public final class ErrorInfo {
	/**
	 * The constructor stores both values as given, without checks.
	 */
	int code;
	String message;

	public ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
