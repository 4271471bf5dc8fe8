package app.core;

/**
 * Indexed store of Point2 entries, each paired with a NodeData.
 */
public interface ImageCache {
	
	int addEntry(NodeData data, Point2 e);

	Point2 getEntryAt(int index);

	NodeData getDataAt(int index);

	boolean applyOperation(int index, NodeData b, Vector22 p);

	void removeAt(int index);

	void attach(Layer item, NodeData text);
	
}
