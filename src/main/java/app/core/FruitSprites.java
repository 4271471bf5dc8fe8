/*
 * Loads and scales the fruit, bomb, juice, icon, knife, pipeline and indicator bitmaps once, into
 * static fields, and hands them out through static getters keyed by FrameSource. The first
 * getInstance call does all of the decoding. Frame sequences come from numbered PNGs in asset
 * folders through loadFrames, while single images and indicator frames come from drawable
 * resources. The getters read the static fields directly, so they return null before that first
 * call. getInstance constructs the instance before any decoding, so the constructor has already
 * set the shared decode options when loadFrames and the juice and icon loads use them.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

import java.io.IOException;
import java.io.InputStream;

public final class FruitSprites implements GameModes
{
	/**
	 * Scaled single images. lastDecoded holds the most recent unscaled decode and is overwritten
	 * by each load, so it only has meaning right after the decode that set it.
	 */
	private static Bitmap appleIcon, orangeIcon, strawberryIcon, watermelonIcon,
			mangoIcon, pearIcon, bananaIcon, knifeImage, pipelineImage, oneShotPipelineImage,
			appleJuice, orangeJuice, mangoJuice, watermelonJuice, strawberryJuice, pearJuice, lastDecoded;
	/**
	 * One set of frames per fruit, plus Up and Low sets that getDirectionalFrames chooses between.
	 * Each array's length is the number of entries listed in the fruit's asset folder.
	 */
	private static Bitmap[] appleFrames, appleUpFrames, appleLowFrames,
			orangeFrames, orangeUpFrames, orangeLowFrames, pearFrames,
			pearUpFrames, pearLowFrames, mangoFrames, mangoUpFrames,
			mangoLowFrames, bananaFrames, bananaUpFrames, bananaLowFrames,
			strawberryFrames, strawberryUpFrames, strawberryLowFrames,
			watermelonFrames, watermelonUpFrames, watermelonLowFrames, bombFrames, indicatorFrames;
	/**
	 * Shared by loadFrames and by the juice, icon, knife and pipeline decodes. The indicator
	 * frames are decoded without it.
	 */
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private static FruitSprites instance;
	/**
	 * Becomes true only after getInstance has finished every load. Nothing in this class sets it
	 * back to false.
	 */
	public static boolean initialized = false;
	/**
	 * Side length of the most recently loaded sequence. Each loadFrames call overwrites it, so
	 * after getInstance it holds the bomb frame size.
	 */
	private static int frameSize;
	
	private FruitSprites()
	{
		// A sample size of 1 decodes at full resolution. RGB_565 stores 16 bits per pixel and has
		// no alpha channel.
		decodeOptions.inSampleSize = 1;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}
	
	/**
	 * Only the first call uses game and does any work. Later calls return the stored instance and
	 * ignore the argument. That first call decodes every asset on the caller's thread.
	 */
	public static FruitSprites getInstance(GameActivity game)
	{
		if (instance == null)
		{
			instance = new FruitSprites();
			
			// Each sequence is loaded only while its array is still null, so an array that is
			// already set is kept as it is.
			if (appleFrames == null)
			{
				// The last argument is the base size of the sequence: 90 here and for banana,
				// mango and bomb, 65 for orange and strawberry, 105 for pear and 95 for
				// watermelon.
				appleFrames = loadFrames(game, "fruitBitmap/apple", 90);
			}
			
			if (appleUpFrames == null)
			{
				appleUpFrames = loadFrames(game, "fruitBitmap/appleUp", 90);
			}
			
			if (appleLowFrames == null)
			{
				appleLowFrames = loadFrames(game, "fruitBitmap/appleLow", 90);
			}
			
			if (bananaFrames == null)
			{
				bananaFrames = loadFrames(game, "fruitBitmap/banana", 90);
			}
			
			if (bananaUpFrames == null)
			{
				bananaUpFrames = loadFrames(game, "fruitBitmap/bananaUp", 90);
			}
			
			if (bananaLowFrames == null)
			{
				bananaLowFrames = loadFrames(game, "fruitBitmap/bananaLow", 90);
			}
			
			if (mangoFrames == null)
			{
				mangoFrames = loadFrames(game, "fruitBitmap/mango", 90);
			}
			
			if (mangoUpFrames == null)
			{
				mangoUpFrames = loadFrames(game, "fruitBitmap/mangoUp", 90);
			}
			
			if (mangoLowFrames == null)
			{
				mangoLowFrames = loadFrames(game, "fruitBitmap/mangoLow", 90);
			}
			
			if (orangeFrames == null)
			{
				orangeFrames = loadFrames(game, "fruitBitmap/orange", 65);
			}
			
			if (orangeUpFrames == null)
			{
				orangeUpFrames = loadFrames(game, "fruitBitmap/orangeUp", 65);
			}
			
			if (orangeLowFrames == null)
			{
				orangeLowFrames = loadFrames(game, "fruitBitmap/orangeLow", 65);
			}
			
			if (pearFrames == null)
			{
				pearFrames = loadFrames(game, "fruitBitmap/pear", 105);
			}
			
			if (pearUpFrames == null)
			{
				pearUpFrames = loadFrames(game, "fruitBitmap/pearUp", 105);
			}
			
			if (pearLowFrames == null)
			{
				pearLowFrames = loadFrames(game, "fruitBitmap/pearLow", 105);
			}
			
			if (strawberryFrames == null)
			{
				strawberryFrames = loadFrames(game, "fruitBitmap/strawerry", 65);
			}
			
			if (strawberryUpFrames == null)
			{
				strawberryUpFrames = loadFrames(game, "fruitBitmap/strawerryUp", 65);
			}
			
			if (strawberryLowFrames == null)
			{
				strawberryLowFrames = loadFrames(game, "fruitBitmap/strawerryLow", 65);
			}
			
			if (watermelonFrames == null)
			{
				watermelonFrames = loadFrames(game, "fruitBitmap/watermalon", 95);
			}
			
			if (watermelonUpFrames == null)
			{
				watermelonUpFrames = loadFrames(game, "fruitBitmap/watermalonUp", 95);
			}
			
			if (watermelonLowFrames == null)
			{
				watermelonLowFrames = loadFrames(game, "fruitBitmap/watermalonLow", 95);
			}
			
			if (bombFrames == null)
			{
				bombFrames = loadFrames(game, "bomb", 90);
			}
			
			Resources res = game.getResources();
			
			// Juice and icon bitmaps keep their own aspect ratio: each side goes through
			// DisplayScaler.applyScale on its own.
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.applejuice, decodeOptions);
			// Passing false to createScaledBitmap scales without filtering. Every juice, icon,
			// pipeline and knife image below repeats this decode-then-scale step.
			appleJuice = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.orangejuice, decodeOptions);
			orangeJuice = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.strawberryjuice, decodeOptions);
			strawberryJuice = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.mangojuice, decodeOptions);
			mangoJuice = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.pearjuice, decodeOptions);
			pearJuice = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.watermelonjuice, decodeOptions);
			watermelonJuice = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			res = game.getResources();
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.orang, decodeOptions);
			orangeIcon = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.straw, decodeOptions);
			strawberryIcon = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.apple, decodeOptions);
			appleIcon = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.mango, decodeOptions);
			mangoIcon = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.pear, decodeOptions);
			pearIcon = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.banana, decodeOptions);
			bananaIcon = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.watermalon, decodeOptions);
			watermelonIcon = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.pipeline, decodeOptions);
			pipelineImage = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.oneshotpipeline, decodeOptions);
			oneShotPipelineImage = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			lastDecoded = BitmapFactory.decodeResource(res, R.drawable.knife, decodeOptions);
			knifeImage = Bitmap.createScaledBitmap(lastDecoded, (int) DisplayScaler.applyScale(lastDecoded.getWidth()), (int) DisplayScaler.applyScale(lastDecoded.getHeight()), false);
			
			// Indicator frames scale their two sides with scaleWidth and scaleHeight instead of
			// applyScale. They decode without decodeOptions, so they get the default bitmap config
			// rather than RGB_565.
			if (indicatorFrames == null)
			{
				Bitmap[] frames = new Bitmap[5];
				Bitmap pos1 = BitmapFactory.decodeResource(game.getResources(), R.drawable.pos1);
				frames[0] = Bitmap.createScaledBitmap(pos1, (int) DisplayScaler.scaleWidth(pos1.getWidth()), (int) DisplayScaler.scaleHeight(pos1.getHeight()), false);
				Bitmap pos2 = BitmapFactory.decodeResource(game.getResources(), R.drawable.pos2);
				frames[1] = Bitmap.createScaledBitmap(pos2, (int) DisplayScaler.scaleWidth(pos2.getWidth()), (int) DisplayScaler.scaleHeight(pos2.getHeight()), false);
				Bitmap pos3 = BitmapFactory.decodeResource(game.getResources(), R.drawable.pos3);
				frames[2] = Bitmap.createScaledBitmap(pos3, (int) DisplayScaler.scaleWidth(pos3.getWidth()), (int) DisplayScaler.scaleHeight(pos3.getHeight()), false);
				Bitmap pos4 = BitmapFactory.decodeResource(game.getResources(), R.drawable.pos4);
				frames[3] = Bitmap.createScaledBitmap(pos4, (int) DisplayScaler.scaleWidth(pos4.getWidth()), (int) DisplayScaler.scaleHeight(pos4.getHeight()), false);
				Bitmap pos5 = BitmapFactory.decodeResource(game.getResources(), R.drawable.pos5);
				frames[4] = Bitmap.createScaledBitmap(pos5, (int) DisplayScaler.scaleWidth(pos5.getWidth()), (int) DisplayScaler.scaleHeight(pos5.getHeight()), false);
				indicatorFrames = frames;
			}
			
			// Set last, only after every load above has returned.
			initialized = true;
		}
		
		return instance;
	}
	
	/**
	 * Returns the whole-fruit sequence for a source. Any source without a case returns null; bomb
	 * frames come from getBombFrames instead.
	 */
	public static Bitmap[] getFruitFrames(FrameSource source)
	{
		switch (source)
		{
			case APPLE:
				return appleFrames;
			case MANGO:
				return mangoFrames;
			case ORANGE:
				return orangeFrames;
			case BANANA:
				return bananaFrames;
			case PEAR:
				return pearFrames;
			case STRAWERRY:
				return strawberryFrames;
			case WATERMALON:
				return watermelonFrames;
			default:
				return null;
		}
	}
	
	// Loads the numbered frames 1.png..n.png of an asset folder, scaled to a square of twice the given size.
	private static Bitmap[] loadFrames(GameActivity game, String assetsDir, int realSize)
	{
		String[] list = null;
		
		try
		{
			list = game.getAssets().list(assetsDir);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		// One slot for each entry in the folder listing. The loop below opens files by index,
		// 1.png through n.png, and not by the names the listing returned.
		Bitmap[] frames = new Bitmap[list.length];
		
		// Example: realSize 90 gives 90 << 1 = 180, and applyScale(180) truncated to an int
		// becomes both the width and the height of every frame in the sequence.
		frameSize = (int) DisplayScaler.applyScale(realSize << 1);
		
		for (int i = 1; i <= frames.length; i++)
		{
			// Frame i goes into slot i - 1, so 1.png fills frames[0].
			String filePath = assetsDir + "/" + i + ".png";
			
			try
			{
				InputStream stream = game.getAssets().open(filePath);
				lastDecoded = BitmapFactory.decodeStream(stream, null, decodeOptions);
				
				frames[i - 1] = Bitmap.createScaledBitmap(lastDecoded, frameSize, frameSize, false);
				
				stream.close();
			}
			catch (IOException ex)
			{
				// When a frame fails to open or decode, the exception is printed, its slot stays
				// null and the loop moves on to the next index.
				ex.printStackTrace();
			}
		}
		
		return frames;
	}
	
	/**
	 * A direction of 0 selects the Up sequence and any other value selects Low. Example: direction
	 * 1 with APPLE returns appleLowFrames.
	 */
	public static Bitmap[] getDirectionalFrames(int direction, FrameSource source)
	{
		switch (source)
		{
			case APPLE:
				return direction == 0 ? appleUpFrames : appleLowFrames;
			case MANGO:
				return direction == 0 ? mangoUpFrames : mangoLowFrames;
			case ORANGE:
				return direction == 0 ? orangeUpFrames : orangeLowFrames;
			case BANANA:
				return direction == 0 ? bananaUpFrames : bananaLowFrames;
			case PEAR:
				return direction == 0 ? pearUpFrames : pearLowFrames;
			case STRAWERRY:
				return direction == 0 ? strawberryUpFrames : strawberryLowFrames;
			case WATERMALON:
				return direction == 0 ? watermelonUpFrames : watermelonLowFrames;
			default:
				return null;
		}
	}
	
	/**
	 * BANANA has no case here, so it falls to default and returns null, as any other unlisted
	 * source does.
	 */
	public static Bitmap getJuiceBitmap(FrameSource source)
	{
		switch (source)
		{
			case APPLE:
				return appleJuice;
			case MANGO:
				return mangoJuice;
			case ORANGE:
				return orangeJuice;
			case PEAR:
				return pearJuice;
			case STRAWERRY:
				return strawberryJuice;
			case WATERMALON:
				return watermelonJuice;
			default:
				return null;
		}
	}
	
	/**
	 * Covers the same seven fruits as getFruitFrames.
	 */
	public static Bitmap getIconBitmap(FrameSource source)
	{
		switch (source)
		{
			case APPLE:
				return appleIcon;
			case MANGO:
				return mangoIcon;
			case ORANGE:
				return orangeIcon;
			case BANANA:
				return bananaIcon;
			case PEAR:
				return pearIcon;
			case STRAWERRY:
				return strawberryIcon;
			case WATERMALON:
				return watermelonIcon;
			default:
				return null;
		}
	}
	
	/**
	 * This getter and the ones after it return the images stored by getInstance, or null if it has
	 * not run yet.
	 */
	public static Bitmap getPipelineBitmap()
	{
		return pipelineImage;
	}
	
	public static Bitmap getOneShotPipelineBitmap()
	{
		return oneShotPipelineImage;
	}
	
	public static Bitmap getKnifeBitmap()
	{
		return knifeImage;
	}
	
	public static Bitmap[] getBombFrames()
	{
		return bombFrames;
	}
	
	public static Bitmap[] getIndicatorFrames()
	{
		return indicatorFrames;
	}
}
