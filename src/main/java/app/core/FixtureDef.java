package app.core;

/**
 * What a fixture is made from. The shape is copied when the fixture is made, so one def may be
 * reused with its shape changed in between.
 */
public class FixtureDef {
	public Shape2 shape;
	public float density;
	public boolean isSensor;
	/**
	 * Final, so the filter is edited in place, and its three values are copied into each fixture.
	 */
	public final Filter filter = new Filter();
}
