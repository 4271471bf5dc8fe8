/*
 * Shows an alert with the app's label and icon telling the user a purchase failed. Running it
 * resets the tracker's lastRequestTime to -1, and a long press on OK hands the dialog and product
 * id to ErrorDialogLongClickListener.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.obralin.fruitslash.InAppBillingActivity;

public final class PurchaseErrorTask implements Runnable {

	public PurchaseErrorTask(PurchaseTracker owner, InAppBillingActivity activity, String productId) {
		this.owner = owner;
		this.activity = activity;
		this.productId = productId;
	}

	final PurchaseTracker owner;
	private final InAppBillingActivity activity;
	private final String productId;


	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString());
		builder.setIcon(activity.getApplicationInfo().icon);
		builder.setMessage("Purchase could not be completed at this time. Please try again later.");
		builder.setPositiveButton("OK", null);
		AlertDialog alertDlg = builder.create();
		alertDlg.show();
		owner.lastRequestTime = -1;
		// The message view and the button exist only after show() has built the dialog, so
		// centring and the long-click setup must follow it.
		TextView msg = ((TextView) alertDlg.findViewById(android.R.id.message));
		msg.setGravity(Gravity.CENTER);
		Button openButton = alertDlg.getButton(DialogInterface.BUTTON_POSITIVE);
		openButton.setOnLongClickListener(new ErrorDialogLongClickListener(this, activity, productId, alertDlg));
	}

}
