/*
 * Runs the game's main menu. The constructor loads every button sprite, falling back from asset
 * files to packaged resources, lays the buttons out, may offer a rating dialog, and starts a
 * background load of the fruit sprites behind a progress bar. A tap on an action button marks the
 * screen busy and picks that button. Each update then slides every other button down until the
 * play or record button leaves the screen, and only then runs the chosen action. The busy flag
 * gates taps until the action or the load completes, and the exiting flag tells dispose to recycle
 * the menu bitmaps.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.SharedAssets;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.core.ImageFormats.ImageFormat;

import com.obralin.fruitslash.InAppBillingActivity;
import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

public final class MainMenuScreen extends GameScreen
{
	/**
	 * Yellow anti-aliased paint for the Loading text, sized by DisplayScaler from a 60-unit base.
	 */
	private final Paint textPaint;
	
	Sprite backgroundImage;
	Sprite playButton;
	Sprite shareButton;
	Sprite recordButton;
	Sprite moreAppsButton;
	Sprite soundButton;
	Sprite soundOffButton;
	Sprite upgradeButton;
	
	private AndroidGraphicsHandler renderer;
	ProgressBar progressBar;
	/**
	 * Set when play is tapped, so that either the slide animation or a finishing LoadTask can
	 * switch to ModeSelectScreen.
	 */
	boolean playRequested;
	/**
	 * True while a tap's slide animation or the sprite load is running; action taps are ignored
	 * while it is set, and present draws the Loading text.
	 */
	boolean busy;
	
	/**
	 * Cached copy of the sound preference. The sound button flips it, and present uses it to
	 * choose between the on and off icons.
	 */
	private boolean soundOn;
	/**
	 * Set when this screen is left for another one;
	 * dispose() then recycles the menu bitmaps.
	 */
	private boolean exiting;
	/**
	 * Button currently sliding out; update feeds it to selectButton each frame until an action
	 * clears it to null.
	 */
	private Sprite pendingButton;
	
	public MainMenuScreen(GameActivity gameActivity)
	{
		super(gameActivity);
		
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Starts menu music as soon as the screen is built; pause, dispose and the sound toggle
		// stop it again.
		ShareDoneCallback.playSound(SharedAssets.menuMusic, gameActivity);
		
		renderer = GameActivity.getGraphics();
		
		this.textPaint.setColor(Color.YELLOW);
		this.textPaint.setTextSize(DisplayScaler.applyScale(60));
		this.textPaint.setTypeface(SharedAssets.font);
		
		soundOn = GamePrefs.isSoundEnabled(gameActivity);		
		
		/*
		 * BACKGROUND IMAGE
		 */
		backgroundImage = renderer.loadRgb565Texture("mainbg.jpg");
		
		// Assets are tried first by file name, and a null result falls back to the drawable
		// resource packaged with the app; every button below follows the same pattern.
		if (backgroundImage == null) {
			backgroundImage = renderer.loadResourceRgb565Texture(R.drawable.mainbg);
		}
		/*
		 * PLAY BUTTON
		 */
		playButton = renderer.loadMaskedTexture("playf.png", "play.png", ImageFormat.RGB565);
		if (playButton == null)
		{
			playButton = renderer.loadMaskedResourceTexture(R.drawable.play, R.drawable.playf, ImageFormat.RGB565);
		}
		
		/*
		 * SOUND ON/OFF BUTTON
		 */
		soundButton = renderer.loadTexture("sound.png", ImageFormat.RGB565);
		if (soundButton == null)
		{
			// The sound icons' resource fallback decodes the bitmap, scales it, then wraps it in a
			// Sprite bounded by the scaled size; a null after scaling leaves the field null.
			Bitmap bitmap = renderer.decodeResourceBitmap(
					R.drawable.sound,
					ImageFormat.RGB565);
			bitmap = AndroidGraphicsHandler.scaleBitmap(bitmap,false);
			if (bitmap == null) {
				soundButton = null;
			}else {
				soundButton = new Sprite(bitmap, ImageFormat.RGB565, AndroidGraphicsHandler.boundsOf(bitmap));
			}
		}
		
		soundOffButton = renderer.loadTexture("soundoff.png", ImageFormat.RGB565);
		if (soundOffButton == null)
		{
			Bitmap bitmap = renderer.decodeResourceBitmap(
					R.drawable.soundoff,
					ImageFormat.RGB565);
			bitmap = AndroidGraphicsHandler.scaleBitmap(bitmap,false);
			if (bitmap == null) {
				soundOffButton = null;
			}else {
				soundOffButton = new Sprite(bitmap, ImageFormat.RGB565, AndroidGraphicsHandler.boundsOf(bitmap));
			}
		}
		
		/*
		 * FACEBOOK BUTTON
		 */
		shareButton = renderer.loadMaskedTexture("sharef.png", "share.png", ImageFormat.RGB565);
		if (shareButton == null)
		{
			shareButton = renderer.loadMaskedResourceTexture(R.drawable.share, R.drawable.sharef, ImageFormat.RGB565);
		}
		
		/*
		 * RECORD BUTTON
		 */
		recordButton = renderer.loadMaskedTexture("recordf.png", "record.png", ImageFormat.RGB565);
		if (recordButton == null)
		{
			recordButton = renderer.loadMaskedResourceTexture(R.drawable.record, R.drawable.recordf, ImageFormat.RGB565);
		}
		
		/*
		 * MORE APPS BUTTON
		 */
		moreAppsButton = renderer.loadMaskedTexture("topfreef.png", "topfreen.png", ImageFormat.RGB565);
		if (moreAppsButton == null)
		{
			moreAppsButton = renderer.loadMaskedResourceTexture(R.drawable.topfreen, R.drawable.topfreef, ImageFormat.RGB565);
		}
		
		/*
		 * UPGRADE BUTTON
		 */
		upgradeButton = renderer.loadMaskedTexture("getprof.png", "getpro.png", ImageFormat.RGB565);
		if (upgradeButton == null)
		{
			upgradeButton = renderer.loadMaskedResourceTexture(R.drawable.getpro, R.drawable.getprof, ImageFormat.RGB565);
		}
		
		/*
		 * SETUP BUTTONS
		 */
		layoutButtons();
		
		// The rating counter only advances on visits while PlayScreen.transitioning is set and no
		// review has been recorded. Starting from a stored 0, visits store 1, 2, 3 and 4; the
		// fifth reads 4, shows the dialog if online, and stores 1, so later prompts come every
		// fourth visit. The counter resets even when offline, so that prompt is skipped.
		if (PlayScreen.transitioning && !GamePrefs.getFlag(activity, "reviewok")) {
			int pref = GamePrefs.getIntValue(activity, "pref");
			
			if (pref > 3) {
				if (AppNavigator.isOnline(gameActivity)) {
					BaseDialogFragment rateApp = new RatingDialogFragment();
					rateApp.show(activity.getSupportFragmentManager(), "");
				}
				pref = 0;
			}
			
			++pref;
			GamePrefs.setIntValue(activity, "pref", pref);
		}
		
		/*
		 * UPON SHOWING MAIN MENU, WE SHOW
		 * A PROGRESS DIALOG WHILE THE FRUIT
		 * SPRITES ARE BEING LOADED
		 */
		showProgress();
		
		/*
		 * Show the connect dialog (first time only)
		 */
		if (!GamePrefs.isFlagSet(gameActivity, "show"))
		{
			// Posted to the UI thread since it creates a dialog; shown only while the show flag is
			// unset and the device is online, and offline visits just skip it.
			if (AppNavigator.isOnline(gameActivity)) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						new ConnectFacebookDialog(MainMenuScreen.this.activity).show();
					}
				});
			}
		}
	}
	
	/**
	 * Places every button from coordinates in a reference layout, scaled to the screen by
	 * DisplayScaler; sound, sound-off and record share the play button's row. It is rerun on
	 * resume and after the more-apps and share actions to undo the downward slide that
	 * selectButton applies.
	 */
	private void layoutButtons()
	{
		this.playButton.setLeft(DisplayScaler.scaleWidth(560));
		this.playButton.setTop(DisplayScaler.scaleHeight(320));
		
		this.soundButton.setLeft(DisplayScaler.scaleWidth(1100));
		this.soundButton.setTop(this.playButton.top);
		
		this.soundOffButton.setLeft(DisplayScaler.scaleWidth(1100));
		this.soundOffButton.setTop(this.playButton.top);
		
		this.shareButton.setLeft(DisplayScaler.scaleWidth(10));
		this.shareButton.setTop(DisplayScaler.scaleHeight(600));
		
		this.upgradeButton.setLeft(this.playButton.left);
		this.upgradeButton.setTop(DisplayScaler.scaleHeight(600));
		
		this.moreAppsButton.setLeft(DisplayScaler.scaleWidth(1070));
		this.moreAppsButton.setTop(DisplayScaler.scaleHeight(575));
		
		this.recordButton.setLeft(DisplayScaler.scaleWidth(10));
		this.recordButton.setTop(this.playButton.top);
	}
	
	@Override
	public void dispose()
	{		
		// Stops the menu music and clears its playing flag under the player's lock, the same steps
		// pause and the sound toggle use.
		MusicPlayer musicPlayer = SharedAssets.menuMusic;
		
		musicPlayer.mediaPlayer.stop();
		synchronized (musicPlayer) {
			musicPlayer.playing = false;
		}
		
		// RecycleRunnable is posted to the UI thread so it can schedule the delayed recycle there.
		if (this.exiting)
		{
			activity.runOnUiThread(new RecycleRunnable(this));
		}
		
		super.dispose();
	}
	
	@Override
	public void update()
	{		
		// Advances the slide animation one step per frame; does nothing while no button is
		// pending.
		selectButton(pendingButton);
	}
	
	@Override
	public void pause()
	{		
		MusicPlayer musicPlayer = SharedAssets.menuMusic;
	
		musicPlayer.mediaPlayer.stop();
		synchronized (musicPlayer) {
			musicPlayer.playing = false;
		}
		
		super.pause();
	}
	
	@Override
	public void resume()
	{
		// Restarts the music stopped in pause and restores button positions that a slide may have
		// moved.
		ShareDoneCallback.playSound(SharedAssets.menuMusic, activity);
		
		layoutButtons();
		
		// Queues each button that has a pressed image, so it shows that image while touched.
		if (this.moreAppsButton.sourceBitmap != this.moreAppsButton.scaledBitmap)
		{
			this.recycleQueue.add(this.moreAppsButton);
		}
		if (this.playButton.sourceBitmap != this.playButton.scaledBitmap)
		{
			this.recycleQueue.add(this.playButton);
		}
		if (this.shareButton.sourceBitmap != this.shareButton.scaledBitmap)
		{
			this.recycleQueue.add(this.shareButton);
		}
		if (this.recordButton.sourceBitmap != this.recordButton.scaledBitmap)
		{
			this.recycleQueue.add(this.recordButton);
		}
		if (this.upgradeButton.sourceBitmap != this.upgradeButton.scaledBitmap)
		{
			this.recycleQueue.add(this.upgradeButton);
		}
	}
	
	@Override
	public void backPressed()
	{
		super.backPressed();

	}
	
	@Override
	public void present()
	{
		// The background is stretched over the whole screen before the buttons are drawn on top of
		// it.
		renderer.drawTexture(backgroundImage, 0, 0, DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
		renderer.canvas.drawBitmap(playButton.bitmap, null, playButton.bounds, renderer.paint);
		renderer.canvas.drawBitmap(moreAppsButton.bitmap, null, moreAppsButton.bounds, renderer.paint);
		renderer.canvas.drawBitmap(shareButton.bitmap, null, shareButton.bounds, renderer.paint);
		renderer.canvas.drawBitmap(recordButton.bitmap, null, recordButton.bounds, renderer.paint);

		// The upgrade button is drawn only until a purchase is recorded; touch ignores it under
		// the same condition.
		if (!GamePrefs.isPurchased(this.activity))
		{
			renderer.canvas.drawBitmap(upgradeButton.bitmap, null, upgradeButton.bounds, renderer.paint);
		}

		// Only one of the two sound icons is drawn; both sit at the same spot, so either one's
		// bounds catch the toggle tap.
		if (soundOn) {
			renderer.canvas.drawBitmap(soundButton.bitmap, null, soundButton.bounds, renderer.paint);	
		}else {
			renderer.canvas.drawBitmap(soundOffButton.bitmap, null, soundOffButton.bounds, renderer.paint);	
		}
		

		// busy covers both the sprite load and a button's slide, so the text also shows during a
		// slide.
		if(busy){
			renderer.canvas.drawText("Loading. . . ",
					DisplayScaler.scaleWidth(530),
					DisplayScaler.scaleHeight(550),
					textPaint);
		}
	}

	@Override
	public void touch(TouchEvent touch)
	{
		// Only touch type 1 is handled here. Any other type, and any tap ignored while busy, falls
		// through to super.touch.
		switch(touch.type)
		{
		case 1:
				
			// The sound toggle acts at once, with no slide, and leaves busy unset; the click sound
			// follows the setting from before the flip.
			if (inBounds(touch, soundButton.bounds) || inBounds(touch, soundOffButton.bounds)) {
				if (busy) break;
				
				SoundEffects clickSound = SharedAssets.clickSound;
				if (GamePrefs.isSoundEnabled(activity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				if(!soundOn)
					soundOn = true;
				else
					soundOn = false;
				// After saving, the saved preference is read back to decide between stopping the
				// music and restarting it.
				GamePrefs.setSoundEnabled(activity, soundOn);
				
				if ( !GamePrefs.isSoundEnabled(activity)) {
					MusicPlayer musicPlayer = SharedAssets.menuMusic;
					musicPlayer.mediaPlayer.stop();
					synchronized (musicPlayer) {
						musicPlayer.playing = false;
					}
				} else {
					ShareDoneCallback.playSound(SharedAssets.menuMusic, activity);
				}
				// Handled taps return here, so super.touch only sees other types, misses, and taps
				// blocked by busy or a completed purchase.
				return;
			}
			else if (inBounds(touch, playButton.bounds) )
			{
				if (this.busy) break;
				EventLogger.putParam("click", "on play");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffects clickSound = SharedAssets.clickSound;
				if (GamePrefs.isSoundEnabled(activity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				// playRequested also makes a LoadTask that finishes during the slide open
				// ModeSelectScreen directly.
				this.busy = true;
				this.playRequested = true;
				this.selectButton(this.playButton);
				return;
			}
			else if (inBounds(touch, this.moreAppsButton.bounds) )
			{
				if (this.busy) break;
				EventLogger.putParam("click", "on more apps");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffects clickSound = SharedAssets.clickSound;
				if (GamePrefs.isSoundEnabled(activity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.moreAppsButton);
				return;
			}
			else if (inBounds(touch, this.shareButton.bounds) )
			{
				if (this.busy) break;
				EventLogger.putParam("click", "on facebook");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffects clickSound = SharedAssets.clickSound;
				if (GamePrefs.isSoundEnabled(activity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.shareButton);
				return;
			}
			else if(inBounds(touch, this.recordButton.bounds))
			{
				if(this.busy) break;
				EventLogger.putParam("click", "on records");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffects clickSound = SharedAssets.clickSound;
				if (GamePrefs.isSoundEnabled(activity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.recordButton);
				return;
			}
			else if (inBounds(touch, this.upgradeButton.bounds))
			{
				if (this.busy || GamePrefs.isPurchased(activity)) break;
				EventLogger.putParam("click", "on upgrade");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffects clickSound = SharedAssets.clickSound;
				if (GamePrefs.isSoundEnabled(activity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.upgradeButton);
				return;
			}
			break;
		}
		
		super.touch(touch);
	}
	
	/**
	 * One animation step: it records the chosen button as pending and moves each of the other four
	 * action buttons down by a scaled 10 units, leaving the chosen one in place. The check below
	 * tests both play and record, because one of them may be the chosen button that does not move.
	 * Example at a 1:1 scale on a 720-high screen: record starts at 320, reaches 720 after 40
	 * steps and exceeds it on the 41st, which runs the action. Each branch ends by clearing
	 * pendingButton, so update stops calling back.
	 */
	private void selectButton(Sprite button)
	{
		if (button == null)
			return;
		
		this.pendingButton = button;
		
		if (button != this.upgradeButton)
		{
			this.upgradeButton.setTop(this.upgradeButton.top + DisplayScaler.applyScale(10));
		}
		if (button != this.recordButton)
		{
			this.recordButton.setTop(this.recordButton.top + DisplayScaler.applyScale(10));
		}
		if (button != this.playButton)
		{
			this.playButton.setTop(this.playButton.top + DisplayScaler.applyScale(10));
		}
		if (button != this.shareButton)
		{
			this.shareButton.setTop(this.shareButton.top + DisplayScaler.applyScale(10));
		}
		if (button != this.moreAppsButton)
		{
			this.moreAppsButton.setTop(this.moreAppsButton.top + DisplayScaler.applyScale(10));
		}
		
		if (this.playButton.top > DisplayScaler.getScreenHeight() ||
				this.recordButton.top > DisplayScaler.getScreenHeight())
		{
			if (button == this.upgradeButton)
			{
				// The billing screen opens as a separate activity, and the menu is unlocked for
				// further taps.
				Intent upgradeDialog = new Intent(activity, InAppBillingActivity.class);
				this.activity.startActivity(upgradeDialog);
				
				this.pendingButton = null;
				this.busy = false;
			}
			else if (button == this.recordButton) {
				// Must be set before setScreen so the dispose that follows recycles this screen's
				// bitmaps.
				this.exiting=true;
				this.activity.setScreen(new GameModeMenu(activity));
				
				this.pendingButton = null;
				this.busy = false;
			}
			else if (button == this.moreAppsButton)
			{
				// openDeveloperPage repeats this availability check and also returns on Amazon
				// builds.
				if (AppNavigator.isMarketAvailable(activity))
				{
					openDeveloperPage(activity);
				}
				
				layoutButtons();
				this.pendingButton = null;
				
				this.busy = false;
			}
			else if (button == this.playButton)
			{
				// If the sprites are ready, the screen switches now. Otherwise showProgress starts
				// another load and keeps busy set, and that LoadTask switches screens when it ends
				// because playRequested is still true.
				if (FruitSprites.initialized && this.playRequested)
				{
					this.busy = false;
					
					this.exiting = true;
					this.activity.setScreen(new ModeSelectScreen(this.activity));
				}
				else
				{
					this.showProgress();
				}
				
				this.pendingButton = null;
			}
			else if(button == this.shareButton)
			{
				// Sharing needs a network connection; offline, a toast is shown instead. In both
				// cases the buttons are put back.
				this.busy = false;
				if(AppNavigator.isOnline(this.activity))
				{
					this.shareApp();
				}
				else
				{
					AppNavigator.showToast(this.activity, "No internet connection");
				}
				
				layoutButtons();
				this.pendingButton = null;
			}
		}
	}
	
	/**
	 * Open the developer page in market
	 * @param activity The activity
	 */
	private static void openDeveloperPage(GameActivity activity)
	{
		// The market check and the Amazon-build check each return without opening anything;
		// otherwise the developer page opens in whatever app handles the web address.
		if(!AppNavigator.isMarketAvailable(activity) || AppNavigator.isAmazonBuild())
			return;
		Uri marketUri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Games");
		Intent developerPage = new Intent(Intent.ACTION_VIEW, marketUri);
		activity.startActivity(developerPage);
	}
	/**
	 * Opens menu to share this app to various 
	 * social networks and communication services
	 * 
	 */
	private void shareApp()
	{
		// A plain-text send intent wrapped in a chooser, so the user picks the target app; the
		// text comes from a string resource.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		
		String shareMessage=this.activity.getResources().getString(R.string.share_via_msg);
		
		shareIntent.putExtra(Intent.EXTRA_TEXT,shareMessage);
		this.activity.startActivity(Intent.createChooser(shareIntent, "Share Via.."));
	}
	/**
	 * Shows a centered progress indicator and starts
	 * loading the fruit sprites in the background
	 */
	private void showProgress()
	{
		// busy is set at once so taps are ignored while the sprites load; the layout and progress
		// bar are built on the calling thread but attached on the UI thread.
		this.busy = true;
		final RelativeLayout layout = new RelativeLayout(this.activity);
		
		this.progressBar = new ProgressBar(this.activity);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		layout.addView(this.progressBar, layoutParams);
		
		this.activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MainMenuScreen.this.activity.addContentView(
						layout,
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
				// The LoadTask is created and executed inside the UI-thread runnable, as AsyncTask
				// requires, and only after the progress bar has been added.
				MainMenuScreen.this.new LoadTask().execute();
			}
		});
	}
	
	/**
	 * Loads the fruit sprites off the UI thread. onPostExecute then runs on the UI thread to
	 * unlock the menu and, if play was already tapped, move on.
	 */
	final class LoadTask extends AsyncTask<Void, Void, Object>
	{
		MainMenuScreen screen;
		
		private LoadTask()
		{
			super();
			screen = MainMenuScreen.this;
		}
		@Override
		protected void onPreExecute()
		{
		}
		
		@Override
		protected Object doInBackground(Void... params)
		{
			// Called only for its loading side effect; the returned instance is discarded, and the
			// play branch later reads FruitSprites.initialized.
			FruitSprites.getInstance(this.screen.activity);
			return null;
		}
		
		@Override
		protected void onPostExecute(final Object o)
		{
			this.screen.busy = false;
			
			// Hiding goes through HideProgressRunnable, which reads the screen's current
			// progressBar field.
			this.screen.activity.runOnUiThread(new HideProgressRunnable(this));
			
			// Still set if play was tapped while loading, so the screen switches here without
			// waiting for the slide.
			if (this.screen.playRequested) {
				this.screen.activity.setScreen(new ModeSelectScreen(this.screen.activity));
			}
		}
	}
}
