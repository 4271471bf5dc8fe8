/*
 * Single-method contract that takes an input Vector22 and an output Vector22.
 */
package app.core;

public interface PointMapper {
	void map(Vector22 in, Vector22 out);
}
