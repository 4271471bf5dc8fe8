/*
 * Runs the game in a base activity. onCreate sets up a fullscreen, keep-screen-on window, builds a
 * new GameLoop view, graphics handler and input handler into static fields, shows the loop and
 * asks the subclass's createScreen for the first screen. Resume, pause, back and destroy are
 * forwarded to the current screen and the loop. setScreen swaps screens under a class lock, and
 * the static accessors give other code the current graphics, screen and loop.
 */
package com.obralin.gameframework.impl;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import app.core.AndroidGraphicsHandler;
import app.core.AppNavigator;
import app.core.DisplayScaler;
import core.GameHost;
import core.GameLoop;
import app.core.GameScreen;
import app.core.GameSetup;
import app.core.SoundManager;
import core.InputHandler;

/**
 * Base activity for the game; the loop, graphics, input and screen are static so the screens and
 * the loop reach the current activity's ones.
 */
public abstract class GameActivity extends FragmentActivity implements GameHost {

	public static volatile GameScreen screen;
	public static AndroidGraphicsHandler graphics;
	private static InputHandler input;
	public static GameSetup resourceIds;
	public static GameLoop gameLoop;
	/**
	 * A fixed id given to each activity's loop view, set after the screen is created.
	 */
	private static int viewId = 69905;

	/**
	 * Set to this in onCreate and used by subclasses as their context; it is null before then.
	 */
	public GameActivity activity;

	@TargetApi(14)
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.detectPlatform();
		//Hiding window title bar
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		new DisplayScaler(this);
		getApplication().setTheme(GameSetup.AppBaseTheme);
		WindowManager.LayoutParams attribs = getWindow().getAttributes();
		// OR-ing keeps the flags already set on the window.
		attribs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(attribs);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each activity, a recreated one too, gets its own loop view, graphics and input.
		gameLoop = new GameLoop(this);
		graphics = new AndroidGraphicsHandler(this);
		input = new InputHandler(this);
		SoundManager.init(this);

		activity = this;

		setContentView(gameLoop);

		// The last activity's screen was disposed with it, so each activity makes its own.
		screen = createScreen();
		gameLoop.setId(viewId);
	}

	@Override
	public void onStart() {
		//Flurry Startup
		if (AppNavigator.flurryEnabled && !AppNavigator.sessionStarted) {

			FlurryAgent.onStartSession(this, AppNavigator.getFlurryKey(
			        this,
			        getResources()
			                .getString(
			                        AndroidGraphicsHandler.com_flurry_product_api_key)));
			AppNavigator.sessionStarted = true;
		}
		super.onStart();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		gameLoop.resume();
		// The loop resumes before the screen, and onPause undoes them in reverse order.
		screen.resume();
	}

	@Override
	public void onPause() {
		screen.pause();
		gameLoop.pause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		// super is not called, so the default back handling that finishes the activity does not
		// run; the current screen alone handles back.
		screen.backPressed();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The screen is disposed before super.onDestroy; setScreen is not used here, so
		// GameScreen.reset does not run.
		screen.dispose();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public static AndroidGraphicsHandler getGraphics() {
		return graphics;
	}

	@Override
	public final InputHandler getInput() {
		return input;
	}

	@Override
	public final void setScreen(GameScreen screen) {
		synchronized (GameActivity.class) {
			if (GameActivity.screen != null) {
				// On the first call there is no old screen; otherwise reset runs before the old
				// screen is disposed.
				GameScreen.reset();
				GameActivity.screen.dispose();
			}
			screen.resume();
			// Published only after resume returns, so readers of the volatile field see a screen
			// that has been resumed.
			GameActivity.screen = screen;
		}
	}

	public static GameSetup getResourceIds() {
		return resourceIds;
	}

	public static GameScreen getScreen() {
		return screen;
	}

	public static void stopGameLoop() {
		gameLoop.stopThread();
	}

	public static void startGameLoop() {
		gameLoop.resume();
	}

}
