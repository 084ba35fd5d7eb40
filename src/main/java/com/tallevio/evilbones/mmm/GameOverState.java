/*
 * Shows the end screen on black: a centred title and a prompt that starts writing itself out after
 * 3 seconds. The state code passed to the constructor chooses between a win and a loss. That
 * choice sets the music, the texts and the achievement unlock, and whether the prompt's callback
 * opens WinGameState or MenuState. update() keeps the chosen track playing and passes taps to the
 * prompt.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class GameOverState extends FlxState {

	private FlxSprite bkg;
	private FlxText text;
	private RmbsText skip;

	private FlxTimer t = new FlxTimer();

	private MessagesProvider mp = MessagesProvider.getInstance();

	private boolean won = false;


	// state 1 means the game was completed
	public GameOverState(int state) {
		// Only an exact match with WIN_GAME_OVER counts as a win; any other code is treated as a
		// loss.
		won = state == Constants.WIN_GAME_OVER;
	}

	@Override
	public void create() {
        bkg = new FlxSprite(0, 0);
        bkg.makeGraphic(FlxG.width, FlxG.height, FlxG.BLACK);

		// The title starts as theEnd; a loss replaces it with gameOver below.
		text = new FlxText(0, FlxG.height/2-10, FlxG.width, mp.theEnd);
		text.setFormat("fonts/04B_03__.TTF", 16);
		text.setAlignment("center");
		text.scale.x = text.scale.y = 1.0f;
		text.setColor(FlxG.WHITE);

        skip = new RmbsText(FlxG.width-36, FlxG.height-13, FlxG.width, 0.03f);
		if(!won) {
			FlxG.playMusic("sounds/MemorialGameOver.ogg");
			skip.setText(mp.menu);
			text.setText(mp.gameOver);
		}
		else {
			FlxG.playMusic("sounds/mystic_comp.ogg");
			skip.setText(mp.credits);
		}
        skip.visible = true;
        skip.setAlignment("left");
        skip.setFormat("fonts/alterebro-pixel-font.ttf", 16);
        skip.scale.x = skip.scale.y = 0.9f;
		skip.setColor(FlxG.WHITE);
        skip.setCallback(new RmbsText.RmbsTextCallback() {
            @Override public void callback() {
				if(won) FlxG.switchState(new WinGameState());
				else FlxG.switchState(new MenuState());
            }
        });

		t.start(3.0f, 1, new IFlxTimer() { public void callback(FlxTimer timer) {
			skip.startWriting();
		}});

		if(won) {
			// Runs every time create() is called on a won state.
			TheGame.mainActivity.unlockAchievement("i_salute_you");
		}

		add(bkg);
		add(text);
		add(skip);
	}


	@Override
	public void update() {
		super.update();

		if(FlxG.music != null && !FlxG.music.active) {
			try {
				if(!won) FlxG.playMusic("sounds/MemorialGameOver.ogg");
				else FlxG.playMusic("sounds/mystic_comp.ogg");
			} catch (Exception e) {}
		}

        // Passes each new press to the prompt, which handles it through its own screenPressed
        // logic.
        if(FlxG.mouse.justPressed()) {
            skip.screenPressed();
        }
	}

}
