package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.objects.Betruger;
import com.tallevio.evilbones.mmm.objects.GameObjects;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.objects.RmbsSpriteFactory;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;

import java.lang.reflect.Field;

import org.flixel.FlxBasic;
import org.flixel.FlxG;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.flixel.FlxText;
import org.flixel.system.gdx.GdxStage;
import org.junit.Test;

/**
 * The platformer's level flow (doors, overview map, HUD), death and lives, save and Continue, and the
 * touch controls, each from a new game started as CutSceneState2 starts it.
 */
public class LevelFlowTest {

	/** Steps of 0.016 s (FlxG.elapsed) in the game's 4 s overview. */
	private static final int OVERVIEW_STEPS = 250;

	private static PlayStatePlatformer newGame(HeadlessGame game) {
		game.steps(1);
		FlxG.switchState(new PlayStatePlatformer()); // as CutSceneState2 starts a new game
		PlayStatePlatformer ps = game.until(PlayStatePlatformer.class, 0.1f);
		game.steps(1);
		skipDialogs(game);
		return ps;
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The level the state's LevelChanger has loaded. */
	private static int level(PlayStatePlatformer ps) throws Exception {
		return ((LevelChanger) field(ps, "lvlChanger")).lvlCounter;
	}

	/** Clicks through the dialogs that pause the game (a click completes a line, another goes on). */
	private static void skipDialogs(HeadlessGame game) {
		for (int i = 0; i < 60 && FlxG.paused; i++)
			game.click(100, 60);
	}

	/** Holds a touch on the screen at (gameX, 60) for the given seconds. */
	private static void hold(HeadlessGame game, float gameX, float seconds) {
		game.click(gameX, 60); // moves the pointer there
		((GdxStage) game.stage).getInput().touchDown(0, 0, 0, 0);
		game.seconds(seconds);
		((GdxStage) game.stage).getInput().touchUp(0, 0, 0, 0);
		game.steps(1);
	}

	/** Puts the hero on the floor at x and steps so the game's overlaps run. */
	private static void standAt(HeadlessGame game, PlayStatePlatformer ps, float x) {
		ps.hero.x = x;
		ps.hero.y = 168;
		game.steps(2);
	}

	/** Holds all the level's pieces on its door; steps through the overview and the first dialog. */
	private static void takeDoor(HeadlessGame game, PlayStatePlatformer ps) throws Exception {
		int before = level(ps);
		float door = before == 1 ? 770 : 618;
		((Hero) ps.hero).shipPieces = Integer.parseInt(ps.shipPiecesCounter.getText().split("/")[1]);
		standAt(game, ps, door);
		assertTrue(level(ps) != before);
		assertTrue(ps.overviewMap.visible && FlxG.paused);
		game.steps(OVERVIEW_STEPS + 2);
		assertFalse(ps.overviewMap.visible);
		skipDialogs(game);
	}

	@Test
	public void newGameGoesThroughTheDoorsToTheFinalLevel() throws Exception {
		HeadlessGame.eraseSave();
		HeadlessGame game = new HeadlessGame();
		PlayStatePlatformer ps = newGame(game);
		Hero hero = (Hero) ps.hero;
		assertEquals(1, level(ps));
		assertEquals("3", ps.livesCounter.getText());
		assertEquals("0/3", ps.shipPiecesCounter.getText());

		standAt(game, ps, 770); // LVL1's door without the pieces
		assertEquals(1, level(ps));
		assertEquals(MessagesProvider.getInstance().findShipPieces, ps.topMessage.getText());
		assertTrue(ps.hudGrp.members.contains(ps.topMessage, true));

		standAt(game, ps, 700); // holding two pieces, walk over the third and into the door
		hero.shipPieces = 2;
		game.keyDown(Input.Keys.RIGHT);
		for (int i = 0; i < 60 && hero.shipPieces < 3; i++)
			game.steps(1);
		game.steps(1);
		assertEquals("3/3", ps.shipPiecesCounter.getText());
		for (int i = 0; i < 90 && level(ps) == 1; i++)
			game.steps(1);
		assertEquals(2, level(ps));
		assertTrue(game.console().contains("achievement prelude_completed"));
		assertEquals("0/3", ps.shipPiecesCounter.getText());
		assertTrue(ps.overviewMap.visible && FlxG.paused);
		game.steps(30);
		float x = hero.x;
		game.steps(OVERVIEW_STEPS - 40); // the overview holds the game still for 4 s
		assertTrue(ps.overviewMap.visible);
		assertEquals(x, hero.x, 0);
		game.steps(12);
		game.keyUp(Input.Keys.RIGHT);
		assertFalse(ps.overviewMap.visible);
		assertTrue(hero.x > x);
		skipDialogs(game);

		takeDoor(game, ps);
		assertEquals(3, level(ps));
		assertFalse(game.console().contains("alien_miner"));
		takeDoor(game, ps); // LVL3's secret1 door
		assertEquals(5, level(ps));
		assertTrue(game.console().contains("achievement alien_miner"));
		takeDoor(game, ps);
		assertEquals(6, level(ps));
		assertEquals("0/2", ps.shipPiecesCounter.getText());
		boolean boss = false;
		for (FlxBasic b : ps.members)
			boss |= b instanceof Betruger && b.exists;
		assertTrue(boss);
		assertEquals(16, hero.x, 0.5f);
		assertEquals(168, hero.y, 0.5f);
	}

	@Test
	public void deathShowsTheDieScreenRespawnsAndEndsTheGame() throws Exception {
		HeadlessGame.eraseSave();
		HeadlessGame game = new HeadlessGame();
		PlayStatePlatformer ps = newGame(game);
		Hero hero = (Hero) ps.hero;
		FlxBasic heroDie = (FlxBasic) field(ps, "heroDie");

		standAt(game, ps, 322); // LVL1's checkpoint
		hero.health = 25;
		standAt(game, ps, 280); // on the lava
		assertFalse(hero.alive);
		assertEquals(2, hero.vidas);
		game.seconds(0.6f);
		assertTrue(ps.members.contains(heroDie, true) && heroDie.visible);
		assertEquals(1, ((FlxSprite) heroDie).getAlpha(), 0.01f);
		assertFalse(ps.lifeMeter.visible || ps.livesCounter.visible || ps.shipPiecesCounter.visible
				|| ps.hudWithShadow.visible);

		game.seconds(2.6f);
		assertTrue(hero.alive);
		assertEquals(100, hero.health, 0);
		assertEquals(320, hero.x, 0);
		assertTrue(ps.livesCounter.visible && ps.hudWithShadow.visible);
		assertEquals("2", ps.livesCounter.getText());
		game.seconds(1.2f); // landed from the checkpoint, and no longer flickering
		assertEquals(168, hero.y, 0.5f);

		hero.vidas = 1;
		hero.health = 25;
		standAt(game, ps, 280);
		assertFalse(hero.alive);
		GameOverState over = game.until(GameOverState.class, 3.5f);
		assertEquals(MessagesProvider.getInstance().gameOver, ((FlxText) field(over, "text")).getText());
		game.seconds(3.5f);
		game.click(100, 60);
		game.seconds(0.2f);
		game.click(100, 60);
		game.until(MenuState.class, 1);
	}

	@Test
	public void levelChangeSavesAndContinueRestoresIt() throws Exception {
		HeadlessGame.eraseSave();
		HeadlessGame game = new HeadlessGame();
		PlayStatePlatformer ps = newGame(game);
		takeDoor(game, ps); // to LVL2
		standAt(game, ps, 46); // bulletSpeed 0.25
		standAt(game, ps, 70); // gun 26
		standAt(game, ps, 398); // 1up
		takeDoor(game, ps); // to LVL3

		FlxSave save = new FlxSave();
		save.bind("mmm.pref");
		assertEquals(2, (int) save.data.get("a", Integer.class));
		assertEquals(4, (int) save.data.get("b", Integer.class));
		assertEquals(26, (int) save.data.get("c", Integer.class));
		assertEquals(0.25f, save.data.get("d", Float.class), 0);
		assertEquals(1, (int) save.data.get("e", Integer.class));

		game = new HeadlessGame();
		game.until(MenuState.class, 3.5f);
		game.steps(1);
		game.click(80, 53); // Continue
		ps = game.until(PlayStatePlatformer.class, 0.1f);
		game.steps(1);
		Hero hero = (Hero) ps.hero;
		assertEquals(3, level(ps));
		assertEquals(4, hero.vidas);
		assertEquals("4", ps.livesCounter.getText());
		assertEquals(26, hero.getAtacador().getDamage(), 0);
		assertEquals(2, ps.gunPowerMeter.getFrame());
		assertEquals(0.25f, hero.shootSecondsLimit, 0);
		assertEquals(2, ps.gunSpeedMeter.getFrame());
		assertEquals(3, ((ArmaDeFuego) hero.getAtacador()).maxBulletsOnScreen);
		assertEquals(3, ps.gunAmmoMeter.getFrame());
	}

	@Test
	public void aPadButtonMovesTheHeroThroughTheTouchInput() throws Exception {
		HeadlessGame game = new HeadlessGame();
		PlayStatePlatformer ps = newGame(game);
		// What GameObjects does when the play state hands it a virtual pad
		RmbsVirtualGamePad pad = new RmbsVirtualGamePad(0);
		ps.virtualPad = pad;
		ps.add(pad);
		GameObjects objects = new GameObjects(ps, ps.objectsHashMap, pad, (RmbsSpriteFactory) field(ps, "spriteFactory"));
		ps.remove(ps.hero);
		ps.movilesColisionantesGrp.remove(ps.hero);
		Hero hero = objects.loadHero(ps.heroBulletsGrp, ps.movilesColisionantesGrp,
				ps.objectsHashMap.get("heroSpawn").get(0), 2, ps.gibs);
		ps.hero = hero;
		assertTrue(hero.getMovedor() instanceof RmbsTouchInput);
		game.steps(2);
		float x = hero.x;

		hold(game, pad.buttonRight.x + 20, 0.5f);
		assertTrue(hero.x > x + 10);
		assertEquals(168, hero.y, 0.5f);
		hold(game, pad.buttonA.x + 10, 0.1f);
		assertTrue(hero.y < 160);
	}
}

