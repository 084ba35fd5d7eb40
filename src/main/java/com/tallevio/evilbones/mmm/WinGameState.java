/*
 * Credits screen. It shows a half-transparent background with a thanks line and credits text from
 * MessagesProvider, and after 3 s starts writing a menu prompt. Every mouse press is forwarded to
 * that prompt, which carries a callback that switches to MenuState. Music restarts whenever it
 * goes inactive.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class WinGameState extends FlxState {
	private FlxSprite bkg;
	private FlxText text;
	private FlxText thanksForPlay;
	private RmbsText skip;

	/**
	 * Created with the state, so create can start it straight away.
	 */
	private FlxTimer t = new FlxTimer();
	private MessagesProvider mp = MessagesProvider.getInstance();

	@Override
	public void create() {

		bkg = new FlxSprite(0, 0, "atlas/fudge.atlas:cutsceneFinal");
		bkg.setAlpha(0.5f);

		thanksForPlay = new FlxText(0, FlxG.height /2 - 60, FlxG.width, mp.thanksForPlaying);
		thanksForPlay.setFormat("fonts/alterebro-pixel-font.ttf", 16);
		thanksForPlay.setAlignment("center");
		thanksForPlay.scale.x = thanksForPlay.scale.y = 1.8f;
		
		text = new FlxText(0, FlxG.height /2 - 28, FlxG.width, mp.creditsPerSe);
		text.setAlignment("left");
		text.setFormat("fonts/alterebro-pixel-font.ttf", 16);
		text.scale.x = text.scale.y = 1.1f;

		// Placed 32 px from the right edge and 13 px from the bottom.
		skip = new RmbsText(FlxG.width -32, FlxG.height -13, FlxG.width, 0.03f); 
		skip.setText(mp.menu);
		skip.visible = true;
		skip.setAlignment("left");
		skip.setFormat("fonts/alterebro-pixel-font.ttf",16);
		skip.scale.x = skip.scale.y = 0.9f;
		skip.setColor(FlxG.WHITE);
		skip.setCallback(new RmbsText.RmbsTextCallback() {
			@Override
			public void callback() {
				FlxG.switchState(new MenuState());
			}
		});

		// One-shot: the prompt begins writing 3 s after create.
		t.start(3, 1, new IFlxTimer() {
			@Override
			public void callback(FlxTimer Timer) {
				skip.startWriting();
			}
		});

		add(bkg);
		add(text);
		add(thanksForPlay);
		add(skip);
	}

	@Override
	public void update() {
		super.update();

		// Same restart pattern as the cutscene, run after the members update; exceptions from
		// playMusic are swallowed.
		if(FlxG.music != null){
			if(!FlxG.music.active){
				try{
					FlxG.playMusic("sounds/mystic_comp.ogg");
				}catch(Exception e){}
			}
		}
		// Presses are forwarded even before the prompt starts writing.
		if(FlxG.mouse.justPressed()){
			skip.screenPressed();
		}	
	}
}
