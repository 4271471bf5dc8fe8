/*
 * Checked game exception, with or without a message.
 */
package app.core;

public final class GameException extends Exception
{
	public GameException()
	{
	}

	public GameException(final String message)
	{
		super(message);
	}
}
