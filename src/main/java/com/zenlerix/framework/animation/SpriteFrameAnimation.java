/*
 * Plays an array of pixmaps on a sprite by swapping its pixmap from a background thread. start()
 * resets the index, clears the stop flag and launches a new FrameThread each call; the thread
 * shows one frame, sleeps animationInterval milliseconds, and repeats until stop() sets the flag
 * or a non-looping run passes the last frame, then it calls finish().
 */
package com.zenlerix.framework.animation;

import com.zenlerix.framework.graphics.Pixmap;
import com.zenlerix.framework.graphics.Sprite;

public class SpriteFrameAnimation extends SpriteAnimation {
	private boolean isLoop = false;
	// volatile, so a stop() from another thread reaches the frame thread's loop.
	private volatile boolean isStop = true;
	private Pixmap[] pixmaps = null;
	private Sprite androidSprite;
	private int index = 0;

	public SpriteFrameAnimation(Sprite sprite, Pixmap[] pixmaps,
			boolean isLoop) {
		super(sprite);
		this.androidSprite = sprite;
		this.pixmaps = pixmaps;
		this.isLoop = isLoop;
		// Replaces the base default of 15, so frames change every 200 ms unless a caller sets
		// another interval.
		setAnimationInterval(200);
	}

	public SpriteFrameAnimation(Sprite sprite, Pixmap[] pixmaps,
			boolean isLoop, int animationInterval) {
		super(sprite);
		this.androidSprite = sprite;
		this.pixmaps = pixmaps;
		this.isLoop = isLoop;
		setAnimationInterval(animationInterval);
	}

	class FrameThread extends Thread {
		public FrameThread() {

		}

		@Override
		public void run() {
			while (!isStop) {

				// The frame is set before the bounds check, so with three pixmaps a non-looping
				// run shows 0, 1, 2 and breaks right after frame 2 without sleeping; an empty
				// array throws here.
				androidSprite.setPixmap(pixmaps[index++]);

				if (index >= pixmaps.length) {
					if (isLoop) {
						index = 0;
					} else {
						break;
					}
				}
				try {
					// An interrupt is only printed and the loop goes on, so stop() is the way to
					// end it.
					Thread.sleep(animationInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// finish() runs on this frame thread, also after stop(), not on the UI thread.
			isStop = true;
			finish();
		}
	}
	
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	@Override
	public void start() {
		index = 0;
		isStop = false;
		new FrameThread().start();
	}

	public void stop() {
		isStop = true;
	}

	public boolean isLoop() {
		return isLoop;
	}

	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public Pixmap[] getPixmaps() {
		return pixmaps;
	}

	public void setPixmaps(Pixmap[] pixmaps) {
		this.pixmaps = pixmaps;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isStop() {
		return isStop;
	}

}
