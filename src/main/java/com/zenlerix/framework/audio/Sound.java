package com.zenlerix.framework.audio;

/**
 * Sound effect loaded by Audio.newSound.
 */
public interface Sound {
	public void play(float volume);

	public void dispose();
}
