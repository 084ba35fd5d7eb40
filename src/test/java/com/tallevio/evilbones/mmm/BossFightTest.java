package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.tallevio.evilbones.mmm.objects.Betruger;
import com.tallevio.evilbones.mmm.objects.BossTrigger;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;

import java.lang.reflect.Field;

import org.flixel.FlxBasic;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSave;
import org.flixel.FlxSound;
import org.flixel.FlxText;
import org.junit.Test;

/** The boss fight in FINAL_E01 (Betruger, his AI and fireballs, the trigger, the life bar, the A/B walls). */
public class BossFightTest {

	private HeadlessGame game;
	private PlayStatePlatformer level;
	private Hero hero;
	private Betruger boss;
	private int explosions, clicks;

	/**
	 * Saves what LVL3_MINE's door leaves (level 6 - 1, lives, gun 45, shot time, bullet tier; "agm" and
	 * "aegm" from a new game's level 1) and continues it as MenuState's Continue does.
	 */
	private void continueIntoTheFinalLevel() throws Exception {
		HeadlessGame.eraseSave();
		KeyboardActionKeys.inShip = false;
		game = new HeadlessGame();
		game.steps(1);
		FlxSave save = new FlxSave();
		save.bind("mmm.pref");
		save.data.put("a", 5);
		save.data.put("b", 3);
		save.data.put("c", 45f);
		save.data.put("d", 0.05f);
		save.data.put("e", 3);
		save.data.put("agm", true);
		save.data.put("aegm", true);
		save.flush();
		level = new PlayStatePlatformer();
		level.lvl = save.data.get("a", Integer.class);
		level.continuar = true;
		FlxG.switchState(level);
		game.steps(1);
		hero = (Hero) level.hero;
		boss = (Betruger) level.bossGrp.members.get(0);
		// his explosions are plays of one sound: count them
		Field sound = Betruger.class.getDeclaredField("sfxMultiExplo");
		sound.setAccessible(true);
		sound.set(boss, new FlxSound() {
			@Override
			public void play(boolean restart) {
				explosions++;
			}
		});
	}

	/** One step; while a dialog or the overview map pauses the game, a click now and then moves it on. */
	private void step() {
		if (FlxG.paused && ++clicks % 20 == 0)
			game.click(100, 100);
		else
			game.steps(1);
	}

	private void hold(int key, boolean down) {
		if (down)
			game.keyDown(key);
		else
			game.keyUp(key);
	}

	/** Walks right until Betruger starts attacking, the intro included. */
	private void walkIntoTheFight() {
		game.keyDown(Keys.RIGHT);
		for (int i = 0; i < 60 * 25 && !Betruger.startAttacking; i++)
			step();
		game.keyUp(Keys.RIGHT);
		assertTrue("the fight starts", Betruger.startAttacking);
	}

	/** One step of the fight: face Betruger, close in to the given distance, shoot or not. */
	private void fight(float distance, boolean shoot) {
		float dx = boss.x + boss.width / 2 - hero.x;
		boolean facing = (hero.getFacing() == FlxObject.RIGHT) == (dx > 0);
		boolean go = !facing || Math.abs(dx) > distance;
		hold(Keys.RIGHT, go && dx > 0);
		hold(Keys.LEFT, go && dx <= 0);
		hold(Keys.C, shoot);
		game.steps(1);
	}

	private boolean hudShows(String text) {
		for (FlxBasic b : level.hudGrp.members)
			if (b instanceof FlxText && b.alive && text.equals(((FlxText) b).getText()))
				return true;
		return false;
	}

	private boolean closed(FlxGroup walls) {
		return level.members.contains(walls, true) && level.solidBlocksGrp.members.contains(walls, true);
	}

	@Test
	public void continueIntoTheFinalLevelBeatBetrugerAndReachTheEnding() throws Exception {
		continueIntoTheFinalLevel();

		// from the spawn through the dialogs and pick-ups to the trigger
		game.keyDown(Keys.RIGHT);
		for (int i = 0; i < 60 * 20 && !PlayStatePlatformer.bossTriggered; i++)
			step();
		assertEquals("both ship pieces on the way", 2, hero.shipPieces);
		assertTrue("the trigger starts the intro", hero.stop);
		assertFalse(hudShows("BETRUGER"));
		assertFalse(closed(level.appearFirstGrp));

		// the intro: the camera flies to Betruger and back, the hero stands although RIGHT is held
		float heroX = hero.x, farthest = 0;
		for (int i = 0; i < 60 * 8 && hero.stop; i++) {
			game.steps(1);
			farthest = Math.max(farthest, FlxG.camera.scroll.x + FlxG.width / 2);
			if (hero.stop)
				assertEquals("the hero stands still", heroX, hero.x, 0);
		}
		game.steps(1);
		assertFalse(hero.stop);
		assertEquals(3, explosions);
		assertTrue("the camera reaches Betruger", farthest >= boss.x - 4);
		assertSame("and comes back to the hero", hero, FlxG.camera.target);
		assertTrue(Betruger.startAttacking);
		assertTrue("the life bar names him", hudShows("BETRUGER"));
		assertTrue("the A walls close the arena", closed(level.appearFirstGrp));
		assertTrue("under the HUD", level.members.indexOf(level.hudGrp, true) > level.members.indexOf(level.appearFirstGrp, true));
		assertTrue(level.hudWithOutShadow.visible && !level.hudWithShadow.visible);

		// the fight: shoot from a distance, walk into him once his bar is low, then finish him
		boolean fireball = false, touch = false, jump = false;
		float ground = boss.y, startX = boss.x, leftmost = boss.x;
		for (int i = 0; i < 60 * 15 && boss.alive; i++) {
			float health = hero.health;
			int fireballs = boss.proyectiles.countLiving();
			boolean closeIn = level.bossLifeBar.life.scale.x < 0.35f && !touch;
			fight(closeIn ? -100 : 70, !closeIn);
			assertTrue("the hero survives the fight", hero.alive);
			assertFalse("the intro plays once", hero.stop);
			if (hero.health < health && boss.proyectiles.countLiving() < fireballs)
				fireball = true;
			else if (hero.health < health && hero.overlaps(boss))
				touch = true;
			jump |= boss.y < ground - 16;
			if (boss.y == ground)
				leftmost = Math.min(leftmost, boss.x);
			if (boss.alive)
				assertEquals("the bar follows his health", boss.health / 950, level.bossLifeBar.life.scale.x, 0.001);
		}
		assertFalse("Betruger dies", boss.alive);
		assertTrue("he runs", leftmost < startX - 20);
		assertTrue("he jumps", jump);
		assertTrue("his fireballs hurt the hero", fireball);
		assertTrue("his touch hurts the hero", touch);

		// his death: explosions, the A walls go, the B walls come, the HUD comes back over them
		game.keyUp(Keys.C);
		game.keyUp(Keys.LEFT);
		game.keyUp(Keys.RIGHT);
		game.seconds(3);
		assertEquals(3 + 9, explosions);
		assertFalse(level.members.contains(level.appearFirstGrp, true));
		assertFalse(level.solidBlocksGrp.members.contains(level.appearFirstGrp, true));
		assertTrue(closed(level.dissappearFirstGrp));
		assertSame(level.hudGrp, level.members.get(level.members.size - 1));
		assertTrue(level.hudWithShadow.visible && !level.hudWithOutShadow.visible);
		assertFalse(hudShows("BETRUGER"));
		String console = game.console();
		assertTrue(console.contains("achievement hardcore"));
		assertTrue(console.contains("achievement godmode"));
		assertFalse("the hero was hurt", console.contains("extreme_godmode"));

		// up the B steps (jumps from about 520, 556 and 590) to the end door, which fades into the ending
		for (int i = 0; i < 60 * 3 && hero.x > 510; i++) {
			game.keyDown(Keys.LEFT);
			game.steps(1);
		}
		game.keyUp(Keys.LEFT);
		game.keyDown(Keys.RIGHT);
		for (int i = 0; i < 60 * 10 && FlxG.getState() == level; i++) {
			float x = hero.x;
			hold(Keys.X, hero.isTouching(FlxObject.FLOOR) && (x > 518 && x < 526 || x > 554 && x < 562 || x > 588 && x < 596));
			game.steps(1);
		}
		game.until(PostFinalBossCutsceneState.class, 0.1f);
		game.until(FinalCutSceneState.class, 12);
	}

	@Test
	public void dyingInTheFightReplaysTheIntroAndForfeitsHardcoreAndGodmode() throws Exception {
		continueIntoTheFinalLevel();
		hero.x = 300; // past the dialogs, before the trigger, while the overview map pauses the game
		walkIntoTheFight();
		FlxObject trigger = null;
		for (FlxBasic b : level.touchActionGrp.members)
			if (b instanceof BossTrigger)
				trigger = (FlxObject) b;

		// where the intro leaves him he touches the checkpoint; a second's walk back toward the A wall, then
		// the library hands the step sound's channel on to other sounds in turn: this is how an explosion
		// met a walk's stacked listeners and crashed
		game.keyDown(Keys.LEFT);
		game.seconds(1);
		for (int i = 0; i < 16; i++)
			new FlxSound().loadEmbedded("sounds/n_explo1.ogg").play();
		game.steps(1);
		game.keyUp(Keys.LEFT);

		for (int i = 0; i < 60 * 20 && hero.alive; i++)
			game.steps(1);
		assertFalse("Betruger kills the hero", hero.alive);
		assertFalse(PlayStatePlatformer.bossTriggered);
		assertFalse(LevelChanger.lvlSaved.data.get("ahxc", boolean.class));
		assertFalse(LevelChanger.lvlSaved.data.get("agm", boolean.class));

		// revived at the checkpoint, in the arena past the trigger: only walking back over it replays the intro
		for (int i = 0; i < 60 * 5 && !hero.alive; i++)
			game.steps(1);
		assertTrue(hero.alive);
		game.steps(1);
		assertTrue("past the trigger", hero.x >= trigger.x + trigger.width);
		assertFalse(hero.stop);
		game.keyDown(Keys.LEFT);
		for (int i = 0; i < 60 && !hero.stop; i++)
			game.steps(1);
		game.keyUp(Keys.LEFT);
		assertTrue(hero.stop);
		assertTrue(PlayStatePlatformer.bossTriggered);
		for (int i = 0; i < 60 * 8 && hero.stop; i++)
			game.steps(1);
		assertFalse(hero.stop);
		assertEquals(6, explosions);

		// he still beats Betruger (brought down to one shot), but neither hardcore nor godmode
		boss.health = 1;
		for (int i = 0; i < 60 * 5 && boss.alive && hero.alive; i++)
			fight(40, true);
		assertFalse(boss.alive);
		game.steps(2);
		assertFalse(game.console().contains("hardcore"));
		assertFalse(game.console().contains("godmode"));
	}

	@Test
	public void anUnhurtHeroEarnsExtremeGodmodeAndAReloadedLevelRevivesBetrugerWhole() throws Exception {
		continueIntoTheFinalLevel();
		hero.x = 300;
		walkIntoTheFight();
		hero.x = boss.x - 60; // near him, out of his jumping range,, before his first fireball
		boss.health = 45; // one shot
		for (int i = 0; i < 60 && boss.alive; i++)
			fight(60, true);
		assertFalse(boss.alive);
		assertEquals(100, hero.health, 0);
		game.keyUp(Keys.C);
		game.steps(2);
		String console = game.console();
		assertTrue(console.contains("achievement hardcore"));
		assertTrue(console.contains("achievement godmode"));
		assertTrue(console.contains("achievement extreme_godmode"));

		// the level loads again in this state: the pool's boss comes back whole, his bar hidden until the trigger
		Field changer = PlayStatePlatformer.class.getDeclaredField("lvlChanger");
		changer.setAccessible(true);
		((LevelChanger) changer.get(level)).changeLevel(6);
		assertSame(boss, level.bossGrp.members.get(0));
		hero.x = 300;
		game.seconds(1);
		assertTrue(boss.alive);
		assertEquals(950, boss.health, 0);
		assertFalse(hudShows("BETRUGER"));
		assertFalse(Betruger.startAttacking);
		assertFalse(closed(level.appearFirstGrp));

		walkIntoTheFight();
		assertTrue(hudShows("BETRUGER"));
		assertEquals(1, level.bossLifeBar.life.scale.x, 0.01);
		for (int i = 0; i < 60 * 4 && boss.proyectiles.countLiving() == 0; i++)
			game.steps(1);
		assertTrue("the revived boss shoots again", boss.proyectiles.countLiving() > 0);
	}
}
