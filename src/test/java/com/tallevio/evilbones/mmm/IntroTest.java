package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.junit.Test;

/** The intro story after Start: it types out, a click completes it, C dismisses it. */
public class IntroTest {

	@Test
	public void storyTypesOutThenCompletesAndLeadsToCutscene1() {
		HeadlessGame game = new HeadlessGame();
		game.until(MenuState.class, 3.5f);
		game.click(80, 34);
		game.until(IntroCinematicState.class, 0.1f);
		String story = MessagesProvider.getInstance().storyParagraph;

		game.seconds(1.5f);
		String typed = game.texts();
		assertTrue(typed, typed.length() > 5 && story.startsWith(typed.trim()) && typed.length() < story.length());
		game.seconds(0.5f);
		assertTrue(game.texts().length() > typed.length());

		game.click(10, 10);
		game.seconds(0.1f);
		assertEquals(story + "\n" + MessagesProvider.getInstance().skipTxt + "\n", game.texts());
		game.seconds(1);
		assertEquals(IntroCinematicState.class, game.state().getClass());
		game.keyDown(Input.Keys.C); // held a tenth of a second, as a player's press
		game.steps(6);
		game.keyUp(Input.Keys.C);
		game.until(CutSceneState1.class, 0.5f);
	}
}
