package app.core;

/**
 * What a body is made from. type: 1 static (also the default 0), 2 kinematic, 3 dynamic.
 * position and velocity are copied when the body is created.
 */
public class BodyDef {
	public int type;
	/**
	 * Unlike velocity this field is not final, so a def can be given another vector. Its values
	 * are copied when the body is created.
	 */
	public Vector22 position = new Vector22();
	public final Vector22 velocity = new Vector22();
}
