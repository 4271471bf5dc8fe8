/*
 * UI-thread runnable posted when the countdown ends; it relabels the button "Later" and enables it
 * again.
 */
package app.core;

final class CountdownDoneUpdater implements Runnable {

    private CountdownTask countdown = null;
    private final android.widget.Button button;


    CountdownDoneUpdater(CountdownTask countdown, final android.widget.Button btn) {
        super();
        this.countdown = countdown;
        this.button = btn;
    }

    @Override
    public final void run() {
        this.button.setText("Later");
        this.button.setEnabled(true);
    }
}
