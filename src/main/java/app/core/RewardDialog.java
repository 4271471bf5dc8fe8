/*
 * Dialog announcing a reward over a translucent backdrop. show tells the activity about the
 * reward, when one is set, before displaying. createContentView builds the layout and picks the
 * message from textTable by the reward's level. The only button dismisses the dialog with a slide.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralin.fruitslash.MainActivity;

final class RewardDialog extends BaseDialog implements
View.OnClickListener{
	
	
	/**
	 * reward and textTable are read without null checks in createContentView, so both must be set
	 * before the content view is built; activity may stay null.
	 */
	AdData reward;
	MainActivity activity;
	boolean alreadyShared;
	UpdateLevels textTable;

	@Override
	public void onClick(View view) {
		
		// Matches the id given to the claim button below, so only that button dismisses.
		if(view.getId() == 7890)
            dismissWithSlide();
		
	}
	
	

	public RewardDialog(Context context) {
		
		super(context, AdManager.theme);
		
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		if(activity != null)
            activity.onRewardShown(reward);
		super.show();
	}



	@Override
	public final ViewGroup createContentView() {
		RelativeLayout layoutParent = new RelativeLayout(baseContext);
		layoutParent.setBackgroundColor(0x8f000000);
		int borderSize = (int) JsonUtils.FileStore.scale(baseContext, 50);
		int borderSize2 = (int) JsonUtils.FileStore.scaleHeight(baseContext, 50);
		layoutParent.setPadding(borderSize, borderSize2, borderSize,
				borderSize2);
		
		RelativeLayout.LayoutParams contentWrapperSprite = new RelativeLayout.LayoutParams(
				(int) JsonUtils.FileStore.scale(baseContext, 400),
				(int) JsonUtils.FileStore.scaleHeight(baseContext, 350));
		LinearLayout contentWrapper = new LinearLayout(baseContext);
		// With a weight sum of 6, the title's weight 1 takes one sixth of the box height and the
		// body's weight 5 takes the other five sixths.
		contentWrapper.setWeightSum(6f);
		contentWrapper.setOrientation(LinearLayout.VERTICAL);
		contentWrapperSprite.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParent.addView(contentWrapper, contentWrapperSprite);
		
		LinearLayout.LayoutParams w10s = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		w10s.weight = 1f;
		TextView titleView = new TextView(baseContext);
		titleView.setBackgroundColor(0xff689f39);
		titleView.setGravity(Gravity.CENTER);
		DisplayMetrics titleMetrics = baseContext.getResources().getDisplayMetrics();
		// The scaled size is divided by density before the cast; with density 2 and scale 1.5, 32
		// / 2 * 1.5 gives 24.
		titleView.setTextSize((int) (32.0f / titleMetrics.density * JsonUtils.FileStore.scale(baseContext)));
		titleView.setText("Reward");
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setTextColor(0xffffffff);
		contentWrapper.addView(titleView, w10s);

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		layoutParams3.weight = 5f;
		LinearLayout messageWrapper = new LinearLayout(baseContext);
		messageWrapper.setBackgroundColor(0xffeeeeee);
		// Inside the body, weight sum 7 splits the height five sevenths to the message and two
		// sevenths to the button row.
		messageWrapper.setWeightSum(7.0f);
		messageWrapper.setOrientation(LinearLayout.VERTICAL);
		contentWrapper.addView(messageWrapper, layoutParams3);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		layoutParams4.weight = 5f;
		TextView messageView = new TextView(baseContext);
		messageView.setGravity(Gravity.CENTER);
		DisplayMetrics messageMetrics = baseContext.getResources().getDisplayMetrics();
		messageView.setTextSize((int) (24.0f / messageMetrics.density * JsonUtils.FileStore.scale(baseContext)));
		messageView.setTextColor(0xff000000);
		int level = reward.level;
		String text;
		// Part 7 of the level's texts is shown after sharing and part 6 before it.
		if(alreadyShared)
			text = textTable.getLevelPart(level, 7);
		else
			text = textTable.getLevelPart(level, 6);
		
		// An empty string or the literal text "null" is treated like a missing entry. For an app
		// named Foo the fallback is "Thank You for Downloading <BR>Foo.".
		if (text == null || text.equals("")
				|| text.equalsIgnoreCase("null")) {
			text = "Thank You for Downloading <BR>" + reward.appName
					+ ".";
		}
		// Only before sharing, and only when the reward has an action and part 5 exists, the
		// action text and part 5 are appended after a blank line.
		if (reward.getAction() != null && !alreadyShared) {
			String otherText = textTable.getLevelPart(level, 5);
			if (otherText != null)
				text += ("<BR><BR>" + reward.actionText + otherText);
		}
		
			
		// Newlines become <BR> and APP_NAME becomes the reward's app name before the text is
		// parsed as HTML. The fallback text already uses <BR> for the same reason.
		messageView.setText(Html.fromHtml(text.replace("\n", "<BR>").replace(
				"APP_NAME", reward.appName)));
		messageWrapper.addView(messageView, layoutParams4);

		
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		layoutParams5.weight = 2f;
		RelativeLayout buttonRoot = new RelativeLayout(baseContext);
		messageWrapper.addView(buttonRoot, layoutParams5);
		
		
		
		RelativeLayout.LayoutParams layoutParam6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam6.addRule(13);
        
        // The click listener is this dialog, and onClick tells the button apart by the id set
        // next.
        final Button claimButton = new Button(baseContext);
        claimButton.setOnClickListener(this);
        claimButton.setId(7890);
        
        
        // The rounded green background replaces the platform button style, so padding below sets
        // its size: 50 scaled units each side and 5 vertically.
        float radius = 3 * JsonUtils.FileStore.scale(baseContext);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(0xff689f39);
        buttonBackground.setCornerRadius(radius);
        claimButton.setBackgroundDrawable(buttonBackground);
        claimButton.setGravity(Gravity.CENTER);
        DisplayMetrics buttonMetrics = baseContext.getResources().getDisplayMetrics();
        claimButton.setTextSize((int) (24.0f / buttonMetrics.density * JsonUtils.FileStore.scale(baseContext)));
        claimButton.setText("Claim Now");
        claimButton.setTextColor(0xffffffff);
        claimButton.setTypeface(null, Typeface.BOLD);
        int W = (int) JsonUtils.FileStore.scale(baseContext, 50);
        int dpHeight = (int) JsonUtils.FileStore.scaleHeight(baseContext, 5);
        claimButton.setPadding(W, dpHeight, W, dpHeight);
        buttonRoot.addView(claimButton, layoutParam6);
		return layoutParent;
	}



}
