package com.tallevio.evilbones.mmm;

import org.flixel.FlxDesktopApplication;
import org.flixel.FlxGame;

/**
 * Opens the desktop window that runs the game.
 */
public class RmbsDesktopApplication extends FlxDesktopApplication {

	public RmbsDesktopApplication(FlxGame game, int width, int height, String title) {
		super(game, title, width, height);
	}
}
