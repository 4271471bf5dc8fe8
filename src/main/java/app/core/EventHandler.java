/*
 * Handles an event by posting its number to a queue and returning the hub state's handled flag.
 */
package app.core;

final class EventHandler implements EventListener {
    @Override
    public final boolean handleEvent(int n) {
        ((EventContext)null).queue.post(n);

        return ((EventHub.State)null).isHandled();
    }
}
