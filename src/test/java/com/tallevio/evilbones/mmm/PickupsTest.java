/*
 * Drives a headless game through the Platformer helper to check that keys move, jump and shoot,
 * and that level pickups change the gun, the shot time, lives and health. The tests also check the
 * HUD meters and the toast lines printed to the console. Each test builds its own game, runs
 * frames, then reads the hero and HUD fields.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.objects.HealthCollectable;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxBasic;
import org.junit.Test;

/** Walking, jumping and shooting with the keys, and the power-ups along the levels. */
public class PickupsTest {

	/**
	 * Returns the x velocity of the first living hero bullet, so its sign shows which way the shot
	 * flies; returns 0 when no bullet is alive.
	 */
	private static float bulletSpeed(Platformer p) {
		for (FlxBasic b : p.ps.heroBulletsGrp.members)
			if (b.alive)
				return ((Proyectil) b).velocity.x;
		return 0;
	}

	@Test
	public void keysMoveJumpAndShootTheGunPickedUpOnLevel1() {
		Platformer p = new Platformer();
		MessagesProvider mp = MessagesProvider.getInstance();
		p.game.press(Keys.C);
		assertEquals("no gun yet, no shot", 0, p.ps.heroBulletsGrp.countLiving());

		p.game.keyDown(Keys.RIGHT);
		// Stops as soon as the gun pickup sets an attacker, and the 90-step cap makes a missing
		// pickup fail the asserts instead of looping forever.
		for (int i = 0; i < 90 && p.hero.getAtacador() == null; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.RIGHT);
		assertTrue(p.hero.x > 40);
		assertEquals(12, ((ArmaDeFuego) p.hero.getAtacador()).damage, 0);
		assertEquals(mp.pressB, p.ps.topMessage.getText());
		assertTrue(p.ps.hudGrp.members.contains(p.ps.topMessage, true));
		assertEquals(3, p.ps.gunPowerMeter.getFrame());
		assertEquals(3, p.ps.gunSpeedMeter.getFrame());
		assertEquals(3, p.ps.gunAmmoMeter.getFrame());
		assertTrue(p.ps.gunSprite.visible);
		assertTrue(p.game.console().contains("toast " + mp.weaponUpgrade));

		p.game.steps(20);
		// Both X and UP must jump: six steps after the press the hero is above y 155, and a second
		// later he is back on the floor at 168.
		for (int key : new int[] {Keys.X, Keys.UP}) {
			p.game.press(key);
			p.game.steps(6);
			assertTrue("jumps with " + Keys.toString(key), p.hero.y < 155);
			p.game.seconds(1);
			assertEquals(168, p.hero.y, 0.1f);
		}

		p.game.press(Keys.C);
		assertTrue(bulletSpeed(p) > 0);
		float x = p.hero.x;
		// Walking left turns the hero around, so the next shot should fly left.
		p.hold(Keys.LEFT, 20);
		assertTrue(p.hero.x < x - 5);
		// Waits longer than the shot time so that the second C press can fire.
		p.game.seconds(1);
		p.game.press(Keys.C);
		assertTrue("shoots the way he faces", bulletSpeed(p) < 0);

		p.standAt(226); // on bCount(2); the eyeball walks away to the left
		assertEquals(5, ((ArmaDeFuego) p.hero.getAtacador()).maxBulletsOnScreen);
		assertEquals(2, p.ps.gunAmmoMeter.getFrame());
		assertTrue(p.game.console().contains("toast +" + mp.bulletsOnScreen));
	}

	@Test
	public void laterPickupsSetShotTimeDamageAndLivesOnLevel2() {
		Platformer p = new Platformer(2, 12);
		MessagesProvider mp = MessagesProvider.getInstance();
		p.game.keyDown(Keys.RIGHT); // bulletSpeed(0.25) at 48, gun(26) at 72
		// The speed pickup comes first, and the loop stops once the damage leaves the saved 12;
		// the 120-step cap keeps a missing gun from hanging the test.
		for (int i = 0; i < 120 && p.hero.getAtacador().getDamage() == 12; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.RIGHT);
		assertEquals(0.25f, p.hero.shootSecondsLimit, 0);
		assertEquals(2, p.ps.gunSpeedMeter.getFrame());
		assertTrue(p.game.console().contains("toast " + mp.speedUpgrade));
		assertEquals(26, p.hero.getAtacador().getDamage(), 0);
		assertEquals(2, p.ps.gunPowerMeter.getFrame());
		assertEquals(1, p.ps.gunSprite.getFrame());
		assertEquals("the gun is kept", 3, ((ArmaDeFuego) p.hero.getAtacador()).maxBulletsOnScreen);
		assertFalse("no 'press C' again", mp.pressB.equals(p.ps.topMessage.getText()));

		// standAt leaves the hero two pixels short of the 1up, and the extra step lets the overlap
		// collect it, raising the saved 3 lives to 4.
		p.standAt(398); // 1up at 400
		p.game.steps(1);
		assertEquals(4, p.hero.vidas);
		assertEquals("4", p.ps.livesCounter.getText());
		assertTrue(p.game.console().contains("toast " + mp.oneUp));
	}

	@Test
	public void healthHealsUpTo100AndStaysWhileHealthIsFull() {
		Platformer p = new Platformer();
		MessagesProvider mp = MessagesProvider.getInstance();
		HealthCollectable health = Platformer.find(p.ps.touchActionGrp, HealthCollectable.class);
		// At full health the pickup is not used up.
		p.standAt(305); // health at 304
		p.game.steps(5);
		assertEquals(100, p.hero.health, 0);
		assertTrue(health.exists);

		// At 95 health the +10 heals only up to 100 and uses up the pickup.
		p.hero.health = 95;
		p.game.steps(5);
		assertEquals(100, p.hero.health, 0);
		assertFalse(health.exists);
		assertTrue(p.game.console().contains("toast +10 " + mp.health));
	}
}
