package com.tallevio.evilbones.mmm;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.tallevio.evilbones.mmm.objects.Enemy;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.objects.WalkingEnemy;
import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;

import java.lang.reflect.Field;

import org.flixel.FlxBasic;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;

/** The level-object tests' way into the platformer: a new game or Continue, dialogs clicked through. */
final class Platformer {

	final HeadlessGame game;
	final PlayStatePlatformer ps;
	final Hero hero;

	/** A new game, as CutSceneState2 starts it: level 1. */
	Platformer() {
		this(1, 0);
	}

	/**
	 * Level 1 starts a new game; 2 or 3 is Continue from the menu into that level, with the save
	 * LevelChanger writes there (lives 3, shot time 0.4 s, bullet tier 1) holding a gun of the given damage.
	 */
	Platformer(int level, float damage) {
		game = new HeadlessGame();
		game.steps(1);
		// Game statics an earlier test may have left set (a death or a ride in the ship)
		Enemy.freezed = WalkingEnemy.stopped = KeyboardActionKeys.inShip = false;
		ps = new PlayStatePlatformer();
		if (level > 1) { // as MenuState's Continue builds it
			HeadlessGame.eraseSave();
			FlxSave save = new FlxSave();
			save.bind("mmm.pref");
			save.data.put("a", level - 1);
			save.data.put("b", 3);
			save.data.put("c", damage);
			save.data.put("d", 0.4f);
			save.data.put("e", 1);
			save.flush();
			ps.lvl = level - 1;
			ps.continuar = true;
		}
		FlxG.switchState(ps);
		game.steps(1);
		hero = (Hero) ps.hero;
		skipDialogs();
	}

	/** Waits out the overview map and clicks through the dialogs until the game runs on. */
	void skipDialogs() {
		for (int i = 0, running = 0; i < 1200 && running < 5; i++) {
			running = FlxG.paused ? 0 : running + 1;
			if (FlxG.paused && i % 10 == 0)
				game.click(100, 60);
			else
				game.steps(1);
		}
	}

	/** Puts the hero on the floor at x and lets the camera and the game's overlap catch up. */
	void standAt(float x) {
		hero.x = x;
		hero.y = 168;
		game.steps(2);
	}

	void hold(int key, int steps) {
		game.keyDown(key);
		game.steps(steps);
		game.keyUp(key);
	}

	/** Loads a level again in this state, its objects from the pools, as a level change does. */
	void reload(int level) {
		((LevelChanger) field(PlayStatePlatformer.class, "lvlChanger", ps)).changeLevel(level);
	}

	/** Presses C and waits out the shot time. */
	void shoot() {
		game.press(Keys.C);
		game.seconds(hero.shootSecondsLimit + 0.05f);
	}

	static <T> T find(FlxGroup group, Class<T> type) {
		for (FlxBasic b : group.members)
			if (type.isInstance(b))
				return type.cast(b);
		return null;
	}

	/** The atlas region a sprite shows, e.g. "redCell". */
	static String region(FlxSprite sprite) {
		return ((AtlasRegion) field(FlxSprite.class, "_pixels", sprite)).name;
	}

	/** The green bar over an enemy's head. */
	static FlxSprite lifeBar(Enemy enemy) {
		return (FlxSprite) field(Enemy.class, "lifeBar", enemy);
	}

	private static Object field(Class<?> type, String name, Object of) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(of);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
