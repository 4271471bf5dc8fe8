package app.core;

/**
 * prev and next chain edges in a doubly linked list. fixture is the body at this end of a contact;
 * contact starts null and has no accessor.
 */
public final class ContactEdge  {

	public Body body = null;

	private Node contact = null;

	public ContactEdge prev = null;

	public ContactEdge next = null;
	
}
