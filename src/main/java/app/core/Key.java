/*
 * A serializable triple of floats whose equality and hash both use the raw float bit patterns. The
 * public constructor zeroes all three fields, and clone copies them through a private copy
 * constructor.
 */
package app.core;

import java.io.Serializable;

public final class Key implements Serializable
{
	private float x;
	private float y;
	private float z;
	
	@Override
	public final Object clone ()
	{
		// Copies through the private constructor instead of super.clone, so the class need not
		// implement Cloneable.
		return new Key ( (Key)this );
	}
	
	public Key ()
	{
		x = y = z = 0;
	}
	
	private Key (Key copy)
	{
		x = copy.x;
		y = copy.y;
		z = copy.z;
	}
	
	public final String toString ()
	{
		return "(" + x + "," + y + "," + z + ")";
	}
	
	@Override
	public final int hashCode ()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits (x);
		result = prime * result + Float.floatToIntBits (y);
		result = prime * result + Float.floatToIntBits (z);
		return result;
	}
	
	@Override
	public final boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass () != obj.getClass ())
			return false;
		Key other = (Key)obj;
		// Comparing bit patterns makes NaN equal NaN and 0.0 differ from -0.0, which keeps equals
		// consistent with hashCode.
		if (Float.floatToIntBits (x) != Float.floatToIntBits (other.x))
			return false;
		if (Float.floatToIntBits (y) != Float.floatToIntBits (other.y))
			return false;
		if (Float.floatToIntBits (z) != Float.floatToIntBits (other.z))
			return false;
		return true;
	}
}
