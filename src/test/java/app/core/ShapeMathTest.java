package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The project's own shape and contact-id math, which the JBox2D world does not run for it.
 */
public class ShapeMathTest {
	@Test
	public void trapezoidInertiaIsTakenAboutTheOrigin() {
		// (0,0),(4,0),(3,2),(1,2): area 6, centroid (2, 8/9), the vertex average (2, 1).
		final Shape trapezoid = new Shape();
		final float[] xy = {0, 0, 4, 0, 3, 2, 1, 2};
		trapezoid.vertexCount = 4;
		for (int i = 0; i < 4; i++) {
			trapezoid.vertices[i].x = xy[2 * i];
			trapezoid.vertices[i].y = xy[2 * i + 1];
		}
		final MassData mass = new MassData();
		// With density 1, the mass equals the area, 6.
		trapezoid.computeMass(mass, 1f);
		assertEquals(6f, mass.mass, 1e-4f);
		// Integral of x*x + y*y over the trapezoid: 107/3.
		assertEquals(107f / 3f, mass.inertia, 1e-3f);
	}

	/**
	 * Bytes must compare as 0..255. Signed, 0xFF is -1 and 0x80 is -128, so both would rank below
	 * 1 and 0 and these assertions would fail.
	 */
	@Test
	public void contactIdsCompareByUnsignedBytes() {
		final ContactId highIndexA = new ContactId();
		highIndexA.indexA = (byte) 0xFF;
		final ContactId highTypeB = new ContactId();
		highTypeB.typeB = (byte) 0x80;
		final ContactId indexBOne = new ContactId();
		indexBOne.indexB = 1;
		assertTrue(highIndexA.compareTo(indexBOne) > 0);
		assertTrue(highTypeB.compareTo(new ContactId()) > 0);
	}
}
