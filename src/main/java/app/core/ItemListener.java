package app.core;

/**
 * Callback for the outcome of handling an item: exactly one of the two methods applies per
 * decision.
 */
public interface ItemListener {
    void onAccepted(Contact item);

    void onRejected(Contact item);
}
