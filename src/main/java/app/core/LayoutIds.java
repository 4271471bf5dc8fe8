/*
 * Republishes layout resource ids from the generated R class as constants. As a Callback, onDone
 * passes the stored page-fan callback to FacebookShare.PageFanCallback.getOwner and then shows the
 * like dialog.
 */
package app.core;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.facebook.FacebookShare;

/**
 * Layout resource ids, and a callback for the Facebook share flow.
 */
public final class LayoutIds implements Callback {
	/**
	 * Each constant copies an id from the generated R.layout class, so the same names can be
	 * reached through this class.
	 */
	public static final int com_facebook_picker_activity_circle_row =
	R.layout.com_facebook_picker_activity_circle_row;
	public static final int com_facebook_picker_image =
	R.layout.com_facebook_picker_image;
	public static final int com_facebook_picker_list_section_header =
	R.layout.com_facebook_picker_list_section_header;
	public static final int com_facebook_picker_checkbox =
	R.layout.com_facebook_picker_checkbox;
	public static final int com_facebook_picker_list_row =
	R.layout.com_facebook_picker_list_row;
	public static final int com_facebook_picker_search_box =
	R.layout.com_facebook_picker_search_box;
	public static final int com_facebook_picker_title_bar_stub =
	R.layout.com_facebook_picker_title_bar_stub;
	public static final int com_facebook_picker_title_bar =
	R.layout.com_facebook_picker_title_bar;
	public static final int com_facebook_login_activity_layout =
	R.layout.com_facebook_login_activity_layout;
	public static final int com_facebook_placepickerfragment_list_row =
	R.layout.com_facebook_placepickerfragment_list_row;
	public static final int com_facebook_placepickerfragment =
	R.layout.com_facebook_placepickerfragment;
	public static final int progress_bar_layout =
			R.layout.progress_bar_layout;
	public static final int com_facebook_friendpickerfragment =
	R.layout.com_facebook_friendpickerfragment;
	public static final int session_info_dialog =
	R.layout.session_info_dialog;
	public static final int com_facebook_usersettingsfragment =
	R.layout.com_facebook_usersettingsfragment;
	public static final int dialog_like_page =
	R.layout.dialog_like_page;

	/**
	 * Stays null when the no-argument constructor is used; onDone passes it on either way.
	 */
	private FacebookShare.PageFanCallback shareCallback ;

	public LayoutIds() {}

	public LayoutIds(final FacebookShare.PageFanCallback call) {
		shareCallback = call;
	}

	@Override
	public final void onDone( ) {
		// The stored callback goes to getOwner first and the return value is not kept; the like
		// dialog is shown after that.
		FacebookShare.PageFanCallback.getOwner(shareCallback);
		FacebookShare.showLikeDialog();
	}
}
