package app.core;

/**
 * prev and next chain edges in a doubly linked list. The private fields start null and have no
 * accessors.
 */
public final class ContactEdge  {

	private Body fixture = null;

	private Node contact = null;

	public ContactEdge prev = null;

	public ContactEdge next = null;
	
}
