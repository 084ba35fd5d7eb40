/*
 * Clicks the menu's buttons at the point a player sees them, x 80 and each button's row y in the
 * 200x120 game screen, and reads the labels back through the same points. Both the FlxSave API and
 * a direct read of the save file mmm.pref are used, checking that Continue and the language come
 * from it. The save is erased at the start and the end of each test, so one test's save cannot
 * reach another test.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.tallevio.evilbones.mmm.objects.Hero;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.flixel.FlxBasic;
import org.flixel.FlxButton;
import org.flixel.FlxPoint;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.junit.Test;

/** The menu's buttons, clicked where the player sees them: Start, Continue, language, Controls. */
public class MenuTest {

	/**
	 * The game-screen y of each button's row; all buttons share x 80.
	 */
	private static final float START = 34, CONTINUE = 53, LANGUAGE = 73, CONTROLS = 93;

	/**
	 * Waits up to 3.5 s for the menu, then takes one more step before anything is clicked.
	 */
	private static HeadlessGame menu() {
		HeadlessGame game = new HeadlessGame();
		game.until(MenuState.class, 3.5f);
		game.steps(1);
		return game;
	}

	/** The labels of the buttons shown, top to bottom. */
	private static String labels(HeadlessGame game) {
		StringBuilder s = new StringBuilder();
		// For each row in turn, appends the label of each existing button covering (80, y), so
		// hidden buttons leave the string empty.
		for (float y : new float[] {START, CONTINUE, LANGUAGE, CONTROLS})
			for (FlxBasic b : game.state().members)
				if (b instanceof FlxButton && b.exists && ((FlxButton) b).overlapsPoint(new FlxPoint(80, y)))
					s.append(((FlxButton) b).label.getText()).append('|');
		return s.toString();
	}

	/** The save file as a restarted game reads it. */
	private static String saved() {
		try {
			// The file under the user's home in .prefs, read as UTF-8; a missing file yields "".
			return new String(Files.readAllBytes(Paths.get(System.getProperty("user.home"), ".prefs", "mmm.pref")), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	@Test
	public void startAndContinueOpenTheIntroOrTheSavedLevel() {
		HeadlessGame.eraseSave();
		HeadlessGame game = menu();
		game.click(80, START);
		game.until(IntroCinematicState.class, 0.1f);

		game = menu();
		// Without a save, Continue opens the intro just as Start does.
		game.click(80, CONTINUE);
		game.until(IntroCinematicState.class, 0.1f);

		FlxSave save = new FlxSave();
		save.bind("mmm.pref");
		save.data.put("a", 1); // as LevelChanger saves level 2: level - 1, lives, damage, shot time, bullet tier
		save.data.put("b", 7);
		save.data.put("c", 0);
		save.data.put("d", 0.4f);
		save.data.put("e", 0);
		save.flush();
		game = menu();
		game.click(80, CONTINUE);
		PlayStatePlatformer level = game.until(PlayStatePlatformer.class, 0.1f);
		// A saved "a" of 1 loads lvl 1 with the 7 saved lives.
		assertEquals(1, level.lvl);
		assertEquals(7, ((Hero) level.hero).vidas);
		HeadlessGame.eraseSave();
	}

	@Test
	public void languageIsSavedAndControlsShowTheKeyboard() {
		HeadlessGame.eraseSave();
		HeadlessGame game = menu();
		assertEquals("New Game|Continue|English|Controls|", labels(game));
		game.click(80, LANGUAGE);
		assertEquals("Juego Nuevo|Continuar|Espa\u00f1ol|Controles|", labels(game));
		// The language is written to the save file at once, under key "f".
		assertTrue(saved().contains("\"f\">\"Espa\u00f1ol\""));

		// A new game reads the saved language and opens in Spanish.
		game = menu();
		assertEquals("Juego Nuevo|Continuar|Espa\u00f1ol|Controles|", labels(game));
		game.click(80, LANGUAGE);
		assertEquals("New Game|Continue|English|Controls|", labels(game));

		FlxSprite keyboard = (FlxSprite) game.state().members.get(1); // drawn over the background
		game.click(80, CONTROLS);
		assertTrue(keyboard.visible);
		// While the keyboard picture is shown, no button covers any row.
		assertEquals("", labels(game));
		game.press(Input.Keys.C);
		assertFalse(keyboard.visible);
		assertEquals("New Game|Continue|English|Controls|", labels(game));
		game.click(80, CONTROLS);
		// Waits 11 steps, then a click anywhere on the screen also hides the keyboard.
		game.steps(11);
		game.click(10, 10);
		assertFalse(keyboard.visible);
		assertEquals("New Game|Continue|English|Controls|", labels(game));
		HeadlessGame.eraseSave();
	}
}
