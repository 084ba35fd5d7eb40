/*
 * Shows the story intro over a dimmed background. After a 1 s black flash, the story text is added
 * and written out letter by letter with a letter sound. Taps are passed to
 * rmbsStoryText.screenPressed. When the text's callback fires, the music fades and CutSceneState1
 * opens 0.3 s later. Once completed() returns true, the skip label is added.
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

public class IntroCinematicState extends FlxState {

    private FlxSprite frame;
    private FlxText skip;
    private RmbsText rmbsStoryText;

	private MessagesProvider mp;

    private FlxTimer t = new FlxTimer();

    public void create() {

		mp = MessagesProvider.getInstance();

        frame = new FlxSprite (0, 0, "atlas/fudge.atlas:Wasted Earth");
        // An alpha of 0.3 dims the background so that the story text stays readable.
        frame.setAlpha(0.3f);

        rmbsStoryText = new RmbsText(1, -1.5f, FlxG.width-3, 0.03f);
        rmbsStoryText.setText(mp.storyParagraph);
        rmbsStoryText.setAlignment("left");
        rmbsStoryText.setSound(Constants.LETTER_SOUND);
        rmbsStoryText.setFormat("fonts/alterebro-pixel-font.ttf", 14);
        rmbsStoryText.setCallback(new RmbsText.RmbsTextCallback() {
            @Override public void callback() {
                FlxG.music.fadeOut(0.4f);
                // The switch happens at 0.3 s, before the 0.4 s music fade-out has finished.
                t.start(0.3f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                    FlxG.switchState(new CutSceneState1());
				}});
            }
        });

        skip = new FlxText(FlxG.width-27, FlxG.height-10,30);
        skip.setAlignment("left");
        skip.setFormat("fonts/alterebro-pixel-font.ttf", 14);
        skip.scale.x = skip.scale.y = 0.8f;

        skip.setText(mp.skipTxt);

        add(frame);

        FlxG.camera.flash(FlxG.BLACK, 1.0f);

        FlxTimer timer = new FlxTimer();
        // The text is added only after the 1 s flash, so writing starts as the flash ends.
        timer.start(1.0f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
            add (rmbsStoryText);
            rmbsStoryText.startWriting();
        }});

    }

    @Override
	public void update() {
		if(FlxG.music != null && !FlxG.music.active) {
			try {
				FlxG.playMusic("sounds/menu.ogg");
			} catch (Exception e) {}
		}

        if(FlxG.mouse.justPressed()) {
            rmbsStoryText.screenPressed();
        }

        if(rmbsStoryText.completed())
            add(skip);
    }

}
