/*
 * Shows a full-screen offer for another app: createContentView builds a portrait or landscape
 * layout from the offer fields, fills in the title and description by offer level, and starts a
 * sliding image slideshow. show and onClick report views and clicks to the activity and
 * AdStatsStore. onClick then sends the user to a store page, social profile or web link before
 * dismissing. The static sShowing flag is true between show and dismiss, and dismiss also drops
 * the slideshow listener. Building the view reads offer, nonIncentive and messages, so they have
 * to be set first, while activity may stay null.
 */
package app.core;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralin.fruitslash.MainActivity;

/**
 * Acts as the click listener for the root view, the image switcher and both buttons; onClick tells
 * them apart only by the skip id.
 */
final class OfferDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Static, so shared by every instance: set true at the end of show and back to false in
	 * dismiss, letting other code see whether an offer dialog is on screen.
	 */
	public static boolean sShowing = false;
	/**
	 * Optional receiver of onAdShown and onAdClicked; both calls are skipped when it is null.
	 */
	MainActivity activity;
	AdData offer;
	/**
	 * When true, the title and description use the offer's non-incentive text whatever its level,
	 * and the flag is passed along with every view, click and download record.
	 */
	boolean nonIncentive;
	/**
	 * Source of the per-level title and description parts read by bindTitle and bindDescription.
	 */
	UpdateLevels messages;
	/**
	 * Listener for the slideshow's first image load; created by startSlideshow and cleared on
	 * dismiss.
	 */
	BitmapListener slideshowTask;

	/**
	 * The constructor sets none of this class's fields; it only passes the activity and the shared
	 * AdManager theme to BaseDialog.
	 */
	public OfferDialog(MainActivity activity) {
		super(activity, AdManager.theme);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// Clearing the listener and the static flag after the base dismiss leaves sShowing false
		// once the dialog is gone.
		this.slideshowTask = null;
		sShowing = false;
	}

	/**
	 * Chooses the image set, checks that its files exist, then starts the slideshow on the given
	 * switcher; progress is handed to the listener together with the slide animations.
	 */
	private void startSlideshow(ImageSwitcher contentView, ProgressBar progress) {
		String[] images = offer.imageNames;
		// If any package in replacementPackages is already installed, the replacement images are
		// shown instead of the normal ones.
		if (AdManager.anyInstalled(offer.replacementPackages)) {
			images = offer.replacementImages;
		}

		// A missing file closes the dialog at once; nothing is loaded or scheduled in that case.
		if (!AdManager.allFilesExist(images)) {
			dismiss();
			return;
		}

		// The new slide enters from the right: x moves from one full parent width to zero over 500
		// ms.
		TranslateAnimation inFromNext = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		inFromNext.setDuration(500);
		// The outgoing slide moves from zero to minus one parent width, leaving to the left while
		// the new one comes in.
		TranslateAnimation outToPrevious = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		outToPrevious.setDuration(500);
		String[] showThese = images;
		this.slideshowTask = new BitmapListener(this, contentView, images,
				inFromNext, outToPrevious, progress);

		// FileNames is a lazily created shared instance, built on first use and reused by later
		// dialogs.
		FileNames fn = FileNames.instance;
		if (fn == null) {
			fn = new FileNames();
			FileNames.instance = fn;
		}

		// Only the first image is requested here, with the listener as callback; its path is
		// AdManager.imageBase followed by the file name.
		fn.load(this.slideshowTask, AdManager.imageBase + images[0]);

		// The rest of the slideshow is handed to DelayedSlideshow, which runs on the switcher's
		// message queue three seconds later with the same image list.
		contentView.postDelayed(
				new DelayedSlideshow(this, showThese, contentView), 3000L);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taps anywhere on the root content view reach onClick; unless that view has the skip id,
		// they take the same path as the install button.
		this.contentView.setOnClickListener(this);
	}

	private void bindTitle(TextView titleView) {
		int level = offer.level;
		String title = null;

		// Levels 1 to 3 get the incentive text, unless shown as non-incentive. Any other level,
		// including 0 or a negative level, falls back to the non-incentive title. Part 2 is used
		// when the offer has no action, part 3 when it has one.
		if ((level > 3) || (level <= 0) || (this.nonIncentive)) {
			title = offer.nonIncentiveTitle;
		} else if (offer.getAction() == null) {
			title = messages.getLevelPart(level, 2);
		} else {
			title = messages.getLevelPart(level, 3);
		}

		// APP_NAME is a placeholder, so with appName "Puzzle" the title "Get APP_NAME free"
		// becomes "Get Puzzle free".
		if (title != null) {
			title = title.replace("APP_NAME", offer.appName);
		}

		// An empty title or the literal string "null" counts as no title, and the view is hidden
		// so it takes no space.
		if ((title != null) && (!title.equals(""))
				&& (!title.equalsIgnoreCase("null"))) {
			titleView.setText(title);
		} else
			titleView.setVisibility(View.GONE);
	}

	/**
	 * Builds HTML for the description: a tick line for the download step, a second tick line for
	 * the offer action when there is one, and any promo text on top.
	 */
	private void bindDescription(TextView descriptionView) {
		descriptionView.setGravity(Gravity.LEFT);

		String description = null;
		int level = offer.level;
		if ((level > 3) || (level <= 0) || (this.nonIncentive)) {
			description = "✔       " + offer.nonIncentiveText;
		} else {
			String action = offer.getAction();
			// Part 4 is the download line and part 5 the action line; a missing part 4 falls back
			// to a fixed download sentence.
			String text = messages.getLevelPart(level, 4);

			if (text != null)
				description = "✔       " + text;
			else {
				description = "✔       Download this App.";
			}
			// For example, level 2 with an action, part 4 "Install it" and part 5 " to win" gives
			// "✔       Install it<BR>✔       ", then actionText, then " to win".
			if (action != null) {
				text = messages.getLevelPart(level, 5);
				if (text != null) {
					description += "<BR>✔       " + offer.actionText + text;
				}
			}

		}

		// Promo text goes above the tick lines, separated from them by an HTML line break.
		String extra = offer.promoText;

		if ((extra != null) && (!extra.equals(""))
				&& (!extra.equalsIgnoreCase("null"))) {
			description = extra + "<BR>" + description;
		}

		// Newlines become <BR> because Html.fromHtml treats plain line breaks as spaces; APP_NAME
		// is then replaced by the app name.
		if (description != null) {
			description = description.replace("\n", "<BR>");
			description = description.replace("APP_NAME", offer.appName);
		}

		if ((description != null) && (!description.equals(""))
				&& (!description.equalsIgnoreCase("null"))) {
			descriptionView.setText(Html.fromHtml(description));
		} else
			descriptionView.setVisibility(View.GONE);
	}

	@Override
	public final ViewGroup createContentView() {
		int orientation = this.baseContext.getResources().getConfiguration().orientation;
		// Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value, including
		// undefined, gets the landscape layout.
		boolean portrait = orientation == 1;

		if (portrait) {
			LinearLayout imageBox = new LinearLayout(this.baseContext);
			imageBox.setBackgroundColor(-1895825408);
			imageBox.setOrientation(1);
			// The three children's weights add up to this sum: text block 5, image 8 and button
			// row 2, so the image gets 8/15 of the height.
			imageBox.setWeightSum(15.0F);

			int spacing = (int) (20.0F * JsonUtils.fileStore
					.scale(this.baseContext));
			imageBox.setPadding(spacing, spacing, spacing, spacing);

			LinearLayout innerBox = new LinearLayout(this.baseContext);
			LinearLayout.LayoutParams innerBoxParams = new LinearLayout.LayoutParams(
					-1, 0);
			innerBoxParams.weight = 5.0F;

			float cornerRadius = 4.0F * JsonUtils.fileStore
					.scale(this.baseContext);
			GradientDrawable innerBoxBackground = new GradientDrawable();
			innerBoxBackground.setColor(-1118482);
			innerBoxBackground.setCornerRadius(cornerRadius);
			innerBox.setBackgroundDrawable(innerBoxBackground);
			innerBox.setOrientation(1);
			// Title box 2 plus description 4 fill the six parts, giving the title a third of the
			// text block.
			innerBox.setWeightSum(6.0F);

			spacing = (int) JsonUtils.fileStore.scale(this.baseContext, 15.0F);
			innerBox.setPadding(spacing, 0, spacing, 0);
			imageBox.addView(innerBox, innerBoxParams);

			LinearLayout titleBox = new LinearLayout(this.baseContext);
			LinearLayout.LayoutParams titleBoxParams = new LinearLayout.LayoutParams(
					-1, 0);
			titleBoxParams.weight = 2.0F;

			cornerRadius = 4.0F * JsonUtils.fileStore.scale(this.baseContext);
			GradientDrawable titleBoxBackground = new GradientDrawable();
			titleBoxBackground.setColor(-1118482);
			titleBoxBackground.setCornerRadius(cornerRadius);
			titleBox.setBackgroundDrawable(titleBoxBackground);
			titleBox.setOrientation(1);
			titleBox.setWeightSum(1.0F);

			int hSpacing = (int) JsonUtils.fileStore
					.scale(this.baseContext, 5.0F);
			// Horizontal padding comes from scale and vertical padding from scaleHeight, so the
			// two axes can grow by different factors.
			int vSpacing = (int) JsonUtils.fileStore.scaleHeight(
					this.baseContext, 5.0F);
			titleBox.setPadding(hSpacing, vSpacing, hSpacing, vSpacing);
			innerBox.addView(titleBox, titleBoxParams);

			TextView titleView = new TextView(this.baseContext);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					-2, 0);
			// Gravity 17 centers in both directions.
			titleParams.gravity = 17;
			titleParams.weight = 1.0F;

			titleView.setGravity(17);
			titleView.setTypeface(null, 1);
			bindTitle(titleView);

			DisplayMetrics metrics = this.baseContext.getResources()
					.getDisplayMetrics();
			float scaleFactor = JsonUtils.fileStore.scale(this.baseContext);
			// setTextSize takes sp, so the 28 is divided by density and multiplied by the factor
			// from JsonUtils.fileStore; density 2 and factor 1.5 give (int) 21.
			int titleSizePx = (int) (28.0F / metrics.density * scaleFactor);
			titleView.setTextSize(titleSizePx);
			titleView.setTextColor(-32512);
			titleBox.addView(titleView, titleParams);

			ImageView dividerView = new ImageView(this.baseContext);
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					-1, (int) JsonUtils.fileStore.scaleHeight(
							this.baseContext, 3.0F));
			dividerParams.gravity = 48;

			spacing = (int) JsonUtils.fileStore.scale(this.baseContext, 20.0F);
			dividerView.setPadding(spacing, 0, spacing, 0);
			// The divider is a solid strip, its height from scaleHeight, in the same color value
			// as the title text.
			dividerView.setImageDrawable(new ColorDrawable(-32512));
			titleBox.addView(dividerView, dividerParams);

			TextView descriptionView = new TextView(this.baseContext);
			LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
					-1, 0);
			descriptionParams.weight = 4.0F;
			descriptionParams.gravity = 17;

			hSpacing = (int) JsonUtils.fileStore.scale(this.baseContext, 25.0F);
			vSpacing = (int) JsonUtils.fileStore.scaleHeight(this.baseContext,
					2.0F);
			descriptionView.setGravity(17);

			metrics = this.baseContext.getResources().getDisplayMetrics();
			scaleFactor = JsonUtils.fileStore.scale(this.baseContext);
			int descriptionSizePx = (int) (22.0F / metrics.density * scaleFactor);

			descriptionView.setTextSize(descriptionSizePx);
			descriptionView.setPadding(hSpacing, vSpacing, hSpacing, vSpacing);
			descriptionView.setTypeface(null, 1);
			descriptionView.setTextColor(-1354546365);
			innerBox.addView(descriptionView, descriptionParams);

			RelativeLayout productBox = new RelativeLayout(this.baseContext);
			LinearLayout.LayoutParams productBoxParams = new LinearLayout.LayoutParams(
					-1, 0);
			productBoxParams.weight = 8.0F;

			// The product area fills 8 of the 15 parts; the switcher and spinner are stacked
			// inside it in a RelativeLayout.
			productBox.setBackgroundColor(1426063360);
			imageBox.addView(productBox, productBoxParams);

			ImageSwitcher productImage = new ImageSwitcher(this.baseContext);
			RelativeLayout.LayoutParams productImageParams = new RelativeLayout.LayoutParams(
					-1, -1);
			// onClick compares against these three ids, and only 87455, set on the skip text, is
			// handled differently.
			productImage.setId(87454);
			productImage.setOnClickListener(this);
			productImage.setBackgroundColor(1426063360);
			// The factory gives the switcher the stretched ImageViews it alternates between.
			productImage.setFactory(new FitXyImageFactory(this));
			productBox.addView(productImage, productImageParams);

			ProgressBar loadingSpinner = new ProgressBar(this.baseContext);
			RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
					-2, -2);
			// Rule 13 centers the spinner over the image area while the first picture loads.
			loadingParams.addRule(13);
			productBox.addView(loadingSpinner, loadingParams);

			RelativeLayout buttonContainer = new RelativeLayout(this.baseContext);
			LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(
					-1, 0);
			buttonContainerParams.weight = 2.0F;

			cornerRadius = 4.0F * JsonUtils.fileStore.scale(this.baseContext);
			GradientDrawable buttonContainerBg = new GradientDrawable();
			buttonContainerBg.setColor(-1118482);
			buttonContainerBg.setCornerRadius(cornerRadius);
			buttonContainer.setBackgroundDrawable(buttonContainerBg);

			int containerPadding = (int) (2.0F * JsonUtils.fileStore
					.scale(this.baseContext));
			buttonContainer.setPadding(containerPadding, containerPadding,
					containerPadding, containerPadding);
			imageBox.addView(buttonContainer, buttonContainerParams);

			Button installButton = new Button(this.baseContext);
			RelativeLayout.LayoutParams installButtonParams = new RelativeLayout.LayoutParams(
					-2, -2);
			installButtonParams.addRule(13);

			cornerRadius = 4.0F * JsonUtils.fileStore.scale(this.baseContext);
			GradientDrawable installButtonBg = new GradientDrawable();
			installButtonBg.setColor(-9920711);
			installButtonBg.setCornerRadius(cornerRadius);
			installButton.setBackgroundDrawable(installButtonBg);

			hSpacing = (int) JsonUtils.fileStore.scale(this.baseContext, 30.0F);
			vSpacing = (int) JsonUtils.fileStore.scaleHeight(this.baseContext,
					5.0F);
			installButton.setPadding(hSpacing, vSpacing, hSpacing, vSpacing);

			metrics = this.baseContext.getResources().getDisplayMetrics();
			scaleFactor = JsonUtils.fileStore.scale(this.baseContext);
			int installButtonSizePx = (int) (24.0F / metrics.density * scaleFactor);

			installButton.setTextSize(installButtonSizePx);
			installButton.setTypeface(null, 1);
			// The button and skip labels come straight from offer.buttonText and offer.skipText.
			installButton.setText(offer.buttonText);
			installButton.setTextColor(-1179683);
			installButton.setId(87456);
			installButton.setOnClickListener(this);
			buttonContainer.addView(installButton, installButtonParams);

			TextView cancelButton = new TextView(this.baseContext);
			cancelButton.setId(87455);
			cancelButton.setOnClickListener(this);
			RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
					-2, -2);
			// Rules 15 and 11 center the skip text vertically and pin it to the right edge, while
			// the install button stays centered.
			cancelButtonParams.addRule(15);
			cancelButtonParams.addRule(11);

			spacing = (int) JsonUtils.fileStore.scale(this.baseContext, 20.0F);
			int bottomSpacing = (int) JsonUtils.fileStore.scaleHeight(
					this.baseContext, 20.0F);
			cancelButton.setPadding(spacing, bottomSpacing, spacing,
					bottomSpacing);

			metrics = this.baseContext.getResources().getDisplayMetrics();
			scaleFactor = JsonUtils.fileStore.scale(this.baseContext);
			int cancelButtonSizePx = (int) (15.0F / metrics.density * scaleFactor);

			cancelButton.setTextSize(cancelButtonSizePx);
			cancelButton.setText(offer.skipText);
			cancelButton.setTextColor(-6710887);
			buttonContainer.addView(cancelButton, cancelButtonParams);

			// startSlideshow runs last and may dismiss the dialog if an image file is missing; the
			// layout is still returned.
			bindDescription(descriptionView);

			startSlideshow(productImage, loadingSpinner);
			return imageBox;
		}

		LinearLayout content = new LinearLayout(this.baseContext);
		content.setBackgroundColor(-1895825408);

		// In landscape the row is horizontal: the slideshow takes 6 of 10 parts of the width and
		// the text column 4.
		content.setWeightSum(10.0F);
		content.setOrientation(0);

		int contentSpacing = (int) (20.0F * JsonUtils.fileStore
				.scale(this.baseContext));
		content.setPadding(contentSpacing, contentSpacing, contentSpacing,
				contentSpacing);

		RelativeLayout imageContainer = new RelativeLayout(this.baseContext);
		LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(
				0, -1);
		imageContainerParams.weight = 6.0F;

		imageContainer.setBackgroundColor(1426063360);
		content.addView(imageContainer, imageContainerParams);

		ImageSwitcher imageSwitcher = new ImageSwitcher(this.baseContext);
		RelativeLayout.LayoutParams imageSwitcherParams = new RelativeLayout.LayoutParams(
				-1, -1);
		imageSwitcher.setId(87454);
		imageSwitcher.setOnClickListener(this);
		imageSwitcher.setBackgroundColor(1426063360);
		imageSwitcher.setFactory(new FitXyImageFactory(this));
		imageContainer.addView(imageSwitcher, imageSwitcherParams);

		ProgressBar progressBar = new ProgressBar(this.baseContext);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				-2, -2);
		progressBarParams.addRule(13);
		imageContainer.addView(progressBar, progressBarParams);

		LinearLayout infoContainer = new LinearLayout(this.baseContext);
		LinearLayout.LayoutParams infoContainerParams = new LinearLayout.LayoutParams(
				0, -1);
		infoContainerParams.weight = 4.0F;

		float infoRadius = 4.0F * JsonUtils.fileStore.scale(this.baseContext);
		GradientDrawable infoBg = new GradientDrawable();
		infoBg.setColor(-1118482);
		infoBg.setCornerRadius(infoRadius);
		infoContainer.setBackgroundDrawable(infoBg);

		infoContainer.setOrientation(1);
		// Title 1, description 5, install row 1 and skip row 1 share the column's eight parts.
		infoContainer.setWeightSum(8.0F);

		int infoPadding = (int) (2.0F * JsonUtils.fileStore
				.scale(this.baseContext));
		infoContainer.setPadding(infoPadding, infoPadding, infoPadding,
				infoPadding);
		content.addView(infoContainer, infoContainerParams);

		LinearLayout titleContainer = new LinearLayout(this.baseContext);
		LinearLayout.LayoutParams titleContainerParams = new LinearLayout.LayoutParams(
				-1, 0);
		titleContainerParams.weight = 1.0F;

		float titleRadius = 4.0F * JsonUtils.fileStore.scale(this.baseContext);
		GradientDrawable titleBg = new GradientDrawable();
		titleBg.setColor(-1118482);
		titleBg.setCornerRadius(titleRadius);
		titleContainer.setBackgroundDrawable(titleBg);

		titleContainer.setOrientation(1);
		titleContainer.setWeightSum(1.0F);

		int titleHPad = (int) JsonUtils.fileStore
				.scale(this.baseContext, 5.0F);
		titleContainer.setPadding(titleHPad, 0, titleHPad, 0);
		infoContainer.addView(titleContainer, titleContainerParams);

		TextView titleTextView = new TextView(this.baseContext);
		LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(
				-2, -2);
		titleTextViewParams.gravity = 17;
		titleTextViewParams.weight = 1.0F;

		titleTextView.setGravity(17);
		titleTextView.setTypeface(null, 1);
		bindTitle(titleTextView);

		DisplayMetrics titleMetrics = this.baseContext.getResources()
				.getDisplayMetrics();
		float titleScale = JsonUtils.fileStore.scale(this.baseContext);
		int titleTextPx = (int) (28.0F / titleMetrics.density * titleScale);

		titleTextView.setTextSize(titleTextPx);
		titleTextView.setTextColor(-32512);
		titleContainer.addView(titleTextView, titleTextViewParams);

		ImageView titleSeparator = new ImageView(this.baseContext);
		LinearLayout.LayoutParams titleSeparatorParams = new LinearLayout.LayoutParams(
				-1, (int) JsonUtils.fileStore.scaleHeight(this.baseContext,
						2.0F));
		titleSeparatorParams.gravity = 48;

		int separatorPad = (int) JsonUtils.fileStore.scale(this.baseContext,
				20.0F);
		titleSeparator.setPadding(separatorPad, 0, separatorPad, 0);
		titleSeparator.setImageDrawable(new ColorDrawable(-32512));
		titleContainer.addView(titleSeparator, titleSeparatorParams);

		TextView descTextView = new TextView(this.baseContext);
		LinearLayout.LayoutParams descTextViewParams = new LinearLayout.LayoutParams(
				-1, 0);
		descTextViewParams.weight = 5.0F;

		descTextView.setGravity(17);
		DisplayMetrics descMetrics = this.baseContext.getResources()
				.getDisplayMetrics();
		float descScale = JsonUtils.fileStore.scale(this.baseContext);
		int descTextPx = (int) (22.0F / descMetrics.density * descScale);

		descTextView.setTextSize(descTextPx);

		int descHPad = (int) JsonUtils.fileStore.scale(this.baseContext, 10.0F);
		int descVPad = (int) JsonUtils.fileStore.scaleHeight(this.baseContext,
				10.0F);
		descTextView.setPadding(descHPad, descVPad, descHPad, descVPad);
		descTextView.setTypeface(null, 1);
		descTextView.setTextColor(-1354546365);
		infoContainer.addView(descTextView, descTextViewParams);

		LinearLayout installContainer = new LinearLayout(this.baseContext);
		LinearLayout.LayoutParams installContainerParams = new LinearLayout.LayoutParams(
				-2, 0);
		installContainerParams.weight = 1.0F;
		installContainerParams.gravity = 17;

		infoContainer.addView(installContainer, installContainerParams);

		Button installBtn = new Button(this.baseContext);
		LinearLayout.LayoutParams installBtnParams = new LinearLayout.LayoutParams(
				-2, -2);
		installBtnParams.gravity = 17;

		float installRadius = 4.0F * JsonUtils.fileStore.scale(this.baseContext);
		GradientDrawable installBg = new GradientDrawable();
		installBg.setColor(-9920711);
		installBg.setCornerRadius(installRadius);
		installBtn.setBackgroundDrawable(installBg);

		int installHPad = (int) JsonUtils.fileStore.scale(this.baseContext,
				25.0F);
		int installVPad = (int) JsonUtils.fileStore.scaleHeight(
				this.baseContext, 5.0F);
		installBtn.setPadding(installHPad, installVPad, installHPad,
				installVPad);

		DisplayMetrics installMetrics = this.baseContext.getResources()
				.getDisplayMetrics();
		float installScale = JsonUtils.fileStore.scale(this.baseContext);
		int installTextPx = (int) (24.0F / installMetrics.density * installScale);

		installBtn.setTextSize(installTextPx);
		installBtn.setTypeface(null, 1);
		installBtn.setText(offer.buttonText);
		installBtn.setTextColor(-1179683);
		installBtn.setId(87456);
		installBtn.setOnClickListener(this);
		installContainer.addView(installBtn, installBtnParams);

		LinearLayout skipContainer = new LinearLayout(this.baseContext);
		LinearLayout.LayoutParams skipContainerParams = new LinearLayout.LayoutParams(
				-2, 0);
		skipContainerParams.weight = 1.0F;
		skipContainerParams.gravity = 17;

		infoContainer.addView(skipContainer, skipContainerParams);

		TextView skipBtn = new TextView(this.baseContext);
		skipBtn.setId(87455);
		skipBtn.setOnClickListener(this);
		LinearLayout.LayoutParams skipBtnParams = new LinearLayout.LayoutParams(
				-2, -2);
		// Gravity 85 is bottom plus right, which puts the skip text in the lower right of its row;
		// only bottom padding is applied vertically.
		skipBtnParams.gravity = 85;

		int skipHPad = (int) JsonUtils.fileStore
				.scale(this.baseContext, 20.0F);
		int skipVPad = (int) JsonUtils.fileStore.scaleHeight(this.baseContext,
				20.0F);
		skipBtn.setPadding(skipHPad, 0, skipHPad, skipVPad);

		DisplayMetrics skipMetrics = this.baseContext.getResources()
				.getDisplayMetrics();
		float skipScale = JsonUtils.fileStore.scale(this.baseContext);
		int skipTextPx = (int) (15.0F / skipMetrics.density * skipScale);

		skipBtn.setTextSize(skipTextPx);
		skipBtn.setText(offer.skipText);
		skipBtn.setTextColor(-6710887);
		skipContainer.addView(skipBtn, skipBtnParams);

		bindDescription(descTextView);

		startSlideshow(imageSwitcher, progressBar);
		return content;
	}

	@Override
	public final void show() {
		if (this.activity != null) {
			this.activity.onAdShown(this.offer);
		}
		super.show();
		AdStatsStore.recordView(this.baseContext, this.offer.adId,
				this.offer.packageName, this.nonIncentive);
		sShowing = true;
	}

	@Override
	public final void onBackPressed() {
		// Back only closes the dialog once AdManager is initialized; otherwise the press is
		// ignored.
		if (AdManager.initialized)
			super.onBackPressed();
	}

	@Override
	public final void onClick(View v) {
		// Taps are ignored while the base dialog's shown flag is false.
		if (!this.shown) {
			return;
		}
		if (v.getId() == 87455) {
			dismissWithSlide();
			return;
		}
		// When offline, a separate alert asks the user to switch the network on and the offer
		// dialog stays open, so nothing is recorded or opened.
		if (!AccountUtil.isOnline(this.baseContext)) {
			AlertDialog.Builder b = new AlertDialog.Builder(this.baseContext);
			b.setIcon(this.baseContext.getApplicationInfo().icon);
			String label = this.baseContext.getPackageManager()
					.getApplicationLabel(
							this.baseContext.getApplicationInfo()).toString();
			// The alert title is the host app's label, with appName as the fallback if the label
			// is null.
			b.setTitle(label != null ? label.toString() : this.offer.appName);
			String msg = "";
			// Levels 1 to 3 get the offer wording and any other level gets the generic wording.
			switch (this.offer.level) {
			case 1:
			case 2:
			case 3:
				msg = "To Avail this offer Switch On your Network Connection.";
				break;
			default:
				msg = "To continue kindly Switch On your Network Connection first.";
			}

			b.setMessage(msg);
			b.setPositiveButton("Ok", null);
			AlertDialog dialog = b.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return;
		}
		if ((this.activity != null) && (this.offer != null)) {
			this.activity.onAdClicked(this.offer);
		}
		// The click is recorded only after the online check passes, so offline taps never count.
		AdStatsStore.recordClick(this.baseContext, this.offer.adId,
				this.offer.packageName, this.nonIncentive);
		String trackingUrl = this.offer.link;
		String packageName = this.offer.packageName;
		// With no usable link, the store page for packageName opens directly and a download is
		// recorded without the package checks below.
		if ((trackingUrl == null) || (trackingUrl.equals(""))
				|| (trackingUrl.equalsIgnoreCase("null"))) {
			AccountUtil.openStore(this.baseContext, packageName);
			AdManager.recordDownload(packageName, this.nonIncentive);
			dismiss();
			return;
		}

		// A download is recorded only for packages whose name starts with "com." and that have a
		// positive versionCode. Otherwise the ad counts as installed at once.
		if ((packageName.startsWith("com.")) && (this.offer.versionCode > 0)) {
			AdManager.recordDownload(packageName, this.nonIncentive);
		} else {
			AdManager.recordCurrentInstall();
		}
		Context context = this.baseContext;
		// The link prefix selects the target: app://, t:// (Twitter), f:// (Facebook),
		// g:// (Google+), i:// (Instagram) or a plain http(s) URL.
		if ((trackingUrl != null) && (trackingUrl != "")
				&& (trackingUrl.length() >= 5)) {
			if (trackingUrl.startsWith("app://")) {
				try {
					String app = trackingUrl.substring("app://".length());
					if (app != null)
						AccountUtil.openStore(context, app);
				}
				catch (Exception localException) {
				}
			}
			else if (trackingUrl.startsWith("t://")) {
				String name = trackingUrl.substring("t://".length());
				Intent i = null;
				try {
					context.getPackageManager().getPackageInfo(
							"com.twitter.android", 0);
					i = new Intent("android.intent.action.VIEW", Uri
							.parse("twitter://user?screen_name=" + name));
					i.addFlags(268435456);
				} catch (Exception e) {
					i = new Intent("android.intent.action.VIEW",
							Uri
									.parse("https://twitter.com/#" + name));
				}
				context.startActivity(i);
			} else if (trackingUrl.startsWith("f://")) {
				String name = trackingUrl.substring("f://".length());
				Intent i = null;
				try {
					context.getPackageManager().getPackageInfo(
							"com.facebook.katana", 0);
					i = new Intent("android.intent.action.VIEW",
							Uri.parse("fb://page/" + name));
				} catch (Exception e) {
					i = new Intent("android.intent.action.VIEW",
							Uri.parse("https://www.facebook.com/" + name));
				}
				context.startActivity(i);
			} else if (trackingUrl.startsWith("g://")) {
				String name = trackingUrl.substring("g://".length());

				Uri uri = Uri.parse("https://plus.google.com/" + name + "/posts");
				// Here the Google+ app is tried by setting its package on the intent, and
				// ActivityNotFoundException falls back to any handler for the same URI.
				try {
					Intent i = new Intent("android.intent.action.VIEW", uri);
					i.setPackage("com.google.android.apps.plus");
					context.startActivity(i);
				}
				catch (ActivityNotFoundException nfe) {
					Intent i = new Intent("android.intent.action.VIEW", uri);
					context.startActivity(i);
				}
			} else if (trackingUrl.startsWith("i://")) {
				String name = trackingUrl.substring("i://".length());
				// The _u path is sent to the Instagram app; if that cannot start, the plain
				// profile URL opens in any handler.
				Uri uri = Uri.parse("http://instagram.com/_u/" + name);
				Intent i = new Intent("android.intent.action.VIEW", uri);
				i.setPackage("com.instagram.android");
				try {
					context.startActivity(i);
				} catch (ActivityNotFoundException nfe) {
					Intent alt = new Intent("android.intent.action.VIEW", Uri
							.parse("http://instagram.com/" + name));
					context.startActivity(alt);
				}
			} else if (trackingUrl.startsWith("http")) {
				// Any link starting with http goes through a chooser titled "Open Link..", so the
				// user picks the app.
				Intent i = Intent.createChooser(new Intent(
						"android.intent.action.VIEW", Uri.parse(trackingUrl)),
						"Open Link..");
				context.startActivity(i);
			}
		}
		// Each online click that gets this far ends by dismissing the dialog, whatever was opened.
		dismiss();
	}
}
