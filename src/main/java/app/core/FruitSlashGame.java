/*
 * Runs one round of a fruit-slicing game on a physics world. The constructor builds walls, a
 * BOUNDARY line and the props for the chosen mode. After that, update is called once per frame and
 * advances spawning, slicing and cleanup in a fixed order. Touch strokes reach the class through
 * the static trail list fed by resetTrail and addTrailPoint. onBodyTouched, onFruitMissed and the
 * package-visible removedItems and bombs lists only record events; the matching bodies are created
 * or destroyed later in update. Score, level and the bomb-hit flag are static and are read through
 * static getters.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.SharedAssets;
import android.util.Log;

import app.core.Dimensions.Bounds;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Random;

/**
 * Implements GameModes, which supplies the GameMode enum and the inherited SPAWN_X table that
 * indexes the spawn positions.
 */
public final class FruitSlashGame implements GameModes {

   /**
    * Shared scratch vectors. createBodyDef, setLaunchVelocity and the trail loop overwrite them on
    * every call, so a value in them must be used before the next such call.
    */
   private static final Vector22 tmpVecA = new Vector22();
   private static final Vector22 tmpVecB = new Vector22();
   private static final Random random = new Random();
   /**
    * Filled lazily by modeOrdinalMap and then reused by every update.
    */
   private static int[] modeSwitchMap;
   private double currentTime;
   private long lastTickTime;
   /**
    * Wall-clock milliseconds of the last wave; trySpawn waits spawnInterval * 700 ms past this.
    */
   private double lastSpawnTime;
   /**
    * Wave gap multiplier: 1 or 2 at construction, then 2 or 3 after each wave, so gaps range over
    * 700, 1400 or 2100 ms.
    */
   private int spawnInterval;
   private static int level = 1;
   private Knife currentKnife;
   /**
    * Knife bodies, oldest first. update appends one per frame and retires at most 15 fixtures or
    * bodies from the head per frame.
    */
   private final LinkedList<Knife> knives = new LinkedList<Knife>();

   /**
    * The three CLASSIC life icons; each flagged miss removes the last one added.
    */
   private final ArrayList<Body> lifeIcons = new ArrayList<Body>();
   /**
    * Bodies to be destroyed by the next update pass. The bomb fuse music stops for any BOMB among
    * them.
    */
   final ArrayList<Body> removedItems = new ArrayList<Body>();
   /**
    * Bodies touched by the knife, each listed at most once. update splits them into halves and
    * then empties the list.
    */
   private final ArrayList<Body> hitItems = new ArrayList<Body>();
   /**
    * Juice splash bodies, aged by one each update.
    */
   private final ArrayList<Body> juiceItems = new ArrayList<Body>();
   /**
    * Launcher bodies queued in PIPELINE and ONESHOT, in spawn order. The source of each sprite is
    * the fruit type the player must match.
    */
   private final ArrayList<Body> activeFruits = new ArrayList<Body>();

   static boolean bombHit = false;
   double bombHitTime;
   /**
    * ONESHOT progress value: it starts at 100, drops by one every 20 frames and returns to 100 on
    * every fifth cleared stage.
    */
   private int hudTimer;
   /**
    * PIPELINE frame counter; launchQueuedFruits runs when it reaches 75.
    */
   private int pipelineFrames;
   /**
    * Frame counter used by PIPELINE, which adds a launcher every 40 frames, and by ONESHOT, which
    * ticks the HUD every 20 frames and launches after 121.
    */
   private int spawnFrames;
   /**
    * Count of ONESHOT stages cleared. Its remainder by 5 picks the indicator frame and its
    * quotient sets the level.
    */
   private int stageIndex = 0;
   /**
    * Seconds left in TIMEATTACK (60) or SENSAI (90). Only tickTimer lowers it, and the other modes
    * leave it at 0.
    */
   public int timeRemaining;
   /**
    * Set by onFruitMissed and cleared by the CLASSIC branch of update after one icon is removed.
    */
   private boolean loseLife;
   public int missCount;
   private static int score;
   public Vector22 anchor;
   private Vector22 tmpSpawnVec;
   /**
    * ONESHOT stage indicator; its sprite bitmap is swapped on each cleared stage.
    */
   private Body stageSprite;
   private GameActivity activity;
   private PlayScreen hudCallback;
   private TextLabel messageView;
   /**
    * ONESHOT fruit types cut since the last launch, in touch order. Repeats are possible.
    */
   public final ArrayList<FrameSource> consumedTypes = new ArrayList<FrameSource>();
   /**
    * Bomb bodies for spawnWave to charge. The same bomb may appear more than once, which
    * clearBombs accounts for.
    */
   public final ArrayList<Body> bombs =  new ArrayList<Body>();
   /**
    * While false, update turns the queued trail points into knife edge fixtures; while true, knife
    * bodies stay empty.
    */
   public boolean active = true;
   /**
    * Scratch reference that many methods overwrite. Its value only means something inside the
    * method that set it.
    */
   private Body currentBody;
   private Bitmap currentBitmap;
   /**
    * One BodyDef reused for every per-frame knife body.
    */
   private final BodyDef knifeDef = new BodyDef();
   /**
    * Static trail of touch points shared by the static input methods and update.
    */
   private static final LinkedList<Vector22> trailPoints = new LinkedList<Vector22>();
   Owner vectorMath;
   GameMode mode;
   public PhysicsWorld physicsWorld;

   /**
    * Builds the scene for the chosen mode and resets the shared counters. context supplies
    * resources and the sound setting, and mathAdapter converts points through its convert method
    * for body positions.
    */
   public FruitSlashGame(GameActivity context, GameMode gameMode, 
                           PhysicsWorld world2D, Owner mathAdapter, 
                           PlayScreen hudCallback, TextLabel banner) {
      this.activity = context;
      this.mode = gameMode;
      this.physicsWorld = world2D;
      this.vectorMath = mathAdapter;
      this.hudCallback = hudCallback;
      this.messageView = banner;

      // Edge collision
      BodyDef edgeBody = new BodyDef();
      currentBody = physicsWorld.createBody(edgeBody);
      float[] verticesBottom = { 0,0, Bounds.width};
      float[] verticesLeft = { Bounds.height,0,0};
      BodyUtil.createEdge(currentBody, verticesBottom, verticesLeft, vectorMath);
      // Every body created in this class gets an AnimatedSprite as userData. update and the touch
      // handlers cast userData without checks and rely on this.
      attachItemData(currentBody, FrameSource.NO_ACTION, null, null);
      // The wall at x = Bounds.width is built only outside PIPELINE. PIPELINE launchers start at
      // Bounds.width plus toWorldX(50) and drift left.
      if(this.mode != GameMode.PIPELINE) {
         BodyDef edgeRight = new BodyDef();
         currentBody = physicsWorld.createBody(edgeRight);
         float[] v3Right = {Bounds.width, Bounds.width};
         float[] v3Left = {0, Bounds.height};
         BodyUtil.createEdge(currentBody, v3Right, v3Left, vectorMath);
         attachItemData(currentBody, FrameSource.NO_ACTION, null, null);
      }

      // A line tagged BOUNDARY at Bounds.height plus a scaled 200, reaching Bounds.margin past
      // both sides of the width.
      BodyDef senseBody = new BodyDef();
      currentBody = physicsWorld.createBody(senseBody);
      float[] v1 = {
         -(Bounds.width + Bounds.margin), Bounds.width + Bounds.margin};
      float[] v2 = {
         Bounds.height + DisplayScaler.scaleHeight(200), 
            Bounds.height + DisplayScaler.scaleHeight(200)};
      BodyUtil.createEdge(currentBody, v1, v2, vectorMath);
      attachItemData(currentBody, FrameSource.BOUNDARY, null, null);
      // The first wave waits 700 or 1400 ms, because spawnInterval starts at 1 or 2 here rather
      // than the 2 or 3 used after each wave.
      this.lastSpawnTime = System.currentTimeMillis();
      this.spawnInterval = random.nextInt(2) + 1;
      this.hudTimer = 100;
      this.pipelineFrames = 0;
      this.spawnFrames = 0;
      this.stageIndex = 0;

      // Level, score and the bomb-hit flag are static, so each new game resets them here.
      level = 1;
      score = 0;
      bombHit = false;
      tmpSpawnVec = new Vector22();

      if (this.mode == GameMode.CLASSIC) {
         spawnLifeIcons();
      }

      if (this.mode == GameMode.TIMEATTACK) {
         timeRemaining = 60;
      }

      if (this.mode == GameMode.SENSAI) {
         timeRemaining = 90;
      }

      // PIPELINE gets a barrier at the top right sized from 257 by 49, plus its limit edges; see
      // spawnBarrier.
      if (this.mode == GameMode.PIPELINE) {
         spawnBarrier(Bounds.width - BodyUtil.toWorldX(257), 
            BodyUtil.toWorldY(49), BodyUtil.toWorldX(257), BodyUtil.toWorldY(49));
      }

      if (this.mode == GameMode.ONESHOT) {
         spawnBarrier(Bounds.width - BodyUtil.toWorldX(215), 
            BodyUtil.toWorldY(45), BodyUtil.toWorldX(215), BodyUtil.toWorldY(45));
         // ONESHOT indicator: a sensor box at scaled (160, 160) that shows indicator frame 0 until
         // a stage is cleared.
         BodyDef frameDef = createBodyDef(
            DisplayScaler.scaleWidth(160), 
            DisplayScaler.scaleHeight(160), 1);
         int curWidth = (int) DisplayScaler.applyScale(20);
         int curHeight = (int) DisplayScaler.applyScale(20);
         Shape frameBox = new Shape();
         float halfWidth = BodyUtil.toMeters(BodyUtil.toWorldX(curWidth));
         float halfHeight = BodyUtil.toMeters(BodyUtil.toWorldY(curHeight));
         frameBox.setAsBox(halfWidth, halfHeight);
         stageSprite = physicsWorld.createBody(frameDef);
         FixtureDef stageFix = createFixtureDef(frameBox, 1.0f, 0, true);
         stageSprite.addFixture(stageFix);
         currentBitmap = FruitSprites.getIndicatorFrames()[0];
         attachItemData(stageSprite, FrameSource.NO_ACTION, null, currentBitmap);
      }
   }

   /**
    * Steps run in this order: knife cleanup, a new knife with trail edges, the mode branch,
    * bomb-flag expiry, slicing of touched bodies, destruction of removed bodies, then juice aging.
    * Bodies a stage clear puts in removedItems are therefore destroyed within the same call.
    */
   public final synchronized void update() {
      // Remove old knife fixtures, then the emptied knife bodies
      for (int i = 0; i < 15; i++) {
         if (!knives.isEmpty()) {
            Knife tip = knives.getFirst();
            PhysicsWorld world = physicsWorld;
            LinkedList<Knife> list = knives;

            if (tip.pendingSlices.size() > 0) {
               tip.body.destroyFixture(tip.pendingSlices.removeFirst());
            } else {
               Body knifeBody = tip.body;
               world.destroyBody(knifeBody);
               list.remove(tip);
            }
         }
      }

      // Knife body
      currentKnife = new Knife(physicsWorld, knifeDef);
      knives.addLast(currentKnife);

      if (!active) { //Knife Trails
         FixtureDef rootBladeDef = new FixtureDef();
         rootBladeDef.density = 1.0f;
         EdgeShape contactPoint = new EdgeShape();

         if (!knives.isEmpty()) {
            try {
               // Each pair of consecutive trail points becomes one edge fixture on this frame's
               // knife, queued in pendingSlices. The last point goes back into the list so the
               // next frame's trail joins on. For example, points P1..P4 give three edges and
               // leave P4.
               Vector22 start = trailPoints.removeFirst();
               while (!trailPoints.isEmpty()) {
                  vectorMath.convert(start, tmpVecA);
                  start = trailPoints.removeFirst();
                  vectorMath.convert(start, tmpVecB);
                  Vector22 nodeStart = contactPoint.vertex0;
                  nodeStart.x = tmpVecA.x;
                  nodeStart.y = tmpVecA.y;
                  Vector22 nodeEnd = contactPoint.vertex1;
                  nodeEnd.x = tmpVecB.x;
                  nodeEnd.y = tmpVecB.y;
                  contactPoint.hasVertex0 = false;
                  contactPoint.hasVertex3 = false;
                  rootBladeDef.shape = contactPoint;
                  rootBladeDef.filter.groupIndex = -1;
                  Knife knife = currentKnife;
                  // The shared FixtureDef and EdgeShape are rewritten for each segment before
                  // addFixture. The returned fixture is kept so the cleanup loop can destroy it
                  // later.
                  knife.pendingSlices.addLast(knife.body.addFixture(rootBladeDef));
               }

               trailPoints.addLast(start);
            } catch (NoSuchElementException e) {
               Log.d("NoSuchElementException", e.toString());
            }
         }
      }

      // modeOrdinalMap turns the enum ordinal into the case numbers 1 to 5 below. A mode without
      // an entry maps to 0 and runs no branch.
      switch (modeOrdinalMap()[mode.ordinal()]) {
         case 1: // CLASSIC
            trySpawn(random.nextInt(2) + 2); // Random 2 to 3 fruits

            // At most one icon is removed per frame, because loseLife is a flag and not a count,
            // so two misses in one frame cost one icon.
            if (loseLife) {
               currentBody = lifeIcons.remove(lifeIcons.size() - 1);
               physicsWorld.destroyBody(currentBody);
               loseLife = false;
            }
            break;
         case 2: // TIMEATTACK
         case 3: // SENSAI
            // Both timed modes count down once per second and spawn waves; only TIMEATTACK also
            // clears bombs inside spawnWave.
            tickTimer();
            spawnWave();
            break;
         case 4: // PIPELINE
            // A new launcher enters from beyond the right edge every 40 frames. Every 75 frames a
            // non-empty queue is turned into real fruit by launchQueuedFruits.
            spawnFrames++;
            if (spawnFrames >= 40) {
               spawnLauncher(Bounds.width +
                  BodyUtil.toWorldX(50), BodyUtil.toWorldY(49));
               spawnFrames = 0;
            }
            pipelineFrames++;
            if (pipelineFrames >= 75) {
               if (!activeFruits.isEmpty()) {
                  launchQueuedFruits();
               }
               pipelineFrames = 0;
            }
            break;
         case 5: // ONESHOT
            // A new row of 2 to 4 launchers appears only when the queue is empty. Launcher i sits
            // at Bounds.width minus toWorldX(i * 44 + spacingOffset + 10). The first uses
            // toWorldX(54), and spacingOffset grows by toWorldX(30) after each launcher.
            if (activeFruits.isEmpty()) {
               int launchCount = random.nextInt(3) + 2; 
               int spacingOffset = 0;

               for (int i = 1; i <= launchCount; i++) {
                  spawnLauncher(
                     Bounds.width - BodyUtil.toWorldX(i * 44 + spacingOffset + 10), 
                     BodyUtil.toWorldY(45));
                  spacingOffset += BodyUtil.toWorldX(30);
               }
            }

            // spawnFrames is tested before it is incremented, so the progress bar drops on frames
            // 0, 20, 40 and so on of each cycle.
            if (spawnFrames % 20 == 0) {
               hudTimer--;
               hudCallback.setProgress(hudTimer);
            }

            spawnFrames++;
            // After 121 frames with a non-empty queue, the queued types are launched as fruit, the
            // recorded cuts are dropped and the cycle restarts.
            if (!activeFruits.isEmpty() && spawnFrames >= 121) {
               launchQueuedFruits();
               if (!consumedTypes.isEmpty() ) {
                  consumedTypes.clear();
               }
               spawnFrames = 0;
            }

            // Check if all required fruits consumed
            boolean stageCleared = false;
            // The stage is cleared when the counts match and each queued fruit's type appears
            // somewhere in consumedTypes. Only membership is checked, not counts, so a queue of
            // types [A, B] is cleared by cuts [B, A], and also by [A, B].
            if (!consumedTypes.isEmpty() && consumedTypes.size() == activeFruits.size()) {
               stageCleared = true;
               for (int j = 0; j < consumedTypes.size(); j++) {
                  FrameSource current = ((AnimatedSprite)activeFruits.get(j).userData).source;
                  boolean match = false;

                  for (int k = 0; k < consumedTypes.size(); k++) {
                     FrameSource required = consumedTypes.get(k);
                     if (current == required) {
                        match = true;
                        break;
                     }
                  }
                  if (!match) {
                     stageCleared = false;
                     break;
                  }
               }
            }

            // Stage cleared
            if (stageCleared) {
               // The queued launchers stop animating and go to removedItems, which the same update
               // destroys further down.
               for (int j = 0; j < activeFruits.size(); j++) {
                  ((AnimatedSprite)activeFruits.get(j).userData).playing = false;
                  removedItems.add(activeFruits.get(j));
               }
               activeFruits.clear();

               stageIndex++;
               AnimatedSprite spriteData = (AnimatedSprite)stageSprite.userData;

               // Remainders 1 to 4 pick indicator frames 1 to 4. Remainder 0 shows the STAGE CLEAR
               // banner, refills the progress to 100, returns to frame 0 and sets level =
               // stageIndex / 5 + 1, so stage 5 gives level 2 and stage 10 gives level 3.
               switch (stageIndex % 5) {
               case 0: {
                  hudTimer = 100;
                  hudCallback.setProgress(hudTimer);
                  TextLabel banner = messageView;
                  banner.text = "STAGE CLEAR";
                  // The values array is sized to the banner text, one slot per character.
                  banner.values = new float["STAGE CLEAR".length()];
                  banner.minSize = DisplayScaler.applyScale(10);
                  banner.maxSize = DisplayScaler.applyScale(100);
                  banner.paint.setTextSize(banner.minSize);
                  banner.paint.setShadowLayer(30.0F, 10.0F, 10.0F, Color.WHITE);
                  banner.paint.setColor(Color.YELLOW);
                  banner.pulsing = true;
                  banner.growing = true;
                  level = stageIndex / 5 + 1;
                  currentBitmap = FruitSprites.getIndicatorFrames()[0];
                  break;
               }
               case 1:
                  currentBitmap = FruitSprites.getIndicatorFrames()[1];
                  break;
               case 2:
                  currentBitmap = FruitSprites.getIndicatorFrames()[2];
                  break;
               case 3:
                  currentBitmap = FruitSprites.getIndicatorFrames()[3];
                  break;
               case 4:
                  currentBitmap = FruitSprites.getIndicatorFrames()[4];
                  break;
               }
               spriteData.bitmap = currentBitmap;
               // A right shift by one halves the size and rounds down, so a width of 81 gives 40.
               spriteData.halfWidth = currentBitmap.getWidth() >> 1;
               spriteData.halfHeight = currentBitmap.getHeight() >> 1;
            }
            break;
      }

      // Bomb-hit flag expires 800 ms after it was set
      if (bombHitTime + 800.0d < System.currentTimeMillis() ) {
         bombHit = false;
      }

      Body target;
      // Slice targets with the knife
      if (!hitItems.isEmpty()) {
         // Each touched body is replaced by two CUTFRUIT halves and, unless it is a BANANA, a
         // juice splash; then it is destroyed.
         for (int i = 0; i < hitItems.size(); i++) {
            currentBody = hitItems.get(i);
            target = currentBody;

            SoundEffects hitSound = SharedAssets.sliceSound;
            if (GamePrefs.isSoundEnabled(activity)) {
               hitSound.soundPool.play(hitSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }

            Vector22 position = target.transform.position;
            // Despite its name, center holds the touched body's linear velocity, which both halves
            // start from.
            Vector22 center = target.linearVelocity;

            // One BodyDef is rewritten between the two spawns. The first half is offset by (-0.2,
            // +0.2) with its velocity lowered by a scaled (7, 3). The second is offset by (+0.2,
            // -0.2) with its velocity raised by the same amounts, so the halves move apart.
            BodyDef piece1 = new BodyDef();
            piece1.type = 3;
            FixtureDef piece1Fixture = new FixtureDef();
            piece1Fixture.density = 1.0f;
            piece1Fixture.isSensor = true;
            FrameSource splatter = ((AnimatedSprite)target.userData).source;

            piece1.position.x = position.x - 0.2f;
            piece1.position.y = position.y + 0.2f;
            piece1.velocity.x = center.x - DisplayScaler.applyScale(7);
            piece1.velocity.y = center.y - DisplayScaler.applyScale(3);

            spawnCutHalves(splatter, piece1, piece1Fixture, 0);

            piece1.position.x = position.x + 0.2f;
            piece1.position.y = position.y - 0.2f;
            piece1.velocity.x = center.x + DisplayScaler.applyScale(7);
            piece1.velocity.y = center.y + DisplayScaler.applyScale(3);
            spawnCutHalves(splatter, piece1, piece1Fixture, 1);

            if (splatter != FrameSource.BANANA) {
               BodyDef juiceBody = new BodyDef();
               juiceBody.type = 1;
               juiceBody.position = position;
               int width = (int) DisplayScaler.scaleWidth(20.0f);
               int height = (int) DisplayScaler.scaleHeight(15.0f);
               Shape juiceShape = new Shape();
               float widthMeters = BodyUtil.toMeters(BodyUtil.toWorldX(width));
               float heightMeters = BodyUtil.toMeters(BodyUtil.toWorldY(height));
               juiceShape.setAsBox(widthMeters, heightMeters);
               FixtureDef juiceFixture = createFixtureDef(juiceShape, 0.0F, 0, true);
               currentBody = physicsWorld.createBody(juiceBody);
               currentBody.addFixture(juiceFixture);
               currentBitmap = FruitSprites.getJuiceBitmap(splatter);
               // The age field counts the frames this splash has been alive. The splash is
               // removed once it reaches 30.
               attachItemData(currentBody, FrameSource.JUICE, null, currentBitmap).age = 0;
               juiceItems.add(currentBody);
            }
            // The body is destroyed only after its position, velocity and source have been read.
            // PIPELINE skips the +2 here because onPipelineMatch already scores its matches.
            physicsWorld.destroyBody(target);
            if (mode != GameMode.PIPELINE) {
               score += 2;
            }
         }
         hitItems.clear();
      }


      // Clear removed items from world
      if (!removedItems.isEmpty()) {
         for (int i = 0; i < removedItems.size(); i++) {
            currentBody = removedItems.get(i);
            AnimatedSprite targetData = (AnimatedSprite)currentBody.userData;

            // Destroying a fallen bomb also stops the bomb music and clears its playing flag under
            // the track's lock.
            if (targetData.source == FrameSource.BOMB) {
               MusicPlayer bombPlayer = SharedAssets.bombFuseMusic;
               bombPlayer.mediaPlayer.stop();
               synchronized (bombPlayer) {
                  bombPlayer.playing = false;
               }
            }
            physicsWorld.destroyBody(currentBody);
         }
         removedItems.clear();
      }

      // Clear expired juice splashes
      if (!juiceItems.isEmpty()) {
         // The loop walks backwards because splashes are removed inside it; a forward walk would
         // skip the element after each removal.
         for (int i = juiceItems.size() - 1; i >= 0; i--) {
            currentBody = juiceItems.get(i);
            Body juiceNode = currentBody;
            AnimatedSprite sprite = (AnimatedSprite)juiceNode.userData;
            sprite.age++;
            juiceNode.userData = sprite;
            Body node = currentBody;
            if (((AnimatedSprite)node.userData).age >= 30) {
               physicsWorld.destroyBody(node);
               juiceItems.remove(node);
            }
         }
      }

   }

   /**
    * Static, so the value belongs to the most recently constructed game.
    */
   public static int getLevel() {
      return level;
   }

   /**
    * Takes off one second once more than 1000 ms have passed since the last tick. Since it runs
    * once per frame, a long stall still removes only one second.
    */
   private void tickTimer() {
      if (System.currentTimeMillis() - this.lastTickTime > 1000) {
         this.lastTickTime = System.currentTimeMillis();
         this.timeRemaining--;
      }
   }

   /**
    * Spawns 2 to 4 fruit through trySpawn. In TIMEATTACK any listed bombs are then charged and
    * destroyed on the same frame, with the fuse music stopped first.
    */
   private void spawnWave() {
      this.trySpawn(random.nextInt(3) + 2);

      if (mode == GameMode.TIMEATTACK && !bombs.isEmpty()) {
         MusicPlayer bombPlayer = SharedAssets.bombFuseMusic;
         bombPlayer.mediaPlayer.stop();
         synchronized (bombPlayer) {
            bombPlayer.playing = false;
         }
         clearBombs();
      }
   }

   /**
    * Places three sensor icons at toWorldX(1230), toWorldX(1180) and toWorldX(1130), all at
    * toWorldY(40). Each shows the crosslife bitmap scaled to its fixture. The icon at 1130 is
    * added last, so it is the first one removed on a miss.
    */
   private void spawnLifeIcons() {
      int iconOffset = 50;

      for (int i = 1; i <= 3; i++) {
         BodyDef iconBody = createBodyDef(
            BodyUtil.toWorldX(1280 - i * iconOffset), BodyUtil.toWorldY(40), 1);
         Shape iconShape = new Shape();
         float width = BodyUtil.toMeters(BodyUtil.toWorldX(20));
         float height = BodyUtil.toMeters(BodyUtil.toWorldY(20));
         iconShape.setAsBox(width, height);
         currentBody = physicsWorld.createBody(iconBody);
         FixtureDef iconFixture = createFixtureDef(iconShape, 1.0F, 0, true);
         currentBody.addFixture(iconFixture);
         currentBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.crosslife);
         currentBitmap = BodyUtil.scaleBitmap(currentBody.fixtureList, currentBitmap, vectorMath);
         attachItemData(currentBody, FrameSource.NO_ACTION, null, currentBitmap);
         lifeIcons.add(currentBody);
      }
   }

   /**
    * Outside PIPELINE, each queued type becomes a real fruit at spawn slot j, plus 2 or 3 random
    * fruit. In PIPELINE nothing happens above 5 queued launchers. Otherwise the first count - 1
    * types are launched, then 1 to 3 random fruit are added if count is 2 or less, or 0 to 1 if
    * more. For example, 4 queued launchers give 3 typed fruit and then 0 or 1 random one.
    */
   private void launchQueuedFruits() {
      int count = activeFruits.size();
      int i;
      int j;

      if (mode != GameMode.PIPELINE) {
         for (j = 0; j < count; j++) {
            AnimatedSprite sprite = (AnimatedSprite)activeFruits.get(j).userData;
            spawnFruit(sprite.source, j);
         }
         i = random.nextInt(2);
         spawnFruits(i + 2);
         return;
      }

      if (count <= 5) {
         for (i = 0; i < count-1; i++) {
            AnimatedSprite spriteData = (AnimatedSprite)activeFruits.get(i).userData;
            spawnFruit(spriteData.source, i);
         }

         if (count <= 2) {
            i = random.nextInt(3);
            spawnFruits(i+1);
            return;
         }
         j = random.nextInt(2);
         spawnFruits(j);
      }
   }

   /**
    * Launches one fruit of the given type from SPAWN_X[i], at a height of 768 minus 20 to 80,
    * scaled. Its velocity is a scaled 1 to 2 horizontally and 11 to 14 vertically.
    */
   private void spawnFruit(FrameSource fruitType, int i) {
      BodyDef fruitDef = createBodyDef(DisplayScaler.scaleWidth(SPAWN_X[i]), 
         DisplayScaler.scaleHeight(768 - (random.nextInt(4) + 1) * 20),
         3);
   
      tmpSpawnVec.x = DisplayScaler.scaleWidth(random.nextInt(2)+1);
      tmpSpawnVec.y = DisplayScaler.scaleHeight(random.nextInt(4)+11);
      fruitDef.velocity.x = tmpSpawnVec.x;
      fruitDef.velocity.y = tmpSpawnVec.y;
   
      currentBody = physicsWorld.createBody(fruitDef);
      FixtureDef fixture = new FixtureDef();
      fixture.density = 1.0f;
      fixture.filter.groupIndex = -2;
   
      BodyUtil.attachFixture(currentBody, fixture, fruitType);
   
      Bitmap[] frames = FruitSprites.getFruitFrames(fruitType);
      attachItemData(currentBody, fruitType, frames, null);
   }

   /**
    * The same BodyDef and FixtureDef serve every fruit. setLaunchVelocity rewrites the position
    * and velocity for index i, and the type is one of seven picked through frameSourceAt.
    */
   private void spawnFruits(int count) {
      BodyDef fruitDef = new BodyDef();
      fruitDef.type = 3;
      FixtureDef fixtureDef = new FixtureDef();

      fixtureDef.filter.groupIndex = -2;
      fixtureDef.density = 1.0f;

      for (int i = 0; i < count; i++) {
         setLaunchVelocity(fruitDef, i);

         currentBody = physicsWorld.createBody(fruitDef);
         FrameSource fruitType = BodyUtil.frameSourceAt(random.nextInt(7));

         BodyUtil.attachFixture(currentBody, fixtureDef, fruitType);

         Bitmap[] frames = FruitSprites.getFruitFrames(fruitType);
         attachItemData(currentBody, fruitType, frames, null);
      }
   }

  /**
   * Each distinct bomb costs 10 points, and the score is floored at 0. For example, a score of 25
   * with two distinct bombs ends at 5, and a score of 7 with one bomb ends at 0.
   */
  private void clearBombs() {
     for (int i = 0; i < bombs.size(); i++) {
        currentBody = bombs.get(i);
        // A bomb is listed once per knife segment that touched it, but costs once.
        if (bombs.indexOf(currentBody) < i) {
           continue;
        }
        if(score >= 10 ) {
           score -= 10;
        } else {
           score = 0;
        }
        physicsWorld.destroyBody(currentBody);
     }
     bombs.clear();
  }

   /**
    * Gives a body its sprite and returns it so callers can set fields such as age or playing.
    * Either image argument may be null: frames gives an animation, and bigBitmap gives a single
    * image with its half sizes precomputed.
    */
   private static AnimatedSprite attachItemData(Body body, FrameSource source, 
      Bitmap[] frames,  Bitmap bigBitmap) {
      AnimatedSprite spriteData = new AnimatedSprite(source);

      if (frames != null) {
         spriteData.setFrames(frames);
      }

      if (bigBitmap != null) {
         spriteData.bitmap = bigBitmap;
         spriteData.halfWidth = bigBitmap.getWidth() >> 1;
         spriteData.halfHeight = bigBitmap.getHeight() >> 1;
      }

      body.userData = spriteData;

      return spriteData;
   }

   /**
    * Spawns only once spawnInterval * 700 ms have passed. In TIMEATTACK or CLASSIC, with no listed
    * bombs, a bomb follows with odds of one in four, from two coin flips.
    */
   private void trySpawn(int count) {
      this.currentTime = System.currentTimeMillis();

      if (this.currentTime - this.lastSpawnTime > (this.spawnInterval * 700)) {
         spawnFruits(count);
         this.spawnInterval = random.nextInt(2) + 2;
         this.lastSpawnTime = System.currentTimeMillis();
         boolean rndSpawn = random.nextBoolean();
         boolean timeState =
            mode == GameMode.TIMEATTACK || mode == GameMode.CLASSIC;

         if (rndSpawn && timeState) {
            if (bombs.isEmpty() && random.nextBoolean()) {
               spawnBomb(count);
            }
         }

      }
   }

   /**
    * trySpawn passes a count of at least 2, so setLaunchVelocity takes its leftward branch with
    * slot 6 - count: 4 for 2, 3 for 3 and 2 for 4. The fuse music starts as the bomb appears.
    */
   private void spawnBomb(int i) {
      BodyDef bombBody = new BodyDef();
      bombBody.type = 3;
      setLaunchVelocity(bombBody, i);

      currentBody = physicsWorld.createBody(bombBody);
      int size = (int) DisplayScaler.scaleWidth(80);
      int height =(int) DisplayScaler.scaleHeight(80);
      Shape bombShape = new Shape();
      float width = BodyUtil.toMeters(BodyUtil.toWorldX(size));
      float h = BodyUtil.toMeters(BodyUtil.toWorldY(height));
      bombShape.setAsBox(width, h);

      FixtureDef fixture = createFixtureDef(bombShape, 1.0F, -2, false);
      currentBody.addFixture(fixture);
      ShareDoneCallback.playSound(SharedAssets.bombFuseMusic, activity);

      Bitmap[] bombFrames = FruitSprites.getBombFrames();
      attachItemData(currentBody, FrameSource.BOMB, bombFrames, null);
   }
   
   /**
    * A groupIndex of 0 or a sensor of false leaves that FixtureDef default untouched.
    */
   private static FixtureDef createFixtureDef(Shape poly, float density,
         int groupIndex, boolean sensor) {
      FixtureDef fixture = new FixtureDef();
      fixture.density = density;
      fixture.shape = poly;
   
      if (groupIndex != 0) {
         fixture.filter.groupIndex = groupIndex;
      }
      if (sensor) {
         fixture.isSensor = sensor;
      }
      return fixture;
   
   }

   /**
    * Index 0 launches from slot 0 with a scaled horizontal speed of +2 to +5. Any later index i
    * uses slot 6 - i and a speed of -2 to -5, so 1 maps to slot 5 and 2 to slot 4. The vertical
    * speed is a scaled 10 to 13, and the start height is 768 minus 20 to 80, converted through
    * vectorMath.
    */
   private void setLaunchVelocity(BodyDef bodyDef, int i) {
      if (i > 0) {
         // Later items launch from the mirrored spawn slot, moving left
         i = 6 - i;
         tmpSpawnVec.x = DisplayScaler.scaleWidth(-(random.nextInt(4) + 2));
         tmpSpawnVec.y = DisplayScaler.scaleHeight(random.nextInt(4) + 10);
         bodyDef.velocity.x = tmpSpawnVec.x;
         bodyDef.velocity.y = tmpSpawnVec.y;
      } else {
         tmpSpawnVec.x = DisplayScaler.scaleWidth(random.nextInt(4) + 2);
         tmpSpawnVec.y = DisplayScaler.scaleHeight(random.nextInt(4) + 10);
         bodyDef.velocity.x = tmpSpawnVec.x;
         bodyDef.velocity.y = tmpSpawnVec.y;
      }

      tmpVecA.x = DisplayScaler.scaleWidth(SPAWN_X[i]);
      tmpVecA.y = DisplayScaler.scaleHeight(768 - (random.nextInt(4) + 1) * 20);

      vectorMath.convert(tmpVecA, tmpVecB);
      bodyDef.position.x = tmpVecB.x;
      bodyDef.position.y = tmpVecB.y;
   }

   /**
    * Only records state: missCount grows in every mode, and the icon loss happens on the next
    * CLASSIC update.
    */
   final void onFruitMissed(Body body) {
      AnimatedSprite sSprite = (AnimatedSprite)body.userData;
      FrameSource source = sSprite.source;

      // Cut halves and bombs do not count as misses and do not trigger the life change in the
      // CLASSIC branch of update.
      if (source != FrameSource.CUTFRUIT
            && source != FrameSource.BOMB) {

         SoundEffects missSound = SharedAssets.gameOverSound;
         if (GamePrefs.isSoundEnabled(activity)) {
            missSound.soundPool.play(missSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
         }
         missCount++;
         loseLife = true;
      }
   }
   
   /**
    * In ONESHOT the cut type is recorded and the launcher hidden; in PIPELINE the head of the
    * queue is checked. In every mode the body is then queued for slicing by update.
    */
   final void onBodyTouched(Body node, AnimatedSprite sprite) {
      // Each knife segment touching the body ends its contact, so a body is queued once only.
      if (hitItems.contains(node)) {
         return;
      }
      if (mode ==  GameMode.ONESHOT) {
          consumedTypes.add(sprite.source);
          sprite.visible = false;
      }
      if (mode == GameMode.PIPELINE) {
         onPipelineMatch(sprite);
      }
      hitItems.add(node);
   }

   /**
    * Only the head of the queue can match. For example, with queued types [A, B], cutting a B
    * changes nothing in the queue, while cutting an A scores 2 and moves the head to removedItems.
    */
   private void onPipelineMatch(AnimatedSprite sprite) {
      AnimatedSprite topData;
      if (!activeFruits.isEmpty()) {
         topData = (AnimatedSprite)activeFruits.get(0).userData;
         if (topData.source == sprite.source) {
            removedItems.add(activeFruits.get(0));
            score += 2;
            activeFruits.remove(0);
         }
      }
   }

   /**
    * i selects the directional frames, 0 for the first half and 1 for the second. Each half spins
    * at 12 and is tagged CUTFRUIT so that a miss ignores it.
    */
   private void spawnCutHalves(FrameSource fruitType, BodyDef bodyDef, FixtureDef frag,
         int i) {
      this.currentBody = this.physicsWorld.createBody(bodyDef);
      BodyUtil.attachFixture(this.currentBody, frag, fruitType);
      this.currentBody.angularSpeed = 12.0f;
      Bitmap[] bitmaps = FruitSprites.getDirectionalFrames(i, fruitType);
      attachItemData(this.currentBody, FrameSource.CUTFRUIT, bitmaps, null);
   }
   
   /**
    * Places a sensor barrier box at (xPos, yPos). PIPELINE tags it PIPELINE with the
    * getOneShotPipelineBitmap image; other modes tag it ONESHOT with getPipelineBitmap and add one
    * more lower-limit edge.
    */
   private void spawnBarrier(float xPos, float yPos, int originX, int originY) {
      BodyDef barrierBodyDef = createBodyDef(xPos, yPos, 1);
      currentBody = physicsWorld.createBody(barrierBodyDef);
      Shape shapeBox = new Shape();
      shapeBox.setAsBox(BodyUtil.toMeters(originX), BodyUtil.toMeters(originY));
      FixtureDef fixDef = createFixtureDef(shapeBox, 1.0f, 0, true);
      currentBody.addFixture(fixDef);

      if (this.mode == GameMode.PIPELINE) {
         this.currentBitmap = FruitSprites.getOneShotPipelineBitmap();
         attachItemData(this.currentBody, FrameSource.PIPELINE, null, this.currentBitmap);
      } 
      else {
         this.currentBitmap = FruitSprites.getPipelineBitmap();
         attachItemData(this.currentBody,  FrameSource.ONESHOT, null, this.currentBitmap);
         spawnLowerLimit();
      }
      // Shifting left by one doubles the value. The upper limit is a vertical edge at x =
      // Bounds.width - 2 * originX, from y 0 to 2 * originY. The lower limit runs from that x to
      // Bounds.width at y = 2 * originY. For example, originX 100 and originY 20 give x =
      // Bounds.width - 200 and y = 40.
      spawnUpperLimit(Bounds.width - (originX << 1), originY << 1);
      spawnLowerLimitAt(Bounds.width - (originX << 1), originY << 1);
   }

   /**
    * Called only for the ONESHOT barrier. It builds its PIPE_LINE_LOWER_LIMIT edge from
    * Bounds.width and toWorldY(49) rather than from the barrier size.
    */
   private void spawnLowerLimit() {
      BodyDef yBound = new BodyDef();
      this.currentBody = this.physicsWorld.createBody(yBound);
      float[] v1 = { Bounds.width, Bounds.width };
      float[] v2 = { BodyUtil.toWorldY(49), BodyUtil.toWorldY(49) };
      BodyUtil.createEdge(this.currentBody, v1, v2, this.vectorMath);
      attachItemData(this.currentBody, FrameSource.PIPE_LINE_LOWER_LIMIT, null, null);
   }

   private void spawnUpperLimit(float xPos, float yPos) {
      BodyDef yBound = new BodyDef();
      this.currentBody = this.physicsWorld.createBody(yBound);
      float[] v1 = { xPos, xPos };
      float[] v2 = { 0, yPos };
      BodyUtil.createEdge(this.currentBody, v1, v2, this.vectorMath);
      attachItemData(this.currentBody, FrameSource.PIPE_LINE_UPPER_LIMIT, null, null);
   }

   private void spawnLowerLimitAt(float xPos, float yPos) {
      BodyDef maxima = new BodyDef();
      this.currentBody = this.physicsWorld.createBody(maxima);
   
      float[] v1 = { xPos, Bounds.width };
      float[] v2 = { yPos, yPos };
   
      BodyUtil.createEdge(this.currentBody, v1, v2, this.vectorMath);
      attachItemData(this.currentBody, FrameSource.PIPE_LINE_LOWER_LIMIT, null, null);
   }

   /**
    * The launcher body is type 3 in PIPELINE and type 1 otherwise. It carries a non-sensor box
    * sized from a scaled 41, in group -1 like the knife edges. It has no spin and a horizontal
    * velocity of a scaled -1.3, and is then queued with a random fruit type.
    */
   private void spawnLauncher(float xPos, float yPos) {
      BodyDef bodyDef;

      if (this.mode == GameMode.PIPELINE) {
         bodyDef = this.createBodyDef(xPos, yPos, 3);
      } else {
         bodyDef = this.createBodyDef(xPos, yPos, 1);
      }
      this.currentBody = this.physicsWorld.createBody(bodyDef);
   
      int width = (int) DisplayScaler.scaleWidth(41);
      int height = (int) DisplayScaler.scaleHeight(41);
      Shape indicatorShape = new Shape();
      float v1 = BodyUtil.toMeters(BodyUtil.toWorldX(width));
      float v2 = BodyUtil.toMeters(BodyUtil.toWorldY(height));
      indicatorShape.setAsBox(v1, v2);
   
      FixtureDef fixture = createFixtureDef(indicatorShape, 0.0f, 0, false);
      fixture.filter.groupIndex = -1;
   
      this.currentBody.addFixture(fixture);
      this.currentBody.angularSpeed = 0.0f;
      this.tmpSpawnVec.x = DisplayScaler.scaleWidth(-1.3f);
      this.tmpSpawnVec.y = DisplayScaler.scaleHeight(0);
      this.currentBody.setLinearVelocity(this.tmpSpawnVec);
      this.queueActiveFruit(this.currentBody);
   }

   /**
    * Converts (xPos, yPos) in place in tmpVecA and uses that vector as the def's position.
    */
   private BodyDef createBodyDef(float xPos, float yPos, int typeState) {
      BodyDef fruitDef = new BodyDef();
      fruitDef.type = typeState;
   
      tmpVecA.x = xPos;
      tmpVecA.y = yPos;
      this.vectorMath.convert(tmpVecA, tmpVecA);
      fruitDef.position = tmpVecA;
      return fruitDef;
   }

   /**
    * Picks one of seven types through frameSourceAt(0..6), shows its icon with playing set, and
    * appends the body to the queue that PIPELINE and ONESHOT match against.
    */
   private void queueActiveFruit(Body frameDef) {
      int ordinal = random.nextInt(7);
      FrameSource fruitType = BodyUtil.frameSourceAt(ordinal);

      this.currentBitmap = FruitSprites.getIconBitmap(fruitType);
      AnimatedSprite sp = attachItemData(frameDef, fruitType, null, this.currentBitmap);
      sp.playing = true;
      this.activeFruits.add(frameDef);
   }

   /**
    * Starts a new stroke: drops any unused points and stores a new Vector22 built from the first
    * point, so later segments join to it.
    */
   public static void resetTrail(Vector22 v21) {
      trailPoints.clear();
      trailPoints.addLast(new Vector22(v21));
   }

   /**
    * Appends a point; while active is false, update turns all but the last queued point into edges
    * each frame.
    */
   public static void addTrailPoint(Vector22 v21) {
      trailPoints.addLast(new Vector22(v21));
   }

   public static boolean isBombHit() {
      return bombHit;
   }

   public static int getScore() {
      return score;
   }

   // Maps each game mode to its case number in update()
   private static int[] modeOrdinalMap()
   {
       // Built on first use and cached. Each entry is set in its own try, so a constant missing at
       // run time leaves its entry at 0 instead of failing the whole table.
       int[] cached = modeSwitchMap;
       if (cached != null)
         return cached;
       int[] modeOrdinals = new int[GameModes.GameMode.values().length];
       try{ 
           modeOrdinals[GameModes.GameMode.CLASSIC.ordinal()] = 1; 
       }
       catch (NoSuchFieldError e){}
       try{
           modeOrdinals[GameModes.GameMode.ONESHOT.ordinal()] = 5; 
       }
       catch (NoSuchFieldError e){}
       try{ 
           modeOrdinals[GameModes.GameMode.PIPELINE.ordinal()] = 4; 
       }
       catch (NoSuchFieldError e){}
       try{ 
           modeOrdinals[GameModes.GameMode.SENSAI.ordinal()] = 3; 
       }
       catch (NoSuchFieldError e){}
       try{ 
           modeOrdinals[GameModes.GameMode.TIMEATTACK.ordinal()] = 2; 
       }
       catch (NoSuchFieldError e){}
       modeSwitchMap = modeOrdinals;
       return modeOrdinals;
   }

   /**
    * A knife for one frame: a body showing the knife bitmap, plus that frame's trail edge
    * fixtures, which update removes one by one before destroying the body.
    */
   public final class Knife {
       public Body body;
       public LinkedList<Fixture> pendingSlices;

       public Knife(){}

       public Knife(PhysicsWorld world, BodyDef bodyDef) {
           this.pendingSlices = new LinkedList<Fixture>();
           this.body = world.createBody(bodyDef);
           AnimatedSprite sprite = new AnimatedSprite(FrameSource.KNIFE);
           Bitmap bitmap = FruitSprites.getKnifeBitmap();
           sprite.bitmap = bitmap;
           sprite.halfWidth = bitmap.getWidth() >> 1;
           sprite.halfHeight = bitmap.getHeight() >> 1;
           this.body.userData = sprite;
       }
   }


}
