package app.core;

import android.support.v4.app.SharedAssets;

import com.obralin.gameframework.impl.GameActivity;

public final class GameController extends PhysicsObject {
	
	public FruitSlashGame fruitGame;
	public final Vector22 touchPoint = new Vector22();
	
	public GameController(final GameActivity activity, 
		       GameModes.GameMode mode, PlayScreen gameScreen, final TextLabel bannerText) {
		
		super();
			
		// world is the one held by the superclass. Gravity is written into the world's existing
		// vector: a scaled value of 15 gives (0, -15).
		final float magnitude = DisplayScaler.applyScale(10.0f);
		final Vector22 g = new Vector22(0, -magnitude);
		final Vector22 gravity = world.gravity;
		gravity.x = g.x;
		gravity.y = g.y;

		// Created after gravity is set and given the same world and scene.
		this.fruitGame = new FruitSlashGame(activity, mode,world, viewport, gameScreen, bannerText);
				
	}

	@Override
	public final void update() {
		this.fruitGame.update();
	}

	@Override
	public final void beginContact(final Contact con) {
		final FruitSlashGame tracker = fruitGame;
		
		// Only edge-and-polygon contacts are handled; everything else goes straight to the superclass.
		if (con instanceof EdgeAndPolygonContact) {
			
			Body fixtureA = null;
			Body fixtureB = null;
			AnimatedSprite pA;
			AnimatedSprite pB;
			
			fixtureA = con.first.body;
			fixtureB = con.second.body;
			
			pA = (AnimatedSprite) fixtureA.userData;
			pB = (AnimatedSprite) fixtureB.userData;
			
			// The two checks are independent. If both fixtures are boundaries, both are added, and
			// in CLASSIC mode each is also passed to onFruitMissed.
			if (pB.source == GameModes.FrameSource.BOUNDARY) {
				tracker.removedItems.add(fixtureA);

				if ( tracker.mode == GameModes.GameMode.CLASSIC)
				tracker.onFruitMissed(fixtureA);
			}
			
			if (pA.source == GameModes.FrameSource.BOUNDARY) {
				tracker.removedItems.add(fixtureB);

				if ( tracker.mode == GameModes.GameMode.CLASSIC)
				tracker.onFruitMissed(fixtureB);
			}
			
			Body fA;
			Body fB;
			
			fA = con.first.body;
			fB = con.second.body;
			
			pA = (AnimatedSprite) fA.userData;
			pB = (AnimatedSprite) fB.userData;
			
			// A bomb hit by the knife
			if (pA.source == GameModes.FrameSource.BOMB && pB.source == GameModes.FrameSource.KNIFE) {
				FruitSlashGame.bombHit = true;
				tracker.bombs.add(fA);//body
				tracker.anchor = tracker.vectorMath.copy(fA.transform.position);//get body location
				tracker.bombHitTime = System.currentTimeMillis();
				final MusicPlayer musicPlayer = SharedAssets.bombFuseMusic;
					musicPlayer.mediaPlayer.stop();
					// Only the playing flag is changed under the player's lock; stop() runs before
					// the lock is taken.
					synchronized (musicPlayer) {
						musicPlayer.playing = false;
					}

			}
			
			if (pB.source == GameModes.FrameSource.BOMB && pA.source == GameModes.FrameSource.KNIFE) {
				FruitSlashGame.bombHit = true;
				tracker.bombs.add(fB);
				
				tracker.anchor = tracker.vectorMath.copy(fB.transform.position);
					
					tracker.bombHitTime = System.currentTimeMillis();
					final MusicPlayer musicPlayer = SharedAssets.bombFuseMusic;
					musicPlayer.mediaPlayer.stop();
					synchronized (musicPlayer) {
						musicPlayer.playing = false;
					}
			}
			
			// In pipeline mode, a playing item that reaches the upper limit goes to the bomb list
			if (tracker.mode == GameModes.GameMode.PIPELINE) {
				if (pA.source == GameModes.FrameSource.PIPE_LINE_UPPER_LIMIT
						&& pB.playing)
					tracker.bombs.add(fB);

				if (pB.source == GameModes.FrameSource.PIPE_LINE_UPPER_LIMIT
						&& pA.playing)
					tracker.bombs.add(fA);
			}
		}
		// The superclass is called for every contact, after the game handling.
		super.beginContact(con);
	}

	@Override
	public final void endContact(final Contact con) {
			final FruitSlashGame tracker = fruitGame;
				
				if (con instanceof EdgeAndPolygonContact) {
					
					final Body fixtureA = con.first.body;
					final Body fixtureB = con.second.body;
					
					AnimatedSprite pA, pB;
					pA = (AnimatedSprite) fixtureA.userData;
					pB = (AnimatedSprite) fixtureB.userData;
					
					// A knife touching a fruit triggers onBodyTouched only if the fruit is not
					// playing and is visible.
					if (pA.source == GameModes.FrameSource.KNIFE
							&& BodyUtil.isFruit(pB.source)) {
						if (pB.playing == false && pB.visible)
							tracker.onBodyTouched(fixtureB,pB);
					}
					
					if (pB.source == GameModes.FrameSource.KNIFE
							&& BodyUtil.isFruit(pA.source)) {
						if (pA.playing == false && pA.visible)
							tracker.onBodyTouched(fixtureA,pA);  
						
					}
				}
			super.endContact(con);
	}

}
