package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.tallevio.evilbones.mmm.objects.FlyingShip;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsKeyboardInput;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSprite;
import org.junit.After;
import org.junit.Test;

/** The flying section as cutscene 1 opens it, after the menu has started the music. */
public class FlyingSectionTest {

	private HeadlessGame game;
	private PlayStateFlyingShip section;
	private FlyingShip ship;
	private MessagesProvider mp;

	private void fly() {
		game = new HeadlessGame();
		game.until(MenuState.class, 3.5f);
		FlxG.switchState(new PlayStateFlyingShip(true));
		game.steps(1);
		section = (PlayStateFlyingShip) game.state();
		ship = (FlyingShip) section.hero;
		mp = MessagesProvider.getInstance();
	}

	/**
	 * Steps until the asteroids, which home in on the idle ship, have brought its armed count down to the
	 * given one, checking the meter (the HUD's second sprite) on the way; returns the steps taken.
	 */
	private int hitsUntil(int armed) {
		FlxSprite meter = (FlxSprite) section.hudGrp.members.get(1);
		int i = 0;
		for (; i < 25 * 60 && ship.armed > armed; i++) {
			game.steps(1);
			if (ship.armed >= 0)
				assertEquals(3 - ship.armed, meter.getFrame());
		}
		assertEquals(armed, ship.armed);
		return i;
	}

	private void until(String texts, float seconds) {
		for (int i = 0; i < seconds * 60 && !game.texts().equals(texts); i++)
			game.steps(1);
		assertEquals(texts, game.texts());
	}

	private void key(int key) {
		game.keyDown(key);
		game.steps(6);
		game.keyUp(key);
	}

	@After
	public void controlsBackOnline() {
		RmbsKeyboardInput.isEnabled = true; // as the platformer sets them after the section
	}

	@Test
	public void shotsThenHitsTakeTheWeaponsAndTheControlsOffline() {
		fly();
		FlxSprite asteroid = (FlxSprite) ((FlxGroup) section.touchActionGrp.members.get(0)).members.get(0);
		float x = asteroid.x;
		assertTrue(game.texts().contains(mp.dodgeAsteroids));
		key(Input.Keys.C);
		assertEquals(1, section.heroBulletsGrp.countLiving());
		game.seconds(0.5f);
		key(Input.Keys.X);
		assertEquals(3, section.heroBulletsGrp.countLiving());
		assertEquals(x, asteroid.x, 0);
		game.seconds(1.5f);
		assertTrue(asteroid.x < x);
		assertFalse(game.texts().contains(mp.dodgeAsteroids));

		hitsUntil(0);
		game.steps(1);
		assertEquals(mp.weaponsOffline + "\n", game.texts());
		key(Input.Keys.C);
		assertEquals(0, section.heroBulletsGrp.countLiving());
		hitsUntil(-1);
		game.steps(1);
		assertEquals(mp.weaponsOffline + "\n" + mp.controllsOffline + "\n", game.texts());
		until(mp.youFainted + "\n", 10);
		game.seconds(1.5f);
		assertEquals("the fainted screen stays its 2 s", mp.youFainted + "\n", game.texts());
		game.until(CutSceneState2.class, 1);
	}

	@Test
	public void controlsLostJustBeforeTheTimeoutEndTheSectionOnceWithoutTheAchievement() {
		fly();
		ship.flicker(40); // the shield that stands in for a dodging player, as in the 30 s case
		game.seconds(26);
		ship.armed = -1; // the last hit, 5 s before the timeout: the ship takes the controls offline
		game.until(CutSceneState2.class, 12);
		assertFalse("no second ending at 30 s", game.console().contains("a_pilot"));
	}

	@Test
	public void thirtySecondsEndThroughThePortalWithThePilotAchievement() {
		fly();
		int steps = hitsUntil(0);
		game.steps(1);
		assertEquals(mp.weaponsOffline + "\n", game.texts());
		// No scripted player outflies the homing asteroids for 30 s: the ship's own shield (FlyingShip
		// ignores hits while it flickers) stands in for a player who dodges the rest.
		ship.flicker(40);
		game.steps(29 * 60 - steps); // a step is 16 ms of game time: 27.8 s
		assertFalse(game.console().contains("a_pilot"));
		game.steps(4 * 60);
		assertTrue(game.console().contains("Google services: achievement a_pilot"));
		until(mp.youFainted + "\n", 6);
		game.until(CutSceneState2.class, 2.5f);
	}
}
