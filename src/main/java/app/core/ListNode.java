/*
 * Linked node carrying an Aabb, a fixed type, an index and parent and sibling links; a node with
 * no parent counts as root.
 */
package app.core;

public final class ListNode {

	public final Aabb data;
	protected final int type;
	protected int index;
	protected ListNode parent;
	protected ListNode prev;
	protected ListNode next;
	
	public Point2 value;


	protected ListNode(int type) {
		data = new Aabb();
		this.type = type;
	}
	
	public final boolean isRoot() {
		return parent == null;
	}
}
