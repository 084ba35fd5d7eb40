package com.tallevio.evilbones.mmm;

import org.flixel.FlxGame;
import org.flixel.FlxState;

/**
 * FlxGame whose first argument turns on the debugger (F2) even when FlxG.debug is off.
 */
public class RmbsGame extends FlxGame {

	public RmbsGame(boolean forceDebugger, int gameSizeX, int gameSizeY, Class<? extends FlxState> initialState,
			float zoom, int gameFramerate, int flashFramerate, boolean useSystemCursor, int scaleMode) {
		super(gameSizeX, gameSizeY, initialState, zoom, gameFramerate, flashFramerate, useSystemCursor, scaleMode);
		this.forceDebugger = forceDebugger;
	}
}
