/*
 * Pairs a SoundPool with a sound id and also acts as a Pool.Factory that makes fresh TouchEvent
 * objects. Its static helper opens the FacebookShare activity to post a feed story.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;

import com.obralin.gameframework.facebook.FacebookShare;

/**
 * A sound id with its sound pool; also a factory for touch events.
 */
public final class SoundEffects implements Pool.Factory<TouchEvent> {

	public int soundId;
	
	public SoundPool soundPool;

	@Override
	public final TouchEvent create() {
		return new TouchEvent();
	}

	public SoundEffects(SoundPool soundPOOL, int newSound) {
		this.soundId = newSound;
		this.soundPool = soundPOOL;
	}

	public SoundEffects() {}
	
	/**
	 * Posts a feed story through the Facebook share activity.
	 * @param pActivity
	 */
	public static void postFeed(final Context pActivity, final String name,
			final String picture, final String link, final String caption,
			final String description, final boolean showNotifications,
			final LikeAppCallback callback) {
		// When offline it returns before the listener is registered, so the previous listener
		// stays in place and no activity starts.
		if (!AppNavigator.isOnline(pActivity))
			return;
		
		System.out.println("Facebook.postFeed()");
		
		FacebookShare.setResultListener(callback);
		
		final Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("picture", picture);
		params.putString("link", link);
		params.putString("caption", caption);
		params.putString("description", description);

		final Intent intent = AppNavigator.newIntent(pActivity, FacebookShare.class);
		intent.putExtras(params);
		// The action extra tells FacebookShare to post a feed story, and the story fields ride
		// along as the extras copied in from params.
		intent.putExtra("action", FacebookShare.Action.POST_FEED);
		intent.putExtra("show_Notifications", showNotifications);
		// NEW_TASK lets a non-activity Context start the activity, and CLEAR_TOP reuses an
		// existing instance in the task by clearing the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pActivity.startActivity(intent);
	}
}
