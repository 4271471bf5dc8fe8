/*
 * Holds a touch event's type and pointer coordinates. It renders the event as a label followed by
 * numbers.
 */
package app.core;

public final class TouchEvent {

	public int type;

	public int pointerX;

	public int pointerY;

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		switch (type) {
		case 0:
			builder.append("Touch Down");
			break;
		case 1:
			builder.append("Touch Up");
			break;
		case 2:
			builder.append("Touch Dragged");
			break;
		}

		// The literal 0 is appended after the label. For example, type 0 at (10, 20) gives "Touch
		// Down0,10,20". A type outside 0 to 2 gets no label: "0,10,20".
		builder.append(0).append(",").append(pointerX).append(",")
				.append(pointerY);
		String text = builder.toString();
		return text;
	}
}
