/*
 * Checked exception carrying an ErrorInfo built from a code and message. The message becomes the
 * exception message, and an optional inner exception becomes its cause.
 */
package app.core;

public final class ApiException extends Exception
{
	ErrorInfo error;

	public ApiException(final int errCode, final String errorMsg)
	{
		this(new ErrorInfo(errCode, errorMsg));
	}

	public ApiException(final int errCode, final String errorMsg, final Exception innerEx)
	{
		this(new ErrorInfo(errCode, errorMsg), innerEx);
	}

	private ApiException(final ErrorInfo error)
	{
		this(error, null);
	}

	private ApiException(final ErrorInfo error, final Exception innerEx)
	{
		super(error.message, innerEx);
		this.error = error;
	}
}
