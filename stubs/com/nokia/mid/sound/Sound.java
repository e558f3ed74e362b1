/*
 * Stand-in for Nokia's com.nokia.mid.sound.Sound (Nokia UI API, served by no registry):
 * the emulated phone has no speaker, so a sound that was played is over at once.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int SOUND_STOPPED = 1;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }

    public int getState() {
        return SOUND_STOPPED;
    }
}
