/*
 * Checks what happens when a power cell's battery is shot down on the first level: the cell's
 * texture becomes redCell and the laser door registered in laserDoorsInGame under the cell's key
 * goes down. With the door off screen, the game pauses while the camera goes to the door and then
 * returns to the hero, who must not have moved. With the door already in view, nothing pauses. Two
 * cells going dark on the same tick must both take their doors down.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.tallevio.evilbones.mmm.objects.Battery;
import com.tallevio.evilbones.mmm.objects.Enemy;
import com.tallevio.evilbones.mmm.objects.Laser;
import com.tallevio.evilbones.mmm.objects.LaserDoor;
import com.tallevio.evilbones.mmm.objects.PowerCell;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.junit.Test;

/** Shooting a cell's battery turns the cell red and takes its laser door down, shown by the drone. */
public class LaserDoorTest {

	@Test
	public void shotBatteryTurnsTheCellRedAndTheDroneShowsTheDoorGoingDown() {
		Platformer p = new Platformer();
		p.standAt(50); // the gun
		PowerCell cell = p.ps.celdasInGame.first();
		Battery battery = p.ps.bateriasInGame.first();
		Laser laser = p.ps.laserDoorsInGame.get("laser1").laserFragments.first();
		p.standAt(376); // battery at 400, the door at 576 off screen
		p.game.steps(30);
		// Saved so the test can check that the camera tour leaves the hero where he stood.
		float x = p.hero.x, y = p.hero.y;

		p.shoot();
		FlxSprite bar = Platformer.lifeBar(battery);
		assertTrue("level 1 batteries have life bars", bar.visible);
		// After one shot the life bar is drawn at 0.6 of its full width.
		assertEquals(0.6f, bar.scale.x, 0.001f);
		p.shoot();
		// The third shot, fired by pressing C.
		p.game.press(Keys.C);
		for (int i = 0; i < 30 && !FlxG.paused; i++)
			p.game.steps(1);
		assertFalse(battery.alive);
		assertTrue(FlxG.paused);
		assertEquals("redCell", Platformer.region(cell));

		// The camera goes out and comes back while the game is paused, so the test keeps the
		// farthest scroll reached, over up to 4 s.
		float farthest = 0;
		for (int i = 0; i < 240 && FlxG.paused; i++) {
			p.game.steps(1);
			farthest = Math.max(farthest, FlxG.camera.scroll.x);
		}
		// Scrolled past laser.x - FlxG.width, which means the door came into view.
		assertTrue("the camera went to the door", farthest > laser.x - FlxG.width);
		assertFalse(FlxG.paused);
		assertFalse(laser.exists);
		// Removes the door's entry from the map once it is down.
		assertTrue(p.ps.laserDoorsInGame.isEmpty());
		assertEquals(x, p.hero.x, 0);
		assertEquals(y, p.hero.y, 0);
		assertSame(p.hero, FlxG.camera.target);

		p.standAt(560);
		// Starting at 560, one second walking right takes the hero past the door's 576 only if no
		// laser blocks him.
		p.hold(Keys.RIGHT, 60);
		assertTrue("the way is open", p.hero.x > 590);

		p.reload(1); // the shot battery comes back from the pool whole
		assertSame(battery, p.ps.bateriasInGame.first());
		assertEquals(30, battery.health, 0);
	}

	@Test
	public void doorInViewGoesDownWithoutTheDrone() {
		Platformer p = new Platformer();
		p.standAt(50);
		Laser laser = p.ps.laserDoorsInGame.get("laser1").laserFragments.first();
		p.standAt(505);
		p.hold(Keys.LEFT, 3); // facing the battery at 400, the door at 576 in view
		p.game.steps(30);
		for (int i = 0; i < 3; i++)
			p.shoot();
		// Waits up to 1 s for the laser to die, stopping early if the game pauses.
		for (int i = 0; i < 60 && laser.alive && !FlxG.paused; i++)
			p.game.steps(1);
		// A door in view goes down without the pause.
		assertFalse(FlxG.paused);
		assertFalse(laser.alive);
		assertTrue(p.ps.laserDoorsInGame.isEmpty());
		assertSame(p.hero, FlxG.camera.target);
	}

	@Test
	public void twoDoorsWhoseCellsGoDarkOnTheSameTickBothGoDown() {
		Platformer p = new Platformer();
		p.standAt(50);
		Battery battery = p.ps.bateriasInGame.first();
		// A second door in view, its cell on the same battery, listed after a cell whose battery stays whole
		p.ps.celdasInGame.add(cell(p, "laser3", new Battery(Enemy.spriteFactory, 0, 0, 0, 0, 0, 0, 30, null, null,
				"atlas/fudge.atlas:batteryTopCenter", 8, 8, null, true, null, p.ps.gibs, false)));
		// The second cell, listed after laser3's, shares the battery that is being shot.
		p.ps.celdasInGame.add(cell(p, "laser2", battery));
		// A door at 560 registered under laser2, the key the second cell powers.
		LaserDoor door = new LaserDoor();
		door.laserFragments.add(new Laser(560, 168, "vertical"));
		door.createRectangle(p.ps);
		p.ps.laserDoorsInGame.put("laser2", door);

		p.standAt(505);
		p.hold(Keys.LEFT, 3);
		p.game.steps(30);
		for (int i = 0; i < 3; i++)
			p.shoot();
		// Both doors must empty the map within 1 s of the shots.
		for (int i = 0; i < 60 && !p.ps.laserDoorsInGame.isEmpty(); i++)
			p.game.steps(1);
		assertTrue("both doors go down", p.ps.laserDoorsInGame.isEmpty());
		assertFalse(door.laserFragments.first().alive);
	}

	/**
	 * Builds a green power cell that powers the given door key and is fed by one battery.
	 */
	private static PowerCell cell(Platformer p, String door, VivienteConcreto battery) {
		PowerCell cell = new PowerCell(0, 0, 0, 0, 0, 0, null, null, "atlas/fudge.atlas:greenCell", 8, 8, null, p.ps.gibs);
		cell.powerslaser = door;
		cell.baterias.add(battery);
		return cell;
	}
}
