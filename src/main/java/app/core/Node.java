/*
 * Base for nodes chained through next and prev, each with an active flag.
 */
package app.core;

public abstract class Node {
	public Node next;
	public Node prev;
	public boolean active;
	
	public abstract boolean isEnabled();
}
