/*
 * Sprite that cycles through an array of frame bitmaps. setFrames must be called before nextFrame,
 * which returns the current frame and wraps to frame 0 after the last.
 */
package app.core;

import android.graphics.Bitmap;

public final class AnimatedSprite {
	private int currentFrame;
	private int frameCount;
	private int frameTicks;

	public Bitmap[] frames;
	public Bitmap bitmap;
	public boolean playing;
	public boolean visible;
	public int halfWidth;
	public int halfHeight;
	public GameModes.FrameSource source;
	int age;

	public AnimatedSprite(GameModes.FrameSource source) {
		this.frameTicks = 1;
		this.visible = true;
		this.source = source;
	}

	public AnimatedSprite() {
	}

	public final void setFrames(Bitmap[] bitmaps) {
		this.frameCount = bitmaps.length;
		this.frames = bitmaps;
		this.halfWidth = (bitmaps[0].getWidth() >> 1);
		this.halfHeight = (bitmaps[0].getHeight() >> 1);
	}

	// Advances to the next frame every fourth call
	public final Bitmap nextFrame() {
		// With frameTicks starting at 1, successive calls see 1, 2, 3, 4 and only 4 matches before
		// the reset. The no-arg constructor leaves it at 0, so its first call advances at once.
		if(this.frameTicks++%4==0)
		{
			this.frameTicks = 1;
			this.currentFrame++;
			if (this.currentFrame >= this.frameCount) 
			{
				this.currentFrame = 0;
			}
		}
		
		return this.frames[this.currentFrame];
		
	}
}
