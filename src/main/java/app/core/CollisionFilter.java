package app.core;

public final class CollisionFilter {

	/**
	 * Equal nonzero values decide alone: positive always collides, negative never does (both -1
	 * gives false whatever the bits). Otherwise each maskBits must share a bit with the other's
	 * categoryBits.
	 */
	public static boolean shouldCollide(final Fixture fixtureA, final Fixture fixtureB) {

		final Filter filterA = fixtureA.filter;
		final Filter filterB = fixtureB.filter;

		if (filterA.groupIndex == filterB.groupIndex && filterA.groupIndex != 0) {
			return filterA.groupIndex > 0;
		}

		final boolean collideA = (filterA.maskBits & filterB.categoryBits) != 0;
		final boolean collideB = (filterA.categoryBits & filterB.maskBits) != 0;

		return collideA && collideB;
	}

}
