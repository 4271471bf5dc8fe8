package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateReminderRunnableTest {

	@Test
	public void updateNoticeInFrontShowsDialogWhoseLaterWaitsAndUpdateOpensStore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateChecker checker = new UpdateChecker(activity);
		checker.config.message = "A new version is out";
		// The dialog is expected only while AdEntryPoint.active is set.
		AdEntryPoint.active = true;
		new RateReminderRunnable(checker).run();
		// run() posts the dialog; idling shows it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
		// Later starts out disabled, which is the waiting the test name refers to.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
