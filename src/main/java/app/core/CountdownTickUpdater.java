/*
 * Shows the seconds left on the button as five minus the task's count when this runs; after the
 * first tick 5 - 1 gives "4", and the last tick gives "0".
 */
package app.core;

final class CountdownTickUpdater implements Runnable {

    private CountdownTask countdown = null;
    private final android.widget.Button button;


    CountdownTickUpdater(CountdownTask countdown, final android.widget.Button button) {
        super();
        this.countdown = countdown;
        this.button = button;
    }

    @Override
    public final void run() {
        final int len = 5;
        this.button.setText(String.valueOf(len - this.countdown.elapsedSeconds));
    }
}
