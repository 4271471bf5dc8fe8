/*
 * Static helpers that build physics fixtures, map design-resolution pixels onto the current screen
 * and sort frame sources into fruits and the rest. createEdge turns a point list into a chain of
 * edge fixtures, passing each point through the owner before it is stored. attachFixture sizes a
 * square box per fruit with toWorldY, which scales against a 768-pixel design height read once at
 * class load. The two static scratch vectors are shared by every createEdge call.
 */
package app.core;

import android.graphics.Bitmap;

public final class BodyUtil implements GameModes
{
	/**
	 * Scratch endpoints for createEdge, overwritten for every segment, so they hold nothing useful
	 * between calls.
	 */
	private static final Vector22 tmpStart = new Vector22();
	private static final Vector22 tmpEnd = new Vector22();
	
	/**
	 * Read once when the class loads, so Dimensions.Bounds must be set before first use. Example:
	 * a width of 1920 gives scaleX 1.5.
	 */
	private static float scaleX = Dimensions.Bounds.width / 1280.0f;
	/**
	 * Example: a height of 1080 gives scaleY 1.40625, and 768 gives 1.0.
	 */
	private static float scaleY = Dimensions.Bounds.height / 768.0f;
	
	/**
	 * Adds one edge fixture per pair of neighbouring points, so n points give n-1 edges and fewer
	 * than two points add none; y needs at least x.length entries.
	 */
	public static void createEdge(Body body, float[] x, float[] y, Owner owner) 
	{
		for (int i = 1; i < x.length; ++ i) {
			final EdgeShape contact = new EdgeShape();
			tmpStart.x = x[i - 1];
			tmpStart.y = y[i - 1];
			tmpEnd.x = x[i];
			tmpEnd.y = y[i];
			// Each endpoint is converted in place through the owner, so the edge stores converted
			// coordinates, not the raw arrays.
			owner.convert(tmpStart, tmpStart);
			owner.convert(tmpEnd, tmpEnd);
			contact.vertex0.x = tmpStart.x;
			contact.vertex0.y = tmpStart.y;
			contact.vertex1.x = tmpEnd.x;
			contact.vertex1.y = tmpEnd.y;
			contact.hasVertex3 = false;
			contact.hasVertex0 = false;
			// body.edge is one definition reused for every segment: its shape and density are
			// overwritten each pass, and after the loop it holds the last segment.
			body.edge.shape = contact;
			body.edge.density = 1.0f;
			body.addFixture(body.edge);
		}
	}
	
	/**
	 * Resizes bmp to the on-screen size of the fixture's bounding box. Needs at least one segment,
	 * and overwrites segments[0].aabb with the computed box.
	 */
	public static Bitmap scaleBitmap (Fixture blade, Bitmap bmp, Owner owner)
	{
		assert blade.count > 0;
		Aabb aabb = blade.segments[0].aabb;
		// The box is recomputed from the body's current transform for child index 0, so it follows
		// the body's latest position.
		blade.shape.computeAABB(aabb, blade.body.transform, 0);
		
		Vector22 lowerScreen = new Vector22();
		Vector22 upperScreen = new Vector22();
		
		owner.worldToScreen(aabb.lowerBound, lowerScreen);
		owner.worldToScreen(aabb.upperBound, upperScreen);
		
		// Height is lowerScreen.y minus upperScreen.y, so it is positive only when the screen y
		// axis runs opposite the world y axis; both sizes are truncated, and createScaledBitmap
		// throws if either comes out zero or negative.
		bmp = Bitmap.createScaledBitmap(bmp, (int)(upperScreen.x - lowerScreen.x), (int)(-upperScreen.y + lowerScreen.y), true);
		System.gc();
		return bmp;
	}
	
	/**
	 * Fruits get a square box whose two extents are both toWorldY(n)/100. Example: APPLE on a
	 * 1080-pixel-high screen gives toWorldY(90) = 126, so 1.26.
	 */
	public static void attachFixture (Body body, FixtureDef fixtureDef, FrameSource source)
	{
		Shape poly = new Shape();
		
		switch (source) 
		{
			case APPLE:
				poly.setAsBox(BodyUtil.toWorldY(90)/100.0f, BodyUtil.toWorldY(90)/100.0f);
				break;
			case MANGO:
				poly.setAsBox(BodyUtil.toWorldY(90)/100.0f, BodyUtil.toWorldY(90)/100.0f);
				break;
			case ORANGE:
				poly.setAsBox(BodyUtil.toWorldY(65)/100.0f, BodyUtil.toWorldY(65)/100.0f);
				break;
			case BANANA:
				poly.setAsBox(BodyUtil.toWorldY(90)/100.0f, BodyUtil.toWorldY(90)/100.0f);
				break;
			case PEAR:
				poly.setAsBox(BodyUtil.toWorldY(105)/100.0f, BodyUtil.toWorldY(105)/100.0f);
				break;
			case STRAWERRY:
				poly.setAsBox(BodyUtil.toWorldY(65)/100.0f, BodyUtil.toWorldY(65)/100.0f);
				break;
			case WATERMALON:
				poly.setAsBox(BodyUtil.toWorldY(95)/100.0f, BodyUtil.toWorldY(95)/100.0f);
				break;
			case BLAST:
				break;
			case BOMB:
				break;
			case BOUNDARY:
				break;
			case CUTFRUIT:
				break;
			case JUICE:
				break;
			case KNIFE:
				break;
			case NO_ACTION:
				break;
			case ONESHOT:
				break;
			case PIPELINE:
				break;
			case PIPE_LINE_LOWER_LIMIT:
				break;
			case PIPE_LINE_UPPER_LIMIT:
				break;
			default:
				break;
		}
		
		// Every source still adds a fixture; non-fruit sources keep the Shape as it was
		// constructed.
		fixtureDef.shape = poly;
		body.addFixture(fixtureDef);
	}
	
	// Indices outside 0..6 never return.
	public static FrameSource frameSourceAt (int index)
	{
		while (true)
		{
			switch (index)
			{
				case 0: return FrameSource.ORANGE;
				case 1: return FrameSource.STRAWERRY;
				case 2: return FrameSource.APPLE;
				case 3: return FrameSource.MANGO;
				case 4: return FrameSource.PEAR;
				case 5: return FrameSource.BANANA;
				case 6: return FrameSource.WATERMALON;
				default: continue;
			}
		}
	}
	
	/**
	 * Scales by screen width and truncates toward zero. Example: scaleX 1.5 and w 45 give 67.
	 */
	public static int toWorldX (int w)
	{
		return (int)(scaleX * w);
	}
	
	public static int toWorldY (int h)
	{
		return (int)(scaleY * h);
	}
	
	/**
	 * 100 units per metre. Example: 250 gives 2.5.
	 */
	public static float toMeters (int num)
	{
		return ( (float)num / 100.0f);
	}
	
	/**
	 * True for exactly the seven sources that frameSourceAt returns.
	 */
	public static boolean isFruit (FrameSource source) 
	{
		// Any source not listed, including values added later, falls to default and counts as not
		// a fruit.
		switch (source)
		{
			case APPLE: return true;
			case BANANA: return true;
			case BLAST: return false;
			case BOMB: return false;
			case BOUNDARY: return false;
			case CUTFRUIT: return false;
			case JUICE: return false;
			case KNIFE: return false;
			case MANGO: return true;
			case NO_ACTION: return false;
			case ONESHOT: return false;
			case ORANGE: return true;
			case PEAR: return true;
			case PIPELINE: return false;
			case PIPE_LINE_LOWER_LIMIT: return false;
			case PIPE_LINE_UPPER_LIMIT: return false;
			case STRAWERRY: return true;
			case WATERMALON: return true;
			default: return false;
		}
	}
	
}
