/*
 * Opens CutSceneState1 on a headless game and checks its timing. No text shows for the first 3
 * seconds, and the dialog plus the skip hint appear by 8. Holding C for six steps then clears the
 * text, and the flying section must open in intro mode within 10 seconds.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxG;
import org.junit.Test;

/** Cutscene 1 as the intro opens it: the scientist's dialog, then the ship leaves for the flying section. */
public class CutScene1Test {

	@Test
	public void dialogThenTheShipLeavesForTheFlyingSection() {
		HeadlessGame game = new HeadlessGame();
		game.steps(1);
		FlxG.switchState(new CutSceneState1());
		game.seconds(3);
		assertEquals("", game.texts());
		game.seconds(5);
		MessagesProvider mp = MessagesProvider.getInstance();
		assertEquals(mp.cientistDialog + "\n" + mp.skipTxt + "\n", game.texts());

		game.keyDown(Input.Keys.C);
		game.steps(6);
		game.keyUp(Input.Keys.C);
		assertEquals("", game.texts());
		PlayStateFlyingShip section = game.until(PlayStateFlyingShip.class, 10);
		assertTrue(section.isIntro);
	}
}
