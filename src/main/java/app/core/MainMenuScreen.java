package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity$2;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.core.Graphics.ImageFormat;

import com.obralin.fruitslash.InAppBillingActivity;
import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

public final class MainMenuScreen extends GameScreen
{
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
	boolean playRequested;
	boolean busy;
	
	private boolean soundOn;
	/**
	 * Set when this screen is left for another one;
	 * onPause() then recycles the menu bitmaps.
	 */
	private boolean exiting;
	private Sprite pendingButton;
	
	public MainMenuScreen(GameActivity gameActivity)
	{
		super(gameActivity);
		
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		MusicStarter.playSound(FragmentActivity$2.ͺ, gameActivity);
		
		renderer = GameActivity.getGraphics();
		
		this.textPaint.setColor(Color.YELLOW);
		this.textPaint.setTextSize(DisplayScaler.applyScale(60));
		this.textPaint.setTypeface(FragmentActivity$2.ˈ);
		
		soundOn = GamePrefs.isSoundEnabled(gameActivity);		
		
		/*
		 * BACKGROUND IMAGE
		 */
		backgroundImage = renderer.loadRgb565Texture("mainbg.jpg");
		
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
		upgradeButton = renderer.loadMaskedTexture("getpro.png", "getprof.png", ImageFormat.RGB565);
		if (upgradeButton == null)
		{
			upgradeButton = renderer.loadMaskedResourceTexture(R.drawable.getpro, R.drawable.getprof, ImageFormat.RGB565);
		}
		
		/*
		 * SETUP BUTTONS
		 */
		layoutButtons();
		
		// Rating prompt counter: "pref" goes up by one on each qualifying arrival. When it is
		// above 3 the prompt may show, and the counter restarts at 0 and then becomes 1. Starting
		// from 0, the fifth arrival triggers it, then every fourth after that. If offline, the
		// prompt is skipped but the counter still resets.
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
			if (AppNavigator.isOnline(gameActivity)) {
				// Dialogs must be shown on the UI thread, and this constructor may not run there.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						new ConnectFacebookDialog(MainMenuScreen.this.gameActivity).show();
					}
				});
			}
		}
	}
	
	/**
	 * Places every button from fixed reference coordinates, so calling it again undoes the
	 * downward shift that selectButton applies. Sound, sound-off and record share the play
	 * button's row, and upgrade shares its column.
	 */
	private void layoutButtons()
	{
		this.playButton.setX(DisplayScaler.scaleWidth(560));
		this.playButton.setY(DisplayScaler.scaleHeight(320));
		
		this.soundButton.setX(DisplayScaler.scaleWidth(1100));
		this.soundButton.setY(this.playButton.y);
		
		this.soundOffButton.setX(DisplayScaler.scaleWidth(1100));
		this.soundOffButton.setY(this.playButton.y);
		
		this.shareButton.setX(DisplayScaler.scaleWidth(10));
		this.shareButton.setY(DisplayScaler.scaleHeight(600));
		
		this.upgradeButton.setX(this.playButton.x);
		this.upgradeButton.setY(DisplayScaler.scaleHeight(600));
		
		this.moreAppsButton.setX(DisplayScaler.scaleWidth(1070));
		this.moreAppsButton.setY(DisplayScaler.scaleHeight(575));
		
		this.recordButton.setX(DisplayScaler.scaleWidth(10));
		this.recordButton.setY(this.playButton.y);
	}
	
	@Override
	protected void onPause()
	{		
		MusicPlayer musicPlayer = FragmentActivity$2.ͺ;
		
		musicPlayer.player.stop();
		synchronized (musicPlayer) {
			musicPlayer.playing = false;
		}
		
		// Bitmaps are recycled only when leaving for another screen. A plain pause keeps them so
		// the menu can be drawn again on return.
		if (this.exiting)
		{
			activity.runOnUiThread(new RecycleRunnable(this));
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{		
		// Re-runs the pending selection. Each call lowers the unselected buttons a little further
		// until one passes the screen edge and the action fires.
		selectButton(pendingButton);
	}
	
	@Override
	protected void onStop()
	{		
		MusicPlayer musicPlayer = FragmentActivity$2.ͺ;
	
		musicPlayer.player.stop();
		synchronized (musicPlayer) {
			musicPlayer.playing = false;
		}
		
		super.onStop();
	}
	
	@Override
	protected void onStart()
	{
		MusicStarter.playSound(FragmentActivity$2.ͺ, activity);
		
		layoutButtons();
		
		// Queues a button sprite when its currentId no longer matches lastUsedId.
		if (this.moreAppsButton.currentId != this.moreAppsButton.lastUsedId)
		{
			this.recycleQueue.add(this.moreAppsButton);
		}
		if (this.playButton.currentId != this.playButton.lastUsedId)
		{
			this.recycleQueue.add(this.playButton);
		}
		if (this.shareButton.currentId != this.shareButton.lastUsedId)
		{
			this.recycleQueue.add(this.shareButton);
		}
		if (this.recordButton.currentId != this.recordButton.lastUsedId)
		{
			this.recycleQueue.add(this.recordButton);
		}
		if (this.upgradeButton.currentId != this.upgradeButton.lastUsedId)
		{
			this.recycleQueue.add(this.upgradeButton);
		}
	}
	
	@Override
	protected void onEnter()
	{
		super.onEnter();

	}
	
	@Override
	protected void onDraw()
	{
		renderer.drawTexture(backgroundImage, 0, 0, DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
		renderer.canvas.drawBitmap(playButton.bitmap, null, playButton.bounds, renderer.paint);
		renderer.canvas.drawBitmap(moreAppsButton.bitmap, null, moreAppsButton.bounds, renderer.paint);
		renderer.canvas.drawBitmap(shareButton.bitmap, null, shareButton.bounds, renderer.paint);
		renderer.canvas.drawBitmap(recordButton.bitmap, null, recordButton.bounds, renderer.paint);

		// The upgrade button is drawn only until a purchase is recorded; onTouch ignores it under
		// the same condition.
		if (!GamePrefs.isPurchased(this.activity))
		{
			renderer.canvas.drawBitmap(upgradeButton.bitmap, null, upgradeButton.bounds, renderer.paint);
		}

		if (soundOn) {
			renderer.canvas.drawBitmap(soundButton.bitmap, null, soundButton.bounds, renderer.paint);	
		}else {
			renderer.canvas.drawBitmap(soundOffButton.bitmap, null, soundOffButton.bounds, renderer.paint);	
		}
		

		if(busy){
			renderer.canvas.drawText("Loading. . . ",
					DisplayScaler.scaleHeight(530),
					DisplayScaler.scaleWidth(550),
					textPaint);
		}
	}

	@Override
	protected void onTouch(TouchEvent touch)
	{
		// Only touch type 1 is handled here. Any other type, and any tap ignored while busy, falls
		// through to super.onTouch.
		switch(touch.type)
		{
		case 1:
				
			// Both sound sprites share one position, so either bounds check matches the same spot
			// whichever icon is shown.
			if (touchIn(touch, soundButton.bounds) || touchIn(touch, soundOffButton.bounds)) {
				if (busy) break;
				
				SoundEffect clickSound = FragmentActivity$2.ʼ;
				// The click is played only if sound was enabled before the toggle. Turning sound
				// on is therefore silent, and turning it off still clicks.
				if (GamePrefs.isSoundEnabled(gameActivity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				if(!soundOn)
					soundOn = true;
				else
					soundOn = false;
				GamePrefs.setSoundEnabled(gameActivity, soundOn);
				
				// Reads the stored preference back rather than soundOn, so music follows exactly
				// what was saved.
				if ( !GamePrefs.isSoundEnabled(activity)) {
					MusicPlayer musicPlayer = FragmentActivity$2.ͺ;
					musicPlayer.player.stop();
					synchronized (musicPlayer) {
						musicPlayer.playing = false;
					}
				} else {
					MusicStarter.playSound(FragmentActivity$2.ͺ, gameActivity);
				}
				return;
			}
			else if (touchIn(touch, playButton.bounds) )
			{
				if (this.busy) break;
				EventLogger.putParam("click", "on play");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffect clickSound = FragmentActivity$2.ʼ;
				if (GamePrefs.isSoundEnabled(gameActivity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				// playRequested lets LoadTask open the mode screen itself if the tap arrives
				// before the sprites finish loading.
				this.playRequested = true;
				this.selectButton(this.playButton);
				return;
			}
			else if (touchIn(touch, this.moreAppsButton.bounds) )
			{
				if (this.busy) break;
				EventLogger.putParam("click", "on more apps");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffect clickSound = FragmentActivity$2.ʼ;
				if (GamePrefs.isSoundEnabled(gameActivity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.moreAppsButton);
				return;
			}
			else if (touchIn(touch, this.shareButton.bounds) )
			{
				if (this.busy) break;
				EventLogger.putParam("click", "on facebook");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffect clickSound = FragmentActivity$2.ʼ;
				if (GamePrefs.isSoundEnabled(gameActivity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.shareButton);
				return;
			}
			else if(touchIn(touch, this.recordButton.bounds))
			{
				if(this.busy) break;
				EventLogger.putParam("click", "on records");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffect clickSound = FragmentActivity$2.ʼ;
				if (GamePrefs.isSoundEnabled(gameActivity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.recordButton);
				return;
			}
			else if (touchIn(touch, this.upgradeButton.bounds))
			{
				if (this.busy || GamePrefs.isPurchased(activity)) break;
				EventLogger.putParam("click", "on upgrade");
				EventLogger.logEvent("MAIN_SCREEN");
				SoundEffect clickSound = FragmentActivity$2.ʼ;
				if (GamePrefs.isSoundEnabled(gameActivity)) {
					clickSound.soundPool.play(clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				this.busy = true;
				this.selectButton(this.upgradeButton);
				return;
			}
			break;
		}
		
		super.onTouch(touch);
	}
	
	/**
	 * Null means nothing is pending, and the call does nothing. Each call moves every button
	 * except the selected one down by applyScale(10). The action runs only once play or record has
	 * dropped below the screen height. If play is selected, play stays put, so record's descent
	 * decides the timing.
	 */
	private void selectButton(Sprite button)
	{
		if (button == null)
			return;
		
		this.pendingButton = button;
		
		if (button != this.upgradeButton)
		{
			this.upgradeButton.setY(this.upgradeButton.y + DisplayScaler.applyScale(10));
		}
		if (button != this.recordButton)
		{
			this.recordButton.setY(this.recordButton.y + DisplayScaler.applyScale(10));
		}
		if (button != this.playButton)
		{
			this.playButton.setY(this.playButton.y + DisplayScaler.applyScale(10));
		}
		if (button != this.shareButton)
		{
			this.shareButton.setY(this.shareButton.y + DisplayScaler.applyScale(10));
		}
		if (button != this.moreAppsButton)
		{
			this.moreAppsButton.setY(this.moreAppsButton.y + DisplayScaler.applyScale(10));
		}
		
		// Until this holds, pendingButton stays set, so later calls keep the buttons moving.
		if (this.playButton.y > DisplayScaler.getScreenHeight() ||
				this.recordButton.y > DisplayScaler.getScreenHeight())
		{
			if (button == this.upgradeButton)
			{
				Intent upgradeDialog = new Intent(gameActivity, InAppBillingActivity.class);
				this.activity.startActivity(upgradeDialog);
				
				this.pendingButton = null;
				this.busy = false;
			}
			else if (button == this.recordButton) {
				// Must be set before setScreen so the pause that follows recycles this screen's
				// bitmaps.
				this.exiting=true;
				this.soundManager.setScreen(new GameModeMenu(activity));
				
				this.pendingButton = null;
				this.busy = false;
			}
			else if (button == this.moreAppsButton)
			{
				if (AppNavigator.isMarketAvailable(gameActivity))
				{
					openDeveloperPage(gameActivity);
				}
				
				// No screen change happens here, so the buttons are put back in place for when the
				// menu is shown again.
				layoutButtons();
				this.pendingButton = null;
				
				this.busy = false;
			}
			else if (button == this.playButton)
			{
				// If the sprites are not ready yet, a new progress indicator and load are started;
				// busy stays true until that load ends.
				if (FruitSprites.initialized && this.playRequested)
				{
					this.busy = false;
					
					this.exiting = true;
					this.soundManager.setScreen(new ModeSelectScreen(this.activity));
				}
				else
				{
					this.showProgress();
				}
				
				this.pendingButton = null;
			}
			else if(button == this.shareButton)
			{
				this.busy = false;
				if(AppNavigator.isOnline(this.activity))
				{
					this.shareApp();
				}
				else
				{
					AppNavigator.showToast(this.gameActivity, "No internet connection");
				}
				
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
		// Returns without doing anything when no market is available or on the Amazon build.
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
		this.busy = true;
		final RelativeLayout layout = new RelativeLayout(this.activity);
		
		this.progressBar = new ProgressBar(this.gameActivity);
		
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
				MainMenuScreen.this.new LoadTask().execute();
			}
		});
	}
	
	/**
	 * Loads the fruit sprites off the UI thread. onPostExecute runs on the UI thread, clears busy,
	 * hides the progress bar, and opens the mode screen if play was tapped in the meantime.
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
			// Only the side effect is needed; the returned instance is ignored.
			FruitSprites.getInstance(this.screen.gameActivity);
			return null;
		}
		
		@Override
		protected void onPostExecute(final Object o)
		{
			// Cleared before hiding the indicator so taps work as soon as loading ends.
			this.screen.busy = false;
			
			this.screen.activity.runOnUiThread(new HideProgressRunnable(this));
			
			if (this.screen.playRequested) {
				this.screen.soundManager.setScreen(new ModeSelectScreen(this.screen.activity));
			}
		}
	}
}
