/*
 * Hides the main menu's progress bar; LoadTask posts it to the UI thread when loading ends.
 */
package app.core;

import android.view.View;

final class HideProgressRunnable implements Runnable
{
	private MainMenuScreen.LoadTask task;
	
	HideProgressRunnable(MainMenuScreen.LoadTask loadTask)
	{
		this.task = loadTask;
	}
	
	@Override
	public void run()
	{
		task.screen.progressBar.setVisibility(View.GONE);
	}

}
