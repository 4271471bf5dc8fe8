// Stand-in for com.facebook.widget.ProfilePictureView of the Facebook SDK 3.x, which can't be had here: it
// holds the profile id it is given; with no network there is no picture to fetch, so it stays blank.
package com.facebook.widget;

import android.content.Context;
import android.view.View;

public class ProfilePictureView extends View {

	private String profileId;

	public ProfilePictureView(Context context) {
		super(context);
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
}
