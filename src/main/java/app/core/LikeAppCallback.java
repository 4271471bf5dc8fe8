/*
 * Runs after the feed post completes. It ignores the result string and, only when online, opens
 * the share screen to like the app. That screen reports back to a ShareDoneCallback built here.
 * The context comes from parent.dialog, so only the package-private constructor supplies what
 * onResult needs.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.obralin.gameframework.facebook.FacebookShare;

public final class LikeAppCallback implements StringCallback {

	private ConnectClickListener parent;

	LikeAppCallback(ConnectClickListener parent) {
		this.parent = parent;
	}

	public LikeAppCallback() {
	}

	@Override
	public final void onResult(String object) {
		Context context = parent.dialog.getContext();
		ShareDoneCallback callback = new ShareDoneCallback(this);
		if (AppNavigator.isOnline(context)) {
			// The listener is registered before the activity starts, so the result is routed to
			// the new ShareDoneCallback.
			FacebookShare.setResultListener(callback);
			Intent intent = AppNavigator.newIntent(context, FacebookShare.class);
			intent.putExtra("app_url_to_like", "examplestudio");
			intent.putExtra("action", FacebookShare.Action.LIKE_APP);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing share screen forward instead of stacking
			// another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
}
