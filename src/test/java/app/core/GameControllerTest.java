package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.core.GameModes.FrameSource;
import app.core.GameModes.GameMode;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Contacts of the JBox2D world reaching the game's rules through GameController, in a round run
 * frame by frame as the game loop runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameControllerTest {
	private GameController controller;
	private FruitSlashGame game;

	/**
	 * Starts a fresh game on each call, so one test can play two rounds; controller and game are
	 * read only after the PlayScreen is set.
	 */
	private void play(GameMode mode) throws Exception {
		MainActivity activity = GameDriver.start();
		GameDriver.menuReady();
		activity.setScreen(new PlayScreen(activity, mode));
		controller = GameState.getInstance().controller;
		game = controller.fruitGame;
	}

	/** A box thrown as FruitSlashGame throws one: dynamic, group -2, from a screen point. */
	private Body launch(FrameSource source, float x, float y, float vy) {
		BodyDef def = new BodyDef();
		def.type = 3;
		// x and y are pixels on the 1280 by 768 test screen; the viewport turns them into world
		// coordinates.
		controller.viewport.convert(new Vector22(x, y), def.position);
		def.velocity.y = vy;
		Body body = controller.world.createBody(def);
		Shape box = new Shape();
		box.setAsBox(0.8f, 0.8f);
		FixtureDef fixture = new FixtureDef();
		fixture.shape = box;
		fixture.density = 1;
		// In Box2D filtering, a shared negative group index means these bodies never collide with
		// one another.
		fixture.filter.groupIndex = -2;
		body.addFixture(fixture);
		body.userData = new AnimatedSprite(source);
		return body;
	}

	private static void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y 384 is half of the 768-pixel height, so every move runs along the middle of the
		// screen.
		GameActivity.gameLoop.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 384, 0));
	}

	/** Drags the finger to and fro along the middle of the screen, one move a frame, until done. */
	private void swipeUntil(BooleanSupplier done) {
		touch(MotionEvent.ACTION_DOWN, 440);
		// At most 60 moves; alternating x 440 and 840 sweeps the knife to and fro across x 640,
		// where these tests launch.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			touch(MotionEvent.ACTION_MOVE, i % 2 == 0 ? 840 : 440);
			GameDriver.frame();
		}
		touch(MotionEvent.ACTION_UP, 440);
	}

	private boolean inWorld(Body body) {
		for (Body b = controller.world.bodies; b != null; b = b.next) {
			if (b == body)
				return true;
		}
		return false;
	}

	private int count(FrameSource source) {
		int n = 0;
		for (Body b = controller.world.bodies; b != null; b = b.next) {
			// Every body must carry an AnimatedSprite as userData, or this cast fails the test.
			if (((AnimatedSprite) b.userData).source == source)
				n++;
		}
		return n;
	}

	@Test
	public void fruitThrownThroughTheKnifeIsCutInHalvesForTwoPoints() throws Exception {
		play(GameMode.CLASSIC);
		Body fruit = launch(FrameSource.APPLE, 640, 600, 10);
		swipeUntil(() -> FruitSlashGame.getScore() > 0);
		assertEquals(2, FruitSlashGame.getScore());
		assertFalse(inWorld(fruit));
		assertEquals(2, count(FrameSource.CUTFRUIT));
		assertEquals(1, count(FrameSource.JUICE));
	}

	@Test
	public void fruitFallingToTheBoundaryIsRemovedAndInClassicCountsAMiss() throws Exception {
		play(GameMode.CLASSIC);
		// Starts below the 768-pixel screen, so it reaches the boundary without a swipe.
		Body fruit = launch(FrameSource.PEAR, 640, 800, -5);
		GameDriver.framesUntil(() -> !inWorld(fruit));
		assertFalse(inWorld(fruit));
		assertEquals(1, game.missCount);

		// Only CLASSIC counts a fallen fruit as a miss.
		play(GameMode.TIMEATTACK);
		Body other = launch(FrameSource.PEAR, 640, 800, -5);
		GameDriver.framesUntil(() -> !inWorld(other));
		assertFalse(inWorld(other));
		assertEquals(0, game.missCount);
	}

	@Test
	public void knifeTouchingABombStartsTheBombPathToGameOver() throws Exception {
		play(GameMode.CLASSIC);
		Body bomb = launch(FrameSource.BOMB, 640, 600, 10);
		swipeUntil(() -> !game.bombs.isEmpty());
		assertTrue(game.bombs.contains(bomb));
		assertTrue(FruitSlashGame.isBombHit());
		assertEquals(0, FruitSlashGame.getScore());
		// The bomb hit does not switch screens at once; game over comes only after more frames.
		assertFalse(GameActivity.screen instanceof GameOverScreen);
		assertTrue(GameDriver.switched() instanceof GameOverScreen);
	}
}
