package app.core;

/**
 * Maps a point from in to out.
 */
public interface PointMapper {
	void map(Point2 in, Point2 out);
}
