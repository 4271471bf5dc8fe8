/*
 * Callback pair for start and stop events, neither taking arguments.
 */
package app.core;

public interface GameEventListener {
    public void onStart();

    public void onStop();
}
