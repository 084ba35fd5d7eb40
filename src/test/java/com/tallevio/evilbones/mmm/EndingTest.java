/*
 * Runs the ending on a headless game. The post-boss cutscene hands over to the final cutscene,
 * whose two dialog lines pause the game until they are clicked. The i_salute_you achievement must
 * appear only on reaching GameOverState. Clicks then lead from THE END to WinGameState's credits
 * and on to the menu, and finally GameOverState(0) is opened directly and clicked back to the
 * menu.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxG;
import org.flixel.FlxText;
import org.junit.Test;

/** The ending as the boss level's "end" door opens it, and the game-over screen after the last life. */
public class EndingTest {

	/**
	 * Steps until the joined screen texts equal the expected string, and fails if seconds*60 steps
	 * pass first. For example, 2 seconds allows 120 steps.
	 */
	private static void untilTexts(HeadlessGame game, String texts, float seconds) {
		for (int i = 0; i < seconds * 60 && !game.texts().equals(texts); i++)
			game.steps(1);
		assertEquals(texts, game.texts());
		game.seconds(0.1f); // the text knows it is complete at its next letter tick
	}

	@Test
	public void cutscenesDialogTheEndCreditsThenTheMenu() {
		HeadlessGame game = new HeadlessGame();
		game.steps(1);
		MessagesProvider mp = MessagesProvider.getInstance();
		FlxG.switchState(new PostFinalBossCutsceneState());
		game.seconds(8);
		assertEquals(PostFinalBossCutsceneState.class, game.state().getClass());
		game.until(FinalCutSceneState.class, 3);

		untilTexts(game, mp.whatHappened + "\n", 10);
		assertTrue(FlxG.paused);
		game.click(100, 60);
		untilTexts(game, mp.thisCantBe + "\n", 2);
		game.click(100, 60);
		game.seconds(0.5f);
		assertEquals("", game.texts());
		assertFalse(FlxG.paused);
		// Checked before the switch, so the achievement belongs to GameOverState and not to the
		// dialog.
		assertFalse(game.console().contains("i_salute_you"));
		game.until(GameOverState.class, 7);
		assertTrue(game.console().contains("Google services: achievement i_salute_you"));

		untilTexts(game, mp.theEnd + "\n" + mp.credits + "\n", 5);
		assertEquals("THE END is centred", "center", ((FlxText) game.state().members.get(1)).getAlignment());
		game.click(100, 60);
		game.until(WinGameState.class, 0.5f);
		untilTexts(game, mp.creditsPerSe + "\n" + mp.thanksForPlaying + "\n" + mp.menu + "\n", 5);
		game.click(100, 60);
		game.until(MenuState.class, 0.5f);

		FlxG.switchState(new GameOverState(0));
		untilTexts(game, mp.gameOver + "\n" + mp.menu + "\n", 5);
		game.click(100, 60);
		game.until(MenuState.class, 0.5f);
	}
}
