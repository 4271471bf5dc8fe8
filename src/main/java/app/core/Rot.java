package app.core;

import java.io.Serializable;

/**
 * A rotation, held as its sine and cosine. A new one is the identity (sin 0, cos 1).
 */
public class Rot implements Serializable
{
	public float sin, cos = 1f;

	/**
	 * Rotates v by the inverse (the transpose) of q into out; out may be v.
	 */
	public static final void mulTrans (Rot q, Vector22 v, Vector22 out)
	{
		final float x = q.cos * v.x + q.sin * v.y;
		// x goes into a local first so that out may be the same object as v.
		out.y = -q.sin * v.x + q.cos * v.y;
		out.x = x;
	}
}
