/*
 * Contract through which screens reach the input, file, graphics, audio and typeface services and
 * switch the active screen with setScreen.
 */
package com.zenlerix.framework;

import android.graphics.Typeface;

import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.input.Input;
import com.zenlerix.framework.io.FileIO;
import com.zenlerix.framework.screen.base.Screen;

public interface Game {
    public Input getInput();
    
    public FileIO getFileIO();
    
    public Graphics getGraphics();
    
    public Audio getAudio();
    
    public void setScreen(Screen screen);
    
    public Screen getCurrentScreen();
    
    public Screen getStartScreen();
    
    public Typeface getTypeface();
}
