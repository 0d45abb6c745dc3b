/*
 * Plays one asset track through a single MediaPlayer and uses isPrepared to track whether the
 * player can start without being prepared again. Both stop and the end of a non-looping track
 * clear it. play prepares the player again before starting, under the same lock that those two
 * use.
 */
package com.zenlerix.framework.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Android implementation of Music: one asset track played by a MediaPlayer.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {

	MediaPlayer mediaPlayer;

	/**
	 * False after stop or the end of a track, until play prepares the player again.
	 */
	boolean isPrepared = false;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			// The offset and length pick out the track's bytes within the asset's file.
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			// The player keeps its own copy of the descriptor.
			assetDescriptor.close();
			mediaPlayer.prepare();
			isPrepared = true;
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			throw new RuntimeException("Couldn't load music");
		}
	}

	@Override
	public void play() {
		if (mediaPlayer.isPlaying())
			return;
		try {
			synchronized (this) {
				// This prepares the player again after stop or completion; if prepare fails, the
				// error is printed and the track does not start.
				if (!isPrepared)
					mediaPlayer.prepare();
				mediaPlayer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		synchronized (this) {
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isStopped() {
		// So a track that has played to its end also counts as stopped.
		return !isPrepared;
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void dispose() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		// After release the player can't be used again.
		mediaPlayer.release();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		synchronized (this) {
			isPrepared = false;
		}
	}
}
