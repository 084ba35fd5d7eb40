/*
 * Splash screen: plays the intro theme, fades in the studio logo from transparent, shakes the
 * camera at 1.5 s and switches to MenuState after 3 s. Every object is a local in create(), so
 * only the timers' callbacks and the tween keep anything going afterwards.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import org.flixel.FlxG;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class LoadingScreenState extends FlxState {

    public void create() {

            FlxSound introMusic = new FlxSound();
            FlxSprite rombosaur = new FlxSprite (0,0, "atlas/fudge.atlas:rombosaurStudios");

            FlxTimer t = new FlxTimer();
            FlxTimer t2 = new FlxTimer();

            introMusic.loadEmbedded("sounds/rstheme4.ogg", false, true);
            introMusic.play(true);

            float timeToSwitch = 3.0f;

            rombosaur.setAlpha(0);
            // The alpha tween runs over 15 s, but the state switches after 3 s.
            Tween.to(rombosaur, TweenSprite.ALPHA, 15.0f).target(100).start(TweenPlugin.manager);
            t2.start(1.5f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                    FlxG.camera.shake (0.009f, 1.0f);
            }});

            t.start(timeToSwitch, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                FlxG.switchState(new MenuState());
            }});

            add(rombosaur);

    }

}
