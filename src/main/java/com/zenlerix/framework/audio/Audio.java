/*
 * Declares the audio factory that builds Music and Sound objects from asset file names and
 * releases them through dispose.
 */
package com.zenlerix.framework.audio;

public interface Audio {
	public Music newMusic(String fileNmae);

	public Sound newSound(String fileName);

	public void dispose();
}
