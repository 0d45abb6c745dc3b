package com.zenlerix.framework.audio;

/**
 * Music interface<br>
 * Be used to manager music in games
 * 
 */
public interface Music {

	/**
	 * Each implementation controls one music track, obtained from Audio.newMusic.
	 */
	public void play();

	public void stop();

	public void pause();

	public void setLooping(boolean looping);

	public void setVolume(float volume);

	public boolean isPlaying();

	public boolean isStopped();

	public boolean isLooping();

	public void dispose();

}
