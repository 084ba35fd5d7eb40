/*
 * JUnit tests that drive real levels through the Platformer helper. Blocks are checked by their
 * alive flag and by whether they are still in the solid-blocks group. The first test shoots the
 * orange stone on level 2, then walks onto a button that must kill every block of group G1. The
 * second shows that bullets leave the chain slaves standing, then flies the ship into the master
 * and watches the slaves fall over successive steps.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.tallevio.evilbones.mmm.objects.ExplodingBlock;
import com.tallevio.evilbones.mmm.objects.MasterChainBlock;
import com.tallevio.evilbones.mmm.objects.SlaveChainBlock;

import org.flixel.FlxBasic;
import org.junit.Test;

/** Buttons blow up their blocks, shootable blocks break, a rammed master block brings its slaves down. */
public class BlocksTest {

	/**
	 * Counts the blocks whose alive flag is set, because a killed block can still sit in its
	 * group.
	 */
	private static int alive(Iterable<? extends FlxBasic> blocks) {
		int n = 0;
		for (FlxBasic b : blocks)
			if (b.alive)
				n++;
		return n;
	}

	@Test
	public void shootableBlockBreaksAndTheButtonOpensTheExplodingBlocks() {
		Platformer p = new Platformer(2, 26);
		ExplodingBlock stone = p.ps.explodingBlocksInGame.get("orangeStone").first();
		p.standAt(228); // the cyborg at 160 is out of range
		// Four shots from 228 must bring the stone down, while the wall block above it survives.
		for (int i = 0; i < 4; i++)
			p.shoot();
		assertFalse(stone.alive);
		assertFalse(p.ps.solidBlocksGrp.members.contains(stone, true));
		assertTrue("the wall block above stays", p.ps.explodingBlocksInGame.get("wall").first().alive);
		p.hold(Keys.RIGHT, 30);
		assertTrue("walks under it", p.hero.x > 248);

		p.standAt(290);
		p.game.keyDown(Keys.RIGHT); // button at 304, blocks at x 336
		// Stepping one frame at a time and stopping past x 345 keeps the hero beside the opened
		// blocks. The 90-frame cap ends the loop if he never gets there.
		for (int i = 0; i < 90 && p.hero.x < 345; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.RIGHT);
		assertEquals(0, alive(p.ps.explodingBlocksInGame.get("G1")));
		for (ExplodingBlock b : p.ps.explodingBlocksInGame.get("G1"))
			assertFalse(p.ps.solidBlocksGrp.members.contains(b, true));
		assertTrue(p.hero.x >= 345);
	}

	@Test
	public void rammingTheMasterFromTheShipBringsTheSlavesDownOneByOne() {
		Platformer p = new Platformer(3, 12);
		MasterChainBlock master = Platformer.find(p.ps.touchActionGrp, MasterChainBlock.class);
		p.standAt(216);
		p.shoot(); // at the slave blocks at x 240
		p.game.seconds(0.5f);
		assertEquals("bullets don't harm slaves", 6, alive(master.slaveBlocks));
		assertEquals(0, p.ps.heroBulletsGrp.countLiving());

		p.standAt(130);
		p.hold(Keys.RIGHT, 20); // into the ship at 144
		assertTrue(p.hero.onShip);
		p.game.keyDown(Keys.X);
		// Holding X raises the ship until its y is at most 40. The 120-step cap bounds the climb.
		for (int i = 0; i < 120 && p.hero.y > 40; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.X);
		p.game.keyDown(Keys.RIGHT);
		for (int i = 0; i < 120 && master.alive; i++)
			p.game.steps(1);
		p.game.keyUp(Keys.RIGHT);
		assertFalse(master.alive);
		// Records the number of live slaves over three consecutive steps. Strictly falling counts
		// show that they go down in turn, not all in one frame.
		int[] left = new int[3];
		for (int i = 0; i < 3; i++) {
			left[i] = alive(master.slaveBlocks);
			p.game.steps(1);
		}
		assertTrue("one by one: " + left[0] + " " + left[1] + " " + left[2], left[0] > left[1] && left[1] > left[2]);
		p.game.seconds(0.5f);
		assertEquals(0, alive(master.slaveBlocks));
		for (SlaveChainBlock s : master.slaveBlocks)
			assertFalse(s.exists);

		// Reloading level 3 must give back the very same master object, alive and at full health
		// 40.
		p.reload(3); // the rammed master comes back from the pool whole
		assertSame(master, Platformer.find(p.ps.touchActionGrp, MasterChainBlock.class));
		assertTrue(master.alive);
		assertEquals(40, master.health, 0);
	}
}
