package com.zenlerix.framework.animation;

import com.zenlerix.framework.graphics.AndroidSprite;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Pixmap;

public class FrameAndroidSprite extends AndroidSprite {
	SpriteFrameAnimation frameAnimation;
	Pixmap[] pixmaps;

	public FrameAndroidSprite(Graphics graphics, Pixmap pixmap) {
		super(graphics, pixmap);
	}

	public FrameAndroidSprite(Graphics graphics, Pixmap pixmap, float dx,
			float dy, boolean holdOn, boolean visable) {
		super(graphics, pixmap, dx, dy, holdOn);
		setVisable(visable);
	}

	public FrameAndroidSprite(Graphics graphics, Pixmap[] pixmaps, float dx,
			float dy, boolean holdOn, boolean visable) {
		// The array must hold at least one pixmap, because the first frame sets the sprite's
		// initial size.
		super(graphics, pixmaps[0], dx, dy, holdOn);
		setVisable(visable);
		this.pixmaps = pixmaps;
	}

	@Override
	public void setPixmap(Pixmap pixmap) {
		// The size is recomputed for every frame; for example, a 64x32 pixmap gives halfWidth 32
		// and halfHeight 16. The animation thread calls this.
		this.pixmap = pixmap;
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		halfWidth = width * 0.5f;
		halfHeight = height * 0.5f;
	}

	/**
	 * @param pixmaps 图片列表
	 * @param isLoop 是否循环播放
	 * @param finish 播放完后回调方法
	 * @param animationInterval 播放速率
	 */
	public void startAnimation(Pixmap[] pixmaps, boolean isLoop,
			SpriteAnimation.Finish finish, int animationInterval) {
		// A running animation is stopped first, so only the new one sets the frames.
		if (frameAnimation != null)
			frameAnimation.stop();
		frameAnimation = new SpriteFrameAnimation(this, pixmaps, isLoop);
		frameAnimation.setFinish(finish);
		// An interval of 0 keeps the SpriteFrameAnimation default of 200 ms.
		if (animationInterval != 0) {
			frameAnimation.setAnimationInterval(animationInterval);
		}
		frameAnimation.start();
	}

	/**
	 * @param isLoop 是否循环播放
	 * @param finish 播放完后回调方法
	 * @param animationInterval 播放速率
	 */
	public void startAnimation(boolean isLoop, SpriteAnimation.Finish finish,
			int animationInterval) {
		// This plays the array given to the array constructor; it is null after the other
		// constructors. A running animation is stopped first.
		if (frameAnimation != null)
			frameAnimation.stop();
		frameAnimation = new SpriteFrameAnimation(this, pixmaps, isLoop);
		frameAnimation.setFinish(finish);
		if (animationInterval != 0) {
			frameAnimation.setAnimationInterval(animationInterval);
		}
		frameAnimation.start();
	}

	/**
	 * Only valid after startAnimation, since frameAnimation is null until then.
	 */
	public void stopAnimation() {
		frameAnimation.stop();
	}

	@Override
	public void dispose() {
		// A sprite built from one pixmap has no frame array and releases that pixmap alone.
		if (pixmaps == null) {
			super.dispose();
			return;
		}
		for (Pixmap p : pixmaps) {
			p.dispose();
		}
	}

}
