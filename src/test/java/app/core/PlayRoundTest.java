package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.core.GameModes.FrameSource;
import app.core.GameModes.GameMode;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Rounds played through PlayScreen and FruitSlashGame as the game loop runs them: touches go to the
 * loop view, and each frame moves the clock the game reads (app.core is instrumented) by 16 ms. The
 * game's random numbers are seeded, so each round is the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi", instrumentedPackages = "app.core")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRoundTest {
	/**
	 * Every fruit body any frame has seen, so lost() can count those that are gone since.
	 */
	private final Set<Body> seen = new HashSet<Body>();
	private MainActivity activity;
	private int frames;

	/** Opens the game at the main menu, then starts a round as the mode screen does. */
	private void start(GameMode mode, long seed) throws Exception {
		// the clock starts at a date, as on a device
		ShadowSystemClock.advanceBy(Duration.ofDays(20000));
		activity = GameDriver.start();
		GameDriver.menuReady();
		// The game's Random is a private static field; it is seeded before the PlayScreen exists,
		// so the whole round follows the seed.
		Field random = FruitSlashGame.class.getDeclaredField("random");
		random.setAccessible(true);
		((Random) random.get(null)).setSeed(seed);
		activity.setScreen(new PlayScreen(activity, mode));
		seen.clear();
		frames = 0;
	}

	private void frame() {
		// Moves the main looper's clock 16 ms before drawing, so each frame is about one step at
		// 60 fps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		GameDriver.frame();
		frames++;
		// Queued icons are fruits too; lost() tells them apart by playing.
		for (Body b = world(); b != null; b = b.next)
			if (BodyUtil.isFruit(sprite(b).source))
				seen.add(b);
	}

	private void until(BooleanSupplier done, int maxFrames) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("not reached in " + maxFrames + " frames", i < maxFrames);
			frame();
		}
	}

	private static void touch(int action, float x, float y) {
		GameActivity.gameLoop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * One stroke to the bodies, each line drawn to one of them once nothing else is in its way (a lone
	 * body: or after 40 frames), aimed where it is when the knife then laid touches it; held until the
	 * knife is taken away.
	 */
	private void slice(Body... cut) {
		List<Body> left = new ArrayList<Body>(List.of(cut));
		// The stroke starts 70 px to the left of the first body.
		Vector22 at = ahead(cut[0]);
		at.x -= 70;
		touch(MotionEvent.ACTION_DOWN, at.x, at.y);
		for (int i = 0; i < 100 && !left.isEmpty(); i++) {
			// Bodies cut since the last frame need no line.
			left.removeIf(b -> !alive(b));
			// && binds tighter than ||: a lone body is aimed at after 40 frames, any body once its
			// line is free; at most one line a frame.
			for (Body b : left)
				if (i >= 40 && cut.length == 1 || free(at, b, cut)) {
					at = ahead(b);
					touch(MotionEvent.ACTION_MOVE, at.x, at.y);
					left.remove(b);
					if (left.isEmpty()) // on through the last one, so it is touched by two segments
						touch(MotionEvent.ACTION_MOVE, at.x + 40, at.y);
					break;
				}
			frame();
		}
		// Two frames with the knife still down let the contacts register before it is lifted.
		frame();
		frame();
		touch(MotionEvent.ACTION_UP, at.x, at.y);
		frame();
	}

	/** Where the body is two steps on, when a knife laid now touches it. */
	private static Vector22 ahead(Body b) {
		Vector22 p = screen(b);
		// Velocity times 100/30 gives the offset in pixels: (3, 6) moves the point by (+10, -20);
		// y is subtracted because screen y runs against world y.
		p.x += b.linearVelocity.x * 100 / 30;
		p.y -= b.linearVelocity.y * 100 / 30;
		return p;
	}

	/** True if the line from a to the body, and 40 px on, meets nothing else. */
	private static boolean free(Vector22 a, Body b, Body... skip) {
		Vector22 to = ahead(b);
		// Checks both segments that slice lays: up to the body, and 40 px on past it.
		return clear(a, to, skip) && clear(to, new Vector22(to.x + 40, to.y), skip);
	}

	/** True if the line from a to b passes clear of every whole fruit and bomb but these, as they will be then. */
	private static boolean clear(Vector22 a, Vector22 b, Body... skip) {
		Vector22 d = new Vector22(b.x - a.x, b.y - a.y);
		for (Body o = world(); o != null; o = o.next) {
			// Only whole fruits and bombs can stand in the way; every other body is skipped.
			if (List.of(skip).contains(o) || !whole(o) && sprite(o).source != FrameSource.BOMB)
				continue;
			Vector22 q = ahead(o);
			// t is where q projects onto the segment, clamped to 0..1 so the nearest point stays
			// on it.
			float t = Math.max(0, Math.min(1, ((q.x - a.x) * d.x + (q.y - a.y) * d.y) / (d.x * d.x + d.y * d.y)));
			// Blocked when closer than 1.45 half widths: with a halfWidth of 40, under 58 px.
			if (Math.hypot(q.x - a.x - t * d.x, q.y - a.y - t * d.y) < sprite(o).halfWidth * 1.45f)
				return false;
		}
		return true;
	}

	private static FruitSlashGame game() {
		return GameState.getInstance().controller.fruitGame;
	}

	private static Body world() {
		return game().physicsWorld.bodies;
	}

	private static AnimatedSprite sprite(Body b) {
		return (AnimatedSprite) b.userData;
	}

	private static Vector22 screen(Body b) {
		return game().vectorMath.copy(b.transform.position);
	}

	private static boolean alive(Body body) {
		for (Body b = world(); b != null; b = b.next)
			if (b == body)
				return true;
		return false;
	}

	private static int count(FrameSource source) {
		int n = 0;
		for (Body b = world(); b != null; b = b.next)
			if (sprite(b).source == source)
				n++;
		return n;
	}

	/** Whole fruits (or bombs) well inside the screen. */
	private static List<Body> onScreen(boolean bombs) {
		List<Body> out = new ArrayList<Body>();
		for (Body b = world(); b != null; b = b.next) {
			// Well inside means 150 px from the sides, 100 from the top and 168 from the bottom of
			// the 768-pixel height; invisible sprites are left out.
			Vector22 p = screen(b);
			if (bombs ? sprite(b).source == FrameSource.BOMB : whole(b))
				if (sprite(b).visible && p.x > 150 && p.x < 1130 && p.y > 100 && p.y < 600)
					out.add(b);
		}
		return out;
	}

	private static boolean whole(Body b) {
		// A fruit sprite that is playing is not whole; launchers() takes those as queued icons.
		return BodyUtil.isFruit(sprite(b).source) && !sprite(b).playing;
	}

	/** The first of these that a stroke can cut alone; null if none. */
	private static Body alone(List<Body> bodies) {
		// Each body is tried with a stroke that starts 70 px to its left, as slice starts.
		for (Body b : bodies)
			if (free(new Vector22(ahead(b).x - 70, ahead(b).y), b, b))
				return b;
		return null;
	}

	/** The queued fruit icons (PIPELINE, ONESHOT), head first. */
	private static List<Body> launchers() {
		List<Body> out = new ArrayList<Body>();
		for (Body b = world(); b != null; b = b.next)
			if (BodyUtil.isFruit(sprite(b).source) && sprite(b).playing)
				out.add(b);
		// Ascending world x, so the leftmost icon is the head.
		out.sort((a, b) -> Float.compare(a.transform.position.x, b.transform.position.x));
		return out;
	}

	private int lifeIcons() {
		int n = 0;
		// Life icons are NO_ACTION sprites that have a bitmap.
		for (Body b = world(); b != null; b = b.next)
			if (sprite(b).source == FrameSource.NO_ACTION && sprite(b).bitmap != null)
				n++;
		return n;
	}

	/** Whole fruits (or queued icons) that were in the world and are gone. */
	private int lost(boolean queued) {
		int n = 0;
		for (Body b : seen)
			if (!alive(b) && sprite(b).playing == queued)
				n++;
		return n;
	}

	private static boolean over() {
		return GameActivity.screen instanceof GameOverScreen;
	}

	@Test
	public void classicSliceScoresTwoMissesCostLivesAndThreeEndTheRound() throws Exception {
		start(GameMode.CLASSIC, 1);
		assertEquals(3, lifeIcons());
		// At least two, so another fruit remains after the cut.
		until(() -> onScreen(false).size() >= 2 && alone(onScreen(false)) != null, 600);
		Body fruit = alone(onScreen(false));
		FrameSource kind = sprite(fruit).source;
		slice(fruit);
		assertFalse(alive(fruit));
		assertEquals(2, FruitSlashGame.getScore());
		assertEquals(2, count(FrameSource.CUTFRUIT));
		// A cut banana leaves no juice.
		assertEquals(kind == FrameSource.BANANA ? 0 : 1, count(FrameSource.JUICE));
		until(() -> game().missCount > 0, 600);
		frame();
		assertEquals(2, lifeIcons());
		// only whole fruits that fall count, not the halves of the cut one (nor a bomb)
		until(() -> {
			// Minus one: the cut fruit is seen and gone, but it is no miss.
			assertEquals(lost(false) - 1, game().missCount);
			return over();
		}, 2000);
		assertTrue(game().missCount >= 3);
		assertEquals(2, GamePrefs.getBestScore(activity, GameMode.CLASSIC));
	}

	@Test
	public void classicKnifeOnBombEndsTheRound() throws Exception {
		start(GameMode.CLASSIC, 2);
		until(() -> !onScreen(true).isEmpty(), 2000);
		slice(onScreen(true).get(0));
		assertTrue(FruitSlashGame.isBombHit());
		// Game over must follow within 12 frames of the bomb.
		until(PlayRoundTest::over, 12);
		assertTrue(game().missCount < 3);
	}

	@Test
	public void timeAttackBombCostsTenAndTheClockEndsTheRound() throws Exception {
		start(GameMode.TIMEATTACK, 1);
		frame();
		assertEquals(59, game().timeRemaining);
		// Played up to at least 12, so the bomb's 10-point cost leaves a positive score, as 12
		// becomes 2.
		while (FruitSlashGame.getScore() < 12) {
			until(() -> alone(onScreen(false)) != null, 600);
			slice(alone(onScreen(false)));
		}
		int score = FruitSlashGame.getScore();
		until(() -> alone(onScreen(true)) != null, 2000);
		Body bomb = alone(onScreen(true));
		slice(bomb);
		assertEquals(score - 10, FruitSlashGame.getScore());
		assertFalse(alive(bomb));
		// The bomb state clears within 100 frames without ending the round.
		until(() -> !FruitSlashGame.isBombHit(), 100);
		assertFalse(over());
		until(PlayRoundTest::over, 4000);
		assertTrue(game().timeRemaining <= 0);
		// 59 s of 16 ms frames is more than 3687 frames.
		assertTrue(frames * 16 > 59000);
	}

	@Test
	public void sensaiRunsNinetySecondsWithoutBombs() throws Exception {
		start(GameMode.SENSAI, 1);
		until(() -> alone(onScreen(false)) != null, 600);
		slice(alone(onScreen(false)));
		assertEquals(2, FruitSlashGame.getScore());
		until(() -> {
			assertEquals(0, count(FrameSource.BOMB));
			return over();
		}, 6000);
		// 89000 / 16 is 5562.5, so at least 5563 frames, inside the 6000 cap.
		assertTrue(frames * 16 > 89000);
		assertEquals(2, GamePrefs.getBestScore(activity, GameMode.SENSAI));
	}

	@Test
	public void pipelineScoresOnlyTheHeadsTypeAndEndsWhenTheQueueIsFull() throws Exception {
		start(GameMode.PIPELINE, 1);
		// Waits for a head and a fruit of its type on screen.
		until(() -> !launchers().isEmpty() && !fruitsOf(sprite(launchers().get(0)).source, true).isEmpty(), 600);
		Body head = launchers().get(0);
		slice(fruitsOf(sprite(head).source, true).get(0));
		// each cut that matches the head at the time removes it and scores 2
		assertFalse(alive(head));
		int score = FruitSlashGame.getScore();
		// Heads may have gone before this cut, so the score is checked against every queued icon
		// now gone.
		assertEquals(2 * lost(true), score);
		// a fruit of another type than the head's is cut but scores nothing and leaves the queue
		until(() -> !launchers().isEmpty() && alone(fruitsOf(sprite(launchers().get(0)).source, false)) != null, 600);
		head = launchers().get(0);
		Body other = alone(fruitsOf(sprite(head).source, false));
		slice(other);
		assertFalse(alive(other));
		assertEquals(score, FruitSlashGame.getScore());
		assertTrue(alive(head));
		until(PlayRoundTest::over, 2000);
		// the head has reached the pipe's left end (1280 - 514), where the upper limit stands
		assertTrue(screen(launchers().get(0)).x < 1280 - 514 + 50);
	}

	/** The whole fruits on screen of the given type, or of other types. */
	private static List<Body> fruitsOf(FrameSource type, boolean same) {
		List<Body> found = onScreen(false);
		found.removeIf(b -> (sprite(b).source == type) != same);
		return found;
	}

	@Test
	public void oneShotClearsStagesInOneStrokeAndEndsWithTheStage() throws Exception {
		start(GameMode.ONESHOT, 1);
		AnimatedSprite indicator = null;
		// The last NO_ACTION sprite with a bitmap is the stage indicator.
		for (Body b = world(); b != null; b = b.next)
			if (sprite(b).source == FrameSource.NO_ACTION && sprite(b).bitmap != null)
				indicator = sprite(b);
		assertSame(FruitSprites.getIndicatorFrames()[0], indicator.bitmap);
		frame();
		Bitmap shown = indicator.bitmap;
		for (int tries = 0; FruitSlashGame.getLevel() < 2; tries++) {
			assertTrue(tries < 25);
			List<Body> targets = launchers();
			List<Body> cut = new ArrayList<Body>();
			// pick rebuilds the list each frame until every target has a fruit.
			until(() -> pick(cut), 300);
			slice(cut.toArray(new Body[0]));
			frame();
			// a stroke that also cut a fruit no target asks for cleared nothing, and the next volley is tried
			if (alive(targets.get(0))) {
				assertSame(shown, indicator.bitmap);
				continue;
			}
			for (Body target : targets)
				assertFalse(alive(target));
			assertNotSame(shown, indicator.bitmap);
			shown = indicator.bitmap;
		}
		// the fifth clear refilled the timer, so the round outlasts the first bar (about 1730 frames)
		until(() -> frames >= 1800, 1800);
		assertFalse(over());
		until(PlayRoundTest::over, 2000);
		// The best for ONESHOT is the stage reached.
		assertEquals(2, GamePrefs.getBestScore(activity, GameMode.ONESHOT));
	}

	/** One whole fruit on screen for each target, left to right; false while there are none. */
	private static boolean pick(List<Body> cut) {
		cut.clear();
		List<Body> spare = onScreen(false);
		if (launchers().isEmpty())
			return false;
		for (Body target : launchers()) {
			Body found = null;
			for (Body b : spare)
				if (sprite(b).source == sprite(target).source)
					found = b;
			if (found == null)
				return false;
			spare.remove(found);
			cut.add(found);
		}
		cut.sort((a, b) -> Float.compare(screen(a).x, screen(b).x));
		return true;
	}

	@Test
	public void hudShowsEachModesFigures() throws Exception {
		start(GameMode.CLASSIC, 1);
		// Saved after the round started; the next frame already shows this best.
		GamePrefs.saveBestScore(activity, 50, GameMode.CLASSIC);
		frame();
		assertTrue(GameDriver.texts.contains("Score 0"));
		assertTrue(GameDriver.texts.contains("Best Score 50"));
		assertTrue(GameDriver.texts.contains("3 miss & Gameover"));
		PlayScreen play = (PlayScreen) GameActivity.screen;
		assertFalse(GameDriver.bitmaps.contains(play.clockSprite.bitmap));

		start(GameMode.TIMEATTACK, 1);
		frame();
		assertTrue(GameDriver.texts.contains("00:59"));
		assertTrue(GameDriver.texts.contains("Best Score 0"));
		play = (PlayScreen) GameActivity.screen;
		assertTrue(GameDriver.bitmaps.contains(play.clockSprite.bitmap));

		start(GameMode.ONESHOT, 1);
		frame();
		play = (PlayScreen) GameActivity.screen;
		assertTrue(GameDriver.texts.contains("Stage1"));
		assertFalse(GameDriver.texts.contains("Score 0"));
		// The bar's drawn width at the start; after 200 frames, 3.2 s, it must be narrower.
		float full = GameDriver.places.get(GameDriver.bitmaps.indexOf(play.progressEndSprite.bitmap)).width();
		for (int i = 0; i < 200; i++)
			frame();
		assertTrue(GameDriver.places.get(GameDriver.bitmaps.indexOf(play.progressEndSprite.bitmap)).width() < full);
	}

	@Test
	public void pauseShowsTheDialogAndStopsTheLoopResumeAndModesLeave() throws Exception {
		start(GameMode.CLASSIC, 1);
		frame();
		PlayScreen play = (PlayScreen) GameActivity.screen;
		GameDriver.tap(play.pauseButton.bounds);
		PauseDialog dialog = shownDialog();
		assertFalse(running());
		tap(dialog, 750, 610); // Resume
		assertTrue(running());
		assertSame(play, GameActivity.screen);

		activity.onBackPressed();
		dialog = shownDialog();
		assertFalse(running());
		tap(dialog, 400, 610); // Modes
		assertTrue(GameActivity.screen instanceof ModeSelectScreen);
		assertTrue(running());
	}

	private PauseDialog shownDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		PauseDialog dialog = (PauseDialog) activity.getSupportFragmentManager().findFragmentByTag("pause");
		assertNotNull(dialog);
		assertTrue(dialog.getDialog().isShowing());
		// let the slide-in finish; touches are ignored until then
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return dialog;
	}

	/**
	 * Sends only an ACTION_UP, 20 px inside the corner given.
	 */
	private static void tap(PauseDialog dialog, float x, float y) {
		// the menu view inside the fragment's frame; x, y is a button's corner
		((ViewGroup) dialog.getView()).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 20, y + 20, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean running() throws Exception {
		// Reads the loop's private "running" field through reflection.
		Field running = GameActivity.gameLoop.getClass().getDeclaredField("running");
		running.setAccessible(true);
		return running.getBoolean(GameActivity.gameLoop);
	}
}
