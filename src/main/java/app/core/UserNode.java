/*
 * Serializable holder of a user's id and name; toString prints name, then id.
 */
package app.core;

import java.io.Serializable;

/**
 * DataClass for Storing User Nodes
 */
public final class UserNode implements Serializable
{
	public String userId;
	public String name;

	@Override
	public final String toString()
	{
		return "UserNode [name=" + name + ", id=" + userId + "]";
	}
}
