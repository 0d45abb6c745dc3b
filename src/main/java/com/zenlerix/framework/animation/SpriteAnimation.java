/*
 * Base for animations that act on one sprite: a subclass supplies start(), uses animationInterval
 * as its step delay and calls finish() when done, which passes that sprite to the optional Finish
 * callback.
 */
package com.zenlerix.framework.animation;

import com.zenlerix.framework.graphics.Sprite;

public abstract class SpriteAnimation {

	public interface Finish {
		void onFinish(Sprite sprite);
	};

	protected Finish finish = null;
	/**
	 * Default step delay, kept until a subclass or caller sets another.
	 */
	protected int animationInterval = 15;
	protected Sprite sprite;

	public SpriteAnimation(Sprite sprite) {
		this.sprite = sprite;

	}

	/**
	 * Does nothing when no callback was set.
	 */
	public void finish() {
		if (finish != null)
			finish.onFinish(sprite);
	}

	public Finish getFinish() {
		return finish;
	}

	public void setFinish(Finish finish) {
		this.finish = finish;
	}

	public abstract void start();

	public int getAnimationInterval() {
		return animationInterval;
	}

	public void setAnimationInterval(int animationInterval) {
		this.animationInterval = animationInterval;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

}
