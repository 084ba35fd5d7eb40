package com.tallevio.evilbones.mmm.utils;

/**
 * Remembers that the music was paused on purpose, so the checks that restart stopped music leave
 * it alone.
 */
public class MusicPauseSingleton {

	private static MusicPauseSingleton instance;
	private boolean paused = false;

	public static MusicPauseSingleton getInstance() {
		if (instance == null)
			instance = new MusicPauseSingleton();
		return instance;
	}

	public void pause() {
		paused = true;
	}

	public void play() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}
}
