/*
 * A mutable 2D float vector. It normalizes in place, offers static dot, cross and perpendicular
 * helpers that write into a caller-supplied output, and uses bit-pattern equality that matches its
 * hash. The perpendicular helpers require out to be a different object from v, because out.x is
 * written before v is fully read.
 */
package app.core;

import java.io.Serializable;

/// 2D vector.
public class Vector22 implements Serializable
{
	public Object clone ()
	{
		return new Vector22 (x, y);
	}
	
	public float x, y;
	
	public Vector22 ()
	{
		this (0, 0);
	}

	public Vector22 (float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Vector22 (Vector22 copy)
	{
		this (copy.x, copy.y);
	}

	///
	/// Convert this vector into a unit vector. Returns the length.
	public final float normalize ()
	{
		final float length = FastMath.sqrt (x * x + y * y);
		// Below float epsilon (about 1.19e-7) the vector is left unchanged and 0 is returned.
		// Example: (3,4) becomes (0.6,0.8) and 5 is returned.
		if (length < 1.1920929e-07f)
			return 0f;
		final float invLength = 1.0f / length;
		x *= invLength;
		y *= invLength;
		
		return length;
	}
	
	///
	/// Returns true if neither component is NaN or infinite.
	public final boolean isFinite ()
	{
		return !Float.isNaN (x) && !Float.isInfinite (x) && !Float.isNaN (y) && !Float.isInfinite (y);
	}

	public final String toString ()
	{
		return "(" + x + "," + y + ")";
	}

	public static final float dot (Vector22 a, Vector22 b)
	{
		return a.x * b.x + a.y * b.y;
	}
	
	public static final float cross (Vector22 a, Vector22 b)
	{
		// The z of the 3D cross product. Example: (1,0) and (0,1) give 1.
		return a.x * b.y - a.y * b.x;
	}
	
	public static final void perpendicular (Vector22 v, Vector22 out)
	{
		// Rotates clockwise, so (1,0) becomes (0,-1). If out were v, v.x would be read after it
		// had been overwritten.
		assert out != v;
		out.x = 1.0f * v.y;
		out.y = -1.0f * v.x;
	}
	
	public static final void perpendicularScaled (float opp, Vector22 v, Vector22 out)
	{
		assert out != v;
		// Rotates counterclockwise and scales by opp. Example: opp 2 and v (1,0) give (0,2).
		out.x = -opp * v.y;
		out.y = opp * v.x;
	}
	
	@Override
	public int hashCode ()
	{
		final int prim = 31;
		int result = 1;
		result = prim * result + Float.floatToIntBits (x);
		result = prim * result + Float.floatToIntBits (y);
		return result;
	}
	
	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass () != obj.getClass ())
			return false;
		Vector22 other = (Vector22)obj;
		// Bit comparison makes NaN equal NaN and 0.0 differ from -0.0, matching hashCode.
		if (Float.floatToIntBits (x) != Float.floatToIntBits (other.x))
			return false;
		if (Float.floatToIntBits (y) != Float.floatToIntBits (other.y))
			return false;
		return true;
	}
}
