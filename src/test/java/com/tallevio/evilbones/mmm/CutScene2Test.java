package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;

import org.flixel.FlxG;
import org.flixel.FlxSave;
import org.junit.Test;

/** Cutscene 2 as the flying section opens it: it ends in a new game on level 1. */
public class CutScene2Test {

	@Test
	public void endsInANewGameOnLevel1() {
		HeadlessGame.eraseSave();
		HeadlessGame game = new HeadlessGame();
		game.until(MenuState.class, 3.5f); // the music the cutscene pauses
		FlxG.switchState(new CutSceneState2());
		game.seconds(17);
		assertEquals(CutSceneState2.class, game.state().getClass());
		game.until(PlayStatePlatformer.class, 3);
		FlxSave save = new FlxSave();
		save.bind("mmm.pref");
		assertEquals(0, (int) save.data.get("a", Integer.class)); // level 1, saved as LevelChanger saves it
		HeadlessGame.eraseSave();
	}
}
