/*
 * Checks that the splash logo is fully opaque after 2.7 seconds of game time and that the menu
 * then opens within half a second.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.flixel.FlxSprite;
import org.junit.Test;

public class StartTest {

	@Test
	public void splashShowsTheLogoThenOpensTheMenu() {
		HeadlessGame game = new HeadlessGame();
		game.seconds(2.8f); // 2.7 s of game time: a step is 16 ms
		assertTrue(game.state() instanceof LoadingScreenState);
		assertEquals(1, ((FlxSprite) game.state().members.get(0)).getAlpha(), 0);
		game.until(MenuState.class, 0.5f);
	}
}
