/*
 * Drives the real game headless through the platformer's hazards and travel, each test building
 * its own Platformer or HeadlessGame, placing the hero, holding keys step by step and then
 * checking state. The checks cover health and the respawn point on lava and a checkpoint,
 * FlxG.paused and the camera target while a teleporter's drone flies, the hero's onShip and
 * KeyboardActionKeys.inShip flags at ship docks, and how RmbsText dialogs type and are dismissed.
 * Each wait loop is capped by a step count, so a broken game ends in a failed assertion instead of
 * a hung test.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.tallevio.evilbones.mmm.objects.ShipDock;
import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxBasic;
import org.flixel.FlxG;
import org.junit.Test;

/** Lava, checkpoints, teleporters, ship docks and the dialogs that pause the game. */
public class HazardsAndTravelTest {

	@Test
	public void lavaHurtsAndTheCheckpointMovesTheRespawnPoint() {
		Platformer p = new Platformer();
		p.standAt(262);
		p.game.keyDown(Keys.RIGHT); // lava 272-296, checkpoint at 320
		// At most 2 s of steps, stopping once the hero is past 300, beyond the lava's end at 296.
		for (int i = 0; i < 120 && p.hero.x < 300; i++)
			p.game.steps(1);
		// 75 health left after crossing the lava, which the life meter shows as frame 1.
		assertEquals(75, p.hero.health, 0);
		assertEquals(1, p.ps.lifeMeter.getFrame());
		for (int i = 0; i < 60 && p.hero.x < 322; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.RIGHT);
		// The respawn x is the checkpoint's 320, not the hero's own x of about 322, so touching
		// the checkpoint sets the point itself.
		assertEquals(320, p.hero.respawnX, 0);
		assertEquals(144, p.hero.respawnY, 0);
	}

	@Test
	public void teleporterFliesTheDroneAndPutsTheHeroAtItsSpawn() {
		Platformer p = new Platformer(2, 12);
		p.standAt(418);
		p.game.keyDown(Keys.RIGHT); // teleporter T1 at 424, its spawn at 480 past a wall
		// Waits up to 1 s for the teleporter to pause the game.
		for (int i = 0; i < 60 && !FlxG.paused; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.RIGHT);
		assertTrue(FlxG.paused);
		assertFalse(p.hero.exists);
		assertSame(p.ps.dron, FlxG.camera.target);
		// Up to 2 s for the drone's flight to end and unpause the game.
		for (int i = 0; i < 120 && FlxG.paused; i++)
			p.game.steps(1);
		assertEquals(480, p.hero.x, 0);
		assertEquals(168, p.hero.y, 0);
		// The hero only reappears and takes the camera back a little after the unpause.
		p.game.seconds(0.3f);
		assertTrue(p.hero.exists);
		assertSame(p.hero, FlxG.camera.target);
	}

	@Test
	public void aDroneFlightOfNoDistanceArrivesWhereItStarts() {
		Platformer p = new Platformer();
		// A one-element array, so the lambda can set the flag on a final local.
		boolean[] arrived = {false};
		// Added to the state so the drone is updated as the game steps.
		p.ps.add(p.ps.dron);
		p.ps.dron.move(100, 160, 100, 160, () -> arrived[0] = true);
		// A flight from (100, 160) to the same point must still call its callback, and within two
		// steps.
		p.game.steps(2);
		assertTrue(arrived[0]);
		assertEquals(100, p.ps.dron.x, 1);
		assertEquals(160, p.ps.dron.y, 1);
	}

	@Test
	public void oneDockPutsTheHeroInTheShipAndTheEmptyOneTakesHimOut() {
		Platformer p = new Platformer(3, 12);
		ShipDock docked = null, empty = null;
		// The docks are told apart by x: the one left of 200 holds the ship, the other is empty.
		for (FlxBasic b : p.ps.touchActionGrp.members)
			if (b instanceof ShipDock && ((ShipDock) b).x < 200)
				docked = (ShipDock) b;
			else if (b instanceof ShipDock)
				empty = (ShipDock) b;
		p.standAt(130);
		p.hold(Keys.RIGHT, 20);
		assertTrue(p.hero.onShip);
		assertTrue(KeyboardActionKeys.inShip);
		assertFalse(docked.visible);

		p.hero.x = 276; // the ship, past the slave blocks, flown down and right into the empty dock
		p.hero.y = 150;
		p.game.keyDown(Keys.DOWN);
		p.game.keyDown(Keys.RIGHT);
		// Flies for up to 2 s until the empty dock takes the hero out of the ship.
		for (int i = 0; i < 120 && p.hero.onShip; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.DOWN);
		p.game.keyUp(Keys.RIGHT);
		assertFalse(p.hero.onShip);
		assertFalse(KeyboardActionKeys.inShip);
		assertTrue("the ship stays at the dock", empty.visible);
		// Leaving the ship at a dock moves the respawn point to that dock's x.
		assertEquals(empty.x, p.hero.respawnX, 0);
		p.hold(Keys.RIGHT, 30);
		assertTrue("walks on", p.hero.x > empty.x + 10);
	}

	@Test
	public void dialogsPauseTypeTheirLinesAndGoOnWithAClickOrC() {
		HeadlessGame game = new HeadlessGame();
		game.steps(1);
		FlxG.switchState(new PlayStatePlatformer());
		game.steps(2);
		PlayStatePlatformer ps = (PlayStatePlatformer) game.state();
		RmbsText text = null;
		// Keeps the last existing RmbsText in the HUD as the dialog.
		for (FlxBasic b : ps.hudGrp.members)
			if (b instanceof RmbsText && b.exists)
				text = (RmbsText) b;
		// The dialog's lines are separated by '*', escaped because split takes a regex.
		String[] lines = MessagesProvider.getInstance().LVL1_1.split("\\*");
		assertTrue(FlxG.paused);
		game.steps(10);
		assertTrue("types", text.getText().length() > 2 && text.getText().length() < 8);

		// 100, 60 is the middle of the 200x120 game screen.
		game.click(100, 60); // the portrait passes the click: the line is completed
		game.steps(2);
		assertEquals(lines[0], text.getText());
		game.click(100, 60); // and the next one starts
		game.steps(2);
		assertTrue(lines[1].startsWith(text.getText()));
		assertTrue(text.getText().length() < 4);
		game.steps(10);
		// C, held three steps, completes the second line like a click, and a second C then ends
		// the dialog.
		game.keyDown(Keys.C);
		game.steps(3);
		game.keyUp(Keys.C);
		assertEquals(lines[1], text.getText());
		assertTrue(FlxG.paused);
		game.keyDown(Keys.C);
		game.steps(3);
		game.keyUp(Keys.C);
		assertFalse(FlxG.paused);
		assertFalse(text.exists);
	}

	@Test
	public void aTextStartedAgainAfterItWasDismissedTypesOutAndWaits() {
		HeadlessGame game = new HeadlessGame();
		game.steps(1);
		RmbsText text = new RmbsText(0, 0, 200);
		int[] dismissed = {0};
		text.setCallback(() -> dismissed[0]++);
		text.startWriting("Hi");
		game.steps(10);
		// "Hi" has fully typed after 10 steps, so this single press is enough to dismiss it and
		// fire the callback.
		text.screenPressed(); // the end counts as the first press: this one dismisses
		game.steps(4);
		assertEquals(1, dismissed[0]);

		// Starting a new text after the dismissal must type it afresh, without firing the old
		// callback.
		text.startWriting("The next line");
		game.steps(10);
		assertTrue("types the new line", text.isWriting() && text.getText().length() < 8);
		assertEquals("waits for its own dismissal", 1, dismissed[0]);
	}
}
