package app.core;

/**
 * Hears the physics world's contacts: beginContact when a contact begins, endContact when it ends.
 */
public interface ContactListener {
    void beginContact(Contact contact);

    /**
     * Also called for every touching contact when Body.destroyFixture removes a fixture.
     */
    void endContact(Contact contact);
}
