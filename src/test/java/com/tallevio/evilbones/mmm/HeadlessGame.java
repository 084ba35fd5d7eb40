package com.tallevio.evilbones.mmm;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.flixel.FlxBasic;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSave;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.system.gdx.GdxInput;
import org.flixel.system.gdx.GdxStage;

/**
 * The real TheGame, run headless as Main joins it (with TheGame.setMainActivity()), one fixed
 * 1/60 s step at a time, drawn after every step through a GL that does nothing.
 */
public class HeadlessGame extends TheGame {

	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private static final Pointer mouse = new Pointer();

	static {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				out.write(b);
			}
		}, true));
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> gl(method.getName(), method.getReturnType(), args));
		Gdx.input = mouse;
		Gdx.graphics = new MockGraphics() { // the window's size, which turns clicks into game coordinates
			public int getWidth() {
				return 800;
			}

			public int getHeight() {
				return 480;
			}
		};
	}

	private static int ids = 0;

	/** Hands out ids, reports shaders as compiled and linked, answers zero to everything else. */
	private static Object gl(String name, Class<?> type, Object[] args) {
		if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
			IntBuffer buffer = (IntBuffer) args[1];
			for (int i = buffer.position(); i < buffer.limit(); i++)
				buffer.put(i, ++ids);
		} else if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
			int pname = (Integer) args[1];
			((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
		}
		if (type == int.class)
			return name.startsWith("glCreate") || name.startsWith("glGen") ? ++ids : 0;
		if (type == boolean.class)
			return false;
		if (type == float.class)
			return 0f;
		if (type == String.class)
			return "";
		return null;
	}

	/** Gdx.input whose pointer the tests place on the game screen. */
	private static class Pointer extends MockInput {
		int x, y;

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public int getX(int pointer) {
			return x;
		}

		@Override
		public int getY(int pointer) {
			return y;
		}
	}

	public HeadlessGame() {
		super();
		TheGame.setMainActivity();
		console.reset();
		((GdxStage) stage).create();
	}

	/** Forgets the player's save "mmm.pref". */
	public static void eraseSave() {
		FlxSave save = new FlxSave();
		save.bind("mmm.pref");
		save.erase();
	}

	public FlxState state() {
		return FlxG.getState();
	}

	/** The texts on screen: each existing, visible FlxText of the state, in drawing order, one a line. */
	public String texts() {
		return texts(state(), new StringBuilder()).toString();
	}

	private static StringBuilder texts(FlxGroup group, StringBuilder s) {
		for (FlxBasic b : group.members)
			if (b instanceof FlxGroup && b.exists && b.visible)
				texts((FlxGroup) b, s);
			else if (b instanceof FlxText && b.exists && b.visible)
				s.append(((FlxText) b).getText()).append('\n');
		return s;
	}

	/** Everything printed since this game started, the Google services stand-in's reports among it. */
	public String console() {
		return console.toString();
	}

	public void steps(int n) {
		for (int i = 0; i < n; i++) {
			step();
			draw();
		}
	}

	public void seconds(float s) {
		steps(Math.round(s * 60));
	}

	/** Steps until the state is of the given class, failing after the given seconds. */
	public <T extends FlxState> T until(Class<T> stateClass, float s) {
		for (int i = 0; i < s * 60 && !stateClass.isInstance(state()); i++)
			steps(1);
		if (!stateClass.isInstance(state()))
			throw new AssertionError("expected " + stateClass.getSimpleName() + " but the game is in "
					+ state().getClass().getSimpleName());
		return stateClass.cast(state());
	}

	private GdxInput input() {
		return ((GdxStage) stage).getInput();
	}

	public void keyDown(int key) {
		input().keyDown(key);
	}

	public void keyUp(int key) {
		input().keyUp(key);
	}

	/** Presses a key for one step. */
	public void press(int key) {
		keyDown(key);
		steps(1);
		keyUp(key);
		steps(1);
	}

	/** Clicks at a point of the 200x120 game screen. */
	public void click(float gameX, float gameY) {
		mouse.x = (int) (gameX * Gdx.graphics.getWidth() / FlxG.width);
		mouse.y = (int) (gameY * Gdx.graphics.getHeight() / FlxG.height);
		input().touchDown(mouse.x, mouse.y, 0, 0);
		steps(1);
		input().touchUp(mouse.x, mouse.y, 0, 0);
		steps(1);
	}
}
