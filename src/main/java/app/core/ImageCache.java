package app.core;

/**
 * Indexed store of Point2 entries, each paired with an Aabb.
 */
public interface ImageCache {
	
	int addEntry(Aabb data, Point2 e);

	Point2 getEntryAt(int index);

	Aabb getDataAt(int index);

	boolean applyOperation(int index, Aabb b, Vector22 p);

	void removeAt(int index);

	void attach(Layer item, Aabb text);
	
}
