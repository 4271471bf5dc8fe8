/*
 * Background countdown that sleeps one second five times, posts a tick update to the button after
 * each sleep, and posts a completion update at the end.
 */
package app.core;

final class CountdownTask implements Runnable {

	private final android.widget.Button button;
	int elapsedSeconds;
	private RatingDialog owner = null;


	CountdownTask(RatingDialog owner, final android.widget.Button button) {
		super();
        this.owner = owner;
		this.button = button;
	}

	@Override
    public final void run() {
		final int len = 5;

		while (this.elapsedSeconds < len) {

			try {
				// This blocks, so run() needs a worker thread; an interrupt cuts the wait short,
				// but it still counts as a second.
				Thread.sleep(1000);

			} catch (final InterruptedException e) {
				// ignore interrupted exceptions
			}
			this.elapsedSeconds++;
			this.button.post(new CountdownTickUpdater(this, this.button));
		}

		this.button.post(new CountdownDoneUpdater(this, this.button));
	}
}
