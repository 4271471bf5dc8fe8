/*
 * Converts points between world and screen space using a position, a 2x2 matrix and an origin held
 * in TransformState, plus a fixed extra matrix applied when mirrored is set. setTransform updates
 * the position and the matrix. worldToScreen applies the steps forward and convert runs them
 * backward, so the two undo each other while the matrices are invertible.
 */
package app.core;

public class ViewTransform implements ImageFormats {
	public ViewTransform.TransformState state = new ViewTransform.TransformState();
	public boolean mirrored = false;
	private final Matrix2x2 baseMatrix = new Matrix2x2((byte) 0);
	private final Matrix2x2 inverseMatrix;
	private final Matrix2x2 scratchA;
	private final Matrix2x2 scratchB;

	public ViewTransform() {
		float a = this.baseMatrix.column0.x;
		float b = this.baseMatrix.column1.x;
		float c = this.baseMatrix.column0.y;
		float d = this.baseMatrix.column1.y;
		
		// inverse of the base matrix
		Matrix2x2 inverse = new Matrix2x2();
		// Uses the 2x2 inverse [d -b; -c a] divided by the determinant. When the determinant is
		// zero it stays zero, so every entry of the inverse becomes 0.
		float det = a * d - b * c;
		if (det != 0.0F) {
			det = 1.0F / det;
		}
		inverse.column0.x = det * d;
		inverse.column1.x = -det * b;
		inverse.column0.y = -det * c;
		inverse.column1.y = det * a;
		this.inverseMatrix = inverse;
		
		this.scratchA = new Matrix2x2();
		this.scratchB = new Matrix2x2();
		
		// State matrix starts as the identity, so worldToScreen only offsets by position and origin
		// until setTransform is called.
		this.state.matrix.column0.x = 1.0F;
		this.state.matrix.column1.x = 0.0F;
		this.state.matrix.column0.y = 0.0F;
		this.state.matrix.column1.y = 1.0F;
	}

	public void setTransform(float x, float y, float scale) {
		Vector22 vec = this.state.position;
		vec.x = x;
		vec.y = y;
		Matrix2x2.setScale(scale, this.state.matrix);
	}

	/**
	 * Order matters: subtract position, apply the state matrix, then the mirror matrix, then add
	 * origin; convert undoes these in reverse.
	 */
	public final void worldToScreen(Vector22 in, Vector22 out) {
		// Example with the identity matrix, position (10, 5) and origin (100, 50): the input (12,
		// 8) becomes (2, 3), then (102, 53).
		out.x = in.x - this.state.position.x;
		out.y = in.y - this.state.position.y;
		this.state.matrix.transform(out, out);
		if (this.mirrored) {
			this.baseMatrix.transform(out, out);
		}

		out.x += this.state.origin.x;
		out.y += this.state.origin.y;
	}

	public final void convert(Vector22 in, Vector22 out) {
		out.x = in.x;
		out.y = in.y;
		Vector22 originVec = this.state.origin;
		out.x -= originVec.x;
		out.y -= originVec.y;
		// The inverse of the state matrix is recomputed into scratchB on every call, so any
		// setTransform change made since the last call is picked up.
		this.state.matrix.invertInto(this.scratchB);
		this.scratchB.transform(out, out);
		if (this.mirrored) {
			this.inverseMatrix.transform(out, out);
		}

		Vector22 posVec = this.state.position;
		out.x += posVec.x;
		out.y += posVec.y;
	}

	public static final class TransformState {
		public final Matrix2x2 matrix = new Matrix2x2();
		public final Vector22 position = new Vector22();
		public final Vector22 origin = new Vector22();
	}
}
