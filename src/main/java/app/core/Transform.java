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
		rotation.sin = other.rotation.sin;
		rotation.cos = other.rotation.cos;
		return this;
	}
	
	/// Transform a vector by a given transform.
	public static final void transform (Transform xf, Vector22 v, Vector22 out) {
		// y is held in a local before out.x is written, so out may be the same object as v.
		final float x = (xf.rotation.sin * v.x + xf.rotation.cos * v.y) + xf.position.y;
		out.x = (xf.rotation.cos * v.x - xf.rotation.sin * v.y) + xf.position.x;
		out.y = x;
	}
	
	/// Transform a vector by a given transform. out must not be v.
	public static final void transformVertex (Transform xf, Vector22 v, Vector22 out) {
		assert v != out;
		// out.x is written before v is read again, hence the assert.
		out.x = (xf.rotation.cos * v.x - xf.rotation.sin * v.y) + xf.position.x;
		out.y = (xf.rotation.sin * v.x + xf.rotation.cos * v.y) + xf.position.y;
	}
	
	/// Transform a vector by the transpose of the transform.
	public static final void inverseTransformPoint (Transform xf, Vector22 v, Vector22 out)
	{
		assert v != out;
		
		final float x = v.x - xf.position.x;
		final float y = v.y - xf.position.y;
		out.x = xf.rotation.cos * x + xf.rotation.sin * y;
		out.y = -xf.rotation.sin * x + xf.rotation.cos * y;
	}
	
	/// Multiply the inverse of a with b.
	/// out cannot equal a or b!
	public static final void composeTransforms (Transform a, Transform b, Transform out) {
		assert out != a;
		assert out != b;
		
		final Rot ra = a.rotation;
		final Rot rb = b.rotation;
		final Rot ro = out.rotation;
		ro.sin = ra.cos * rb.sin - ra.sin * rb.cos;
		ro.cos = ra.cos * rb.cos + ra.sin * rb.sin;
		
		scratch.x = b.position.x;
		scratch.y = b.position.y;
		scratch.x -= a.position.x;
		scratch.y -= a.position.y;
		Rot.mulTrans(a.rotation, scratch, out.position);
	}
	
	public final String toString ()
	{
		String s = "XForm:\n";
		s += "Position: " + position + "\n";
		s += "R: \n" + rotation + "\n";
		return s;
	}
	
	public final Vector22 position = new Vector22();
	public final Rot rotation = new Rot();
	private static Vector22 scratch = new Vector22();
}
