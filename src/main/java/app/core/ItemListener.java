package app.core;

/**
 * Hears the physics world's contacts: onAccepted when a contact begins, onRejected when it ends.
 */
public interface ItemListener {
    void onAccepted(Contact item);

    void onRejected(Contact item);
}
