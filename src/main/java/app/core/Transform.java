package app.core;

import java.io.Serializable;

/// A transform contains translation and rotation. It is used to represent
/// the position and orientation of rigid frames.
public class Transform implements Serializable
{
	public Transform (){
		
	}
	
	/// Set this equal to another transform.
	public final Transform copyFrom (Transform other)
	{
		position.x = other.position.x;
		position.y = other.position.y;
		rotation.s = other.rotation.s;
		rotation.c = other.rotation.c;
		return this;
	}
	
	/// Transform a vector by a given transform.
	public static final void transformPoint (Transform xf, Vector22 v, Vector22 out) {
		// y is held in a local before out.x is written, so out may be the same object as v.
		final float x = (xf.rotation.s * v.x + xf.rotation.c * v.y) + xf.position.y;
		out.x = (xf.rotation.c * v.x - xf.rotation.s * v.y) + xf.position.x;
		out.y = x;
	}
	
	/// Transform a vector by a given transform. out must not be v.
	public static final void transformPointAlt (Transform xf, Vector22 v, Vector22 out) {
		assert v != out;
		// out.x is written before v is read again, hence the assert.
		out.x = (xf.rotation.c * v.x - xf.rotation.s * v.y) + xf.position.x;
		out.y = (xf.rotation.s * v.x + xf.rotation.c * v.y) + xf.position.y;
	}
	
	/// Transform a vector by the transpose of the transform.
	public static final void inverseTransformPoint (Transform xf, Vector22 v, Vector22 out)
	{
		assert v != out;
		
		final float x = v.x - xf.position.x;
		final float y = v.y - xf.position.y;
		out.x = xf.rotation.c * x + xf.rotation.s * y;
		out.y = -xf.rotation.s * x + xf.rotation.c * y;
	}
	
	/// Multiply the inverse of a with b.
	/// out cannot equal a or b!
	public static final void composeTransforms (Transform a, Transform b, Transform out) {
		assert out != a;
		assert out != b;
		
		final Vector2 ra = a.rotation;
		final Vector2 rb = b.rotation;
		final Vector2 ro = out.rotation;
		ro.s = ra.c * rb.s - ra.s * rb.c;
		ro.c = ra.c * rb.c + ra.s * rb.s;
		
		scratch.x = b.position.x;
		scratch.y = b.position.y;
		scratch.x -= a.position.x;
		scratch.y -= a.position.y;
		Vector2.mul(a.rotation, scratch, out.position);
	}
	
	public final String toString ()
	{
		String s = "XForm:\n";
		s += "Position: " + position + "\n";
		s += "R: \n" + rotation + "\n";
		return s;
	}
	
	public final Vector22 position = new Vector22();
	public final Vector2 rotation = new Vector2();
	private static Vector22 scratch = new Vector22();
}
