package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashShowsTheLogoThenOpensTheMenu() {
		HeadlessGame game = new HeadlessGame();
		game.steps(2);
		assertTrue(game.state() instanceof LoadingScreenState);
		game.until(MenuState.class, 3.5f);
	}
}
