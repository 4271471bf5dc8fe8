package app.core;

public final class CollisionFilter {

	/**
	 * Equal nonzero values decide alone: positive always collides, negative never does (both -1
	 * gives false whatever the bits). Otherwise each maxValue must share a bit with the other's
	 * minValue.
	 */
	public static boolean shouldCollide(final Fixture fixtureA, final Fixture fixtureB) {

		final IntRange filterA = fixtureA.filter;
		final IntRange filterB = fixtureB.filter;

		if (filterA.groupIndex == filterB.groupIndex && filterA.groupIndex != 0) {
			return filterA.groupIndex > 0;
		}

		final boolean collideA = (filterA.maxValue & filterB.minValue) != 0;
		final boolean collideB = (filterA.minValue & filterB.maxValue) != 0;

		return collideA && collideB;
	}

}
