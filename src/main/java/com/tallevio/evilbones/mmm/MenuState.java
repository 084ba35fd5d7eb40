/*
 * Builds the title menu: a background, a hidden controls picture and four stacked buttons for
 * starting, continuing, toggling language and showing controls. create reads the save file once to
 * decide what Continue opens and what the language button shows, and wires each button's press to
 * its action. update keeps the menu music playing. While the controls picture is visible, update
 * also waits for a click or the C key to hide it and bring the hidden buttons back; the controls
 * button and update share counter and the picture's visibility flag for this.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsMenuButton;

import org.flixel.FlxButton;
import org.flixel.FlxG;
import org.flixel.FlxPoint;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxButton;
import org.flixel.event.IFlxTimer;

public class MenuState extends FlxState {


	private final FlxButton continueBtn = new RmbsMenuButton(0, 0, "ll");
	private final FlxButton startBtn = new RmbsMenuButton(0, 0, "ll");
	private final FlxButton languageBtn = new RmbsMenuButton(0, 0, "ll");
	private final FlxButton achievementsBtn = new RmbsMenuButton(0, 0, "ll");
	private final FlxButton rateBtn = new RmbsMenuButton(0, 0, "ll");
	private final FlxButton controlsBtn = new RmbsMenuButton(0, 0, "ll");
	private FlxSprite controlsSprite;
	private FlxTimer timer = new FlxTimer();
	/**
	 * Frames since the controls picture appeared, capped at 20; reset to 0 when the picture is
	 * hidden.
	 */
	private int counter = 0;
	MessagesProvider mp = MessagesProvider.getInstance();

	/**
	 * Positions, labels and styles a menu button, then scales it. The callback goes to onDown, so
	 * it fires when the button is pressed rather than released. The frame graphic is 110×15 before
	 * scaling.
	 */
	private void armaStaticBtn(FlxButton btn, int xPos, int yPos, String label, IFlxButton callback, float scale) {
		btn.x = xPos;
		btn.y = yPos;
		btn.label.setText(label);
		btn.onDown = callback;

		btn.label.setColor(FlxG.WHITE);
		btn.label.setFormat("fonts/alterebro-pixel-font.ttf", 28);

		btn.loadGraphic("atlas/fudge.atlas:btnFrame", false, false, 110, 15);

		// ajustar visuales
		btn.labelOffset = new FlxPoint(-1, 3);
		
		scaleBtn(btn, scale);

	}

	@Override
	public void update() {
		super.update();
		// Restarts the menu track whenever music exists but has stopped; a failure to play is
		// ignored so the menu keeps running.
		if (FlxG.music != null) {
			if (!FlxG.music.active) {
				try {
					FlxG.playMusic("sounds/menu.ogg");
				}

				catch (Exception e) {

				}
			}
		}
		
		if (controlsSprite.visible) {
			if (counter < 20) {
				counter++;
			}
		}
		
		// Clicks count only after more than 10 frames, so the press that opened the picture cannot
		// also close it; the C key closes it at any time.
		if (controlsSprite.visible && ((counter > 10 && FlxG.mouse.justPressed()) || FlxG.keys.C)) {
			counter = 0;
			controlsSprite.visible = false;
			startBtn.revive();
			languageBtn.revive();
			controlsBtn.revive();
			continueBtn.revive();
		}
		
	}

	@Override
	public void create() {
		int xPos = FlxG.width / 2 - 30;
		int yPos = 30;
		int bHe = 13; // button height + space between buttons
		float btnScale = 0.65f;

		FlxG.playMusic("sounds/menu.ogg");

		armaStaticBtn(startBtn, xPos, yPos, mp.startGame, new IFlxButton() {
			@Override
			public void callback() {
				FlxG.switchState(new IntroCinematicState());
			}
		}, btnScale);

		FlxSprite bkg = new FlxSprite(0,0,"atlas/fudge.atlas:menu");
		controlsSprite = new FlxSprite(0,0,"atlas/fudge.atlas:keyboard_half");
		controlsSprite.visible = false;
		
		add(bkg);
		add(controlsSprite);
		// Every other button's y is derived from this final position and the scaled height. With
		// height 15 × 0.65 = 9.75 and changui 10, row n sits at 30 + 19.75·n, so after the int
		// casts Continue lands at 49, Language at 69 and Controls at 89.
		startBtn.x = FlxG.width / 2 - 36;
		startBtn.y = 30;
		
		int changui = 10;

		final FlxSave prefs = new FlxSave();
		prefs.bind(Constants.SAVED_FILE);

		// Verificar si hay data guardada
		FlxState levelState;
		try {
			// A missing saved level makes get return null, and unboxing null into an int throws
			// NullPointerException, which selects the intro instead. With a saved level, Continue
			// resumes that level in a platformer flagged as continuing.
			int lvlSaved = prefs.data.get(Constants.SAVED_LEVEL, Integer.class);
			levelState = new PlayStatePlatformer();
			((PlayStatePlatformer) levelState).lvl = lvlSaved; // cargar el nivel
			((PlayStatePlatformer) levelState).continuar = true;
		}

		catch (NullPointerException e) {
			levelState = new IntroCinematicState();
		}

		// The target state is built once here, so Continue always opens this same instance.
		final FlxState lvlState = levelState;
		armaStaticBtn(continueBtn, (int) startBtn.x, (int) (startBtn.y + (startBtn.height+changui) * 1), mp.continueGame, new IFlxButton() {
			@Override
			public void callback() {
				FlxG.switchState(lvlState);
			}

		}, btnScale);

		// Cargar el idioma guardado
		String lang = prefs.data.get(Constants.SAVED_LANG, String.class);
		// The language button shows the saved code, or LANG_EN when nothing was saved.
		if (lang == null)
			lang = Constants.LANG_EN;
		armaStaticBtn(languageBtn, (int) startBtn.x, (int) (startBtn.y + (startBtn.height+changui) * 2), lang, new IFlxButton() {
			public void callback() {
				// Toggles between English and Spanish, writes the choice out at once with flush,
				// then re-translates and relabels the buttons.
				if (mp.lang.equals(Constants.LANG_EN)) mp.lang = Constants.LANG_ES; else mp.lang = Constants.LANG_EN;
				prefs.data.put(Constants.SAVED_LANG, mp.lang);
				prefs.flush();
				mp.translate();
				reloadLang();
			};
		},btnScale);
		
		armaStaticBtn(controlsBtn, (int) startBtn.x, (int) (startBtn.y + (startBtn.height+changui) * 3), mp.controls, new IFlxButton() {
				@Override
				public void callback() {
					// Killing the four visible buttons stops them drawing and taking input while
					// the controls picture is up; update revives them.
					startBtn.kill();
					languageBtn.kill();
					controlsBtn.kill();
					continueBtn.kill();	
					controlsSprite.visible = true;
				}
		},btnScale);

		
		add(continueBtn);
		add(languageBtn);
		add(controlsBtn);
		add(startBtn);

	}

	private void reloadLang() {
		startBtn.label.setText(mp.startGame);
		languageBtn.label.setText(mp.lang);
		achievementsBtn.label.setText(mp.achievements);
		rateBtn.label.setText(mp.rate);
		continueBtn.label.setText(mp.continueGame);
		controlsBtn.label.setText(mp.controls);
	}

	/**
	 * Builds a button that fades the music over 0.5 s and switches to state after a single 0.3 s
	 * run of the shared timer. A lvl of -1 leaves the state's level as it is; any other value
	 * requires state to be a PlayStatePlatformer for the cast to succeed.
	 */
	private FlxButton lvlChangerBtn(float xPos, float yPos, String text, float scale, final FlxState state, final int lvl) {
		FlxButton b = new FlxButton(xPos, yPos, text, new IFlxButton() {
			@Override
			public void callback() {
				FlxG.music.fadeOut(0.5f);
				timer.start(0.3f,1,new IFlxTimer(){
					public void callback(FlxTimer Timer) {
						if (lvl != -1) ((PlayStatePlatformer) state).lvl = lvl; // cargar el nivel
						FlxG.switchState(state);						
					}			
				});

			}
		});
		scaleBtn(b, scale);
		return b;
	}

	/**
	 * Scaling about the top-left corner keeps the button in place. Shrinking width and height as
	 * well makes the clickable area match the drawn size. The label gets the same treatment plus a
	 * 2-pixel vertical offset.
	 */
	private void scaleBtn(FlxButton b, float scale) {
		// escalar
		b.setOriginToCorner();
		b.scale.y = b.scale.x = scale;
		b.width *= scale;
		b.height *= scale;
		
		b.label.setOriginToCorner();
		b.label.scale.y = b.label.scale.x = scale;
		b.label.width *= scale;
		b.label.height *= scale;		
		b.label.offset.y = 2;
		
	}

}
