/*
 * Plays the closing cutscene. A ship flies in and spins, three explosion sprites burst in a timed
 * chain, the hero scales in, walks left and then right, and a two-line dialog box opens. Each step
 * starts the next from a tween callback or a one-shot callback on the shared timer t, so the steps
 * run strictly one after another. update() then watches FlxG.paused. On the first unpaused frame
 * after a pause, two Betruger sprites slide in from both sides, two sounds play, and the screen
 * fades to black and switches to GameOverState with the win code.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.objects.InGameTextBox;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCamera;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class FinalCutSceneState extends FlxState {

    private FlxSprite bkg;
    private FlxSprite ship;
    private FlxSprite hero;
    private FlxSprite finalBetruger;
    private FlxSprite fb2;
    private FlxSprite x1, x2, x3;
    private FlxGroup xGrp;
	private FlxGroup hudGrp;

    private FlxSound sfxEx;
    private FlxSound sfxHeroAppear;
    private FlxSound sfxFinalBe1;
    private FlxSound sfxFinalBe2;

    private FlxTimer t;

	private InGameTextBox textBox;
	private Array<String> textArr;
	/**
	 * Set on any frame where the game is paused and cleared on the first unpaused frame after it,
	 * so the ending sequence starts once for each pause.
	 */
	private boolean dialogFuse = false;

	private MessagesProvider mp = MessagesProvider.getInstance();

    public void create() {

        xGrp = new FlxGroup();

		// Every tween in this state is started on TweenPlugin.manager, so the plugin must be
		// registered before they are created.
		FlxG.addPlugin(new TweenPlugin());
        // The one timer is restarted from inside its own callbacks, which chains the delayed steps
        // in order instead of running them in parallel.
        t  = new FlxTimer();

        bkg = new FlxSprite (0, 0, "atlas/fudge.atlas:cutsceneFinal");

		ship = new FlxSprite(-100, -169, "atlas/fudge.atlas:spaceFlyingShip");

		hero = new FlxSprite(104, 71);
		hero.loadGraphic("atlas/fudge.atlas:hero8x8", true, true, 8, 8);
		hero.setFacing(FlxObject.LEFT);
		hero.scale = new FlxPoint(0,0); // hide hero
		hero.addAnimation("walk", new int[] {1,2,3,4}, 10, true);
		hero.addAnimation("idle", new int[] {0}, 0, false);

		hudGrp = new FlxGroup();
		textArr = new Array<String>();
		textArr.add(mp.whatHappened);
		textArr.add(mp.thisCantBe);
		// The box holds the two lines in textArr, sits off-screen at -100,-100 and draws into
		// hudGrp; it only opens at the end of the intro chain.
		textBox = new InGameTextBox(textArr, 4, -100, -100, 1, 1, null, hudGrp, null);

        int[] idle = new int[] {0,1};

        // Starts 10 px past the right edge and is tweened in to x 130 in update(); fb2 starts at x
        // -50 and is tweened to x 20.
        finalBetruger = new FlxSprite(FlxG.width + 10, 60);
        finalBetruger.loadGraphic("atlas/fudge.atlas:FinalBetruger41x46", true, true, 41, 46);
        finalBetruger.addAnimation("idle", idle, 6, true);
        finalBetruger.play("idle");
		finalBetruger.setFacing(FlxObject.LEFT);

        fb2 = new FlxSprite(-50, 60);
        fb2.loadGraphic("atlas/fudge.atlas:FinalBetruger41x46", true, true, 41, 46);
        fb2.addAnimation("idle", idle, 6, true);
        fb2.play("idle");
		fb2.setFacing(FlxObject.RIGHT);

        sfxEx = new FlxSound();
        sfxHeroAppear = new FlxSound();
        sfxFinalBe1 = new FlxSound();
        sfxFinalBe2 = new FlxSound();
        sfxEx.loadEmbedded("sounds/n_explo1.ogg");
        sfxHeroAppear.loadEmbedded("sounds/teleporter2.ogg");
        sfxFinalBe1.loadEmbedded("sounds/eniuos2.ogg");
        sfxFinalBe2.loadEmbedded("sounds/eniuos3_hi.ogg");

		// Moves the ship from (-100,-169) to the hero's start point (104,71) in 1 second.
		Tween.to(ship, TweenSprite.XY, 1).target(104, 71).start(TweenPlugin.manager);

        // Runs in the same second as the move; when the spin ends, the callback starts the
        // explosion chain.
        Tween.to(ship, TweenSprite.ANGLE, 1).target(3967).setCallback(new TweenCallback() {
			@Override public void onEvent(int type, BaseTween<?> source) {
                // x1..x3 are assigned later in create(), but this callback only runs when the 1 s
                // tween ends, and by then they exist.
                x1.visible = true;
                // The true argument restarts the four-frame animation even if it is still playing,
                // which the later replays of x1..x3 rely on.
                x1.play("exp", true);
                FlxG.camera.shake(0.01f, 1.0f);
                sfxEx.play(true);
                // The gaps between bursts are 0.2, 0.1, 0.1, 0.2, 0.1 and 0.1 s, then 0.4 s before
                // the hero appears, which is 1.2 s after the first blast.
                t.start(0.2f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                    x2.visible = true;
                    x2.play("exp", true);
                    sfxEx.play(true);
                    t.start(0.1f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                        x3.visible = true;
                        x3.play("exp", true);
                        sfxEx.play(true);
                        t.start(0.1f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                // x1 is still visible from the first burst, so only its animation
                                // and sound are replayed.
                                x1.play("exp", true);
                                sfxEx.play(true);
                                t.start(0.2f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                        x2.visible = true;
                                        x2.play("exp", true);
                                        sfxEx.play(true);
                                        t.start(0.1f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                                x3.visible = true;
                                                x3.play("exp", true);
                                                sfxEx.play(true);
                                                t.start(0.1f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                                        x1.play("exp", true);
                                                        sfxEx.play(true);
                                                        t.start(0.4f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                                                //scale hero
                                                                sfxHeroAppear.play(true);
                                                                // Three 0.7 s tweens run together: scale from 0 to
                                                                // 1, three full turns (1080 degrees), and a path
                                                                // through (130,65) to (136,93).
                                                                Tween.to(hero, TweenSprite.SCALE_XY, 0.7f).target(1, 1).start(TweenPlugin.manager);
                                                                Tween.to(hero, TweenSprite.ANGLE, 0.7f).target(1080).start(TweenPlugin.manager);
                                                                Tween.to(hero, TweenSprite.XY, 0.7f).waypoint(130, 65).target(136, 93).start(TweenPlugin.manager);
                                                                // The 0.9 s delay leaves 0.2 s of rest after the 0.7
                                                                // s appear tweens before the walk begins.
                                                                t.start(0.9f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                                                    //animateHeroToBetruger
                                                                    hero.play("walk", true);
                                                                    // The hero walks left from x 136 to 44 in 1.8 s,
                                                                    // which is 92 px or about 51 px per second; the
                                                                    // callback continues the scene.
                                                                    Tween.to(hero, TweenSprite.X, 1.8f).target(44).setCallback(new TweenCallback() {
                                                                        @Override public void onEvent(int type, BaseTween<?> source) {
                                                                            hero.play("idle"); 
                                                                            t.start(0.4f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                                                                hero.setFacing(FlxObject.RIGHT);
                                                                                hero.play("walk");
                                                                                // The hero turns right and walks from x 44 to 86 in
                                                                                // 1.2 s, which is 42 px or 35 px per second.
                                                                                Tween.to(hero, TweenSprite.X, 1.2f).target(86).setCallback(new TweenCallback() {
                                                                                    @Override public void onEvent(int type, BaseTween<?> source) {
                                                                                        hero.play("idle"); 
                                                                                        t.start(0.2f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
                                                                                            //pop dialog
                                        									        textBox.setDialogTop();
                                        									        // Opens the dialog at the top of the screen; from
                                        									        // here, the ending waits on the paused/unpaused
                                        									        // check in update().
                                        									        textBox.execAction(null, null);
                                                                                        }});
                                                                                    }
                                                                                }).start(TweenPlugin.manager);
                                                                            }});
                                                                        }
                                                                    }).start(TweenPlugin.manager);
                                                                }});
                                                        }});
                                                }});
                                        }});
                                }});
                        }});
                }});
                }});
            }
        }).start(TweenPlugin.manager);

        x1 = new FlxSprite(105, 78);
        x2 = new FlxSprite(95, 77);
        x3 = new FlxSprite(85, 75);

        x1.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
        x1.addAnimation("exp", new int[] {0,1,2,3}, 10, false);

        x2.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
        x2.addAnimation("exp", new int[] {0,1,2,3}, 10, false);

        x3.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
        x3.addAnimation("exp", new int[] {0,1,2,3}, 10, false);

        x1.visible = false; x2.visible = false; x3.visible = false;
        xGrp.add(x1); xGrp.add(x2); xGrp.add(x3);

        add(bkg);
        add(ship);
        add(hero);
		// The add order is the draw order: background, ship, hero, explosions, both Betrugers, and
		// then the HUD on top.
		add(xGrp);
		add(finalBetruger);
		add(fb2);
		add(hudGrp);

    }

    @Override
	public void update() {
        super.update();
		// Restarts the track whenever the current music is inactive; any exception from playMusic
		// is ignored.
		if(FlxG.music != null && !FlxG.music.active) {
			try {
				FlxG.playMusic("sounds/Tallevio-eldritchAbominationCantus.ogg");
			} catch (Exception e) {}
		}

		if(FlxG.paused) {
			dialogFuse = true;
		}
		else if (dialogFuse) {
			dialogFuse = false;
			// The ending runs from the shared timer after 0.01 s instead of directly in this
			// frame.
			t.start(0.01f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
		        // The right Betruger slides in over 3 s and the left one over 4 s; the sound and
		        // fade timers below start at the same moment.
		        Tween.to(finalBetruger, TweenSprite.X, 3).target(130).start(TweenPlugin.manager);
		        Tween.to(fb2, TweenSprite.X, 4).target(20).start(TweenPlugin.manager);
				// Counting from the unpause: the first sound plays at 0.71 s, the second at 1.71
				// s, and the fade starts at 4.41 s (0.01 + 0.7 + 1.0 + 2.7).
				t.start(0.7f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
					sfxFinalBe1.play(true);
					t.start(1.f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
						sfxFinalBe2.play(true);
						t.start(2.7f, 1, new IFlxTimer() { public void callback(FlxTimer Timer) {
							FlxG.fade(FlxG.BLACK, 1, new IFlxCamera() {
								@Override public void callback() {
									// After the 1 s fade to black, WIN_GAME_OVER makes
									// GameOverState treat the run as won.
									FlxG.switchState(new GameOverState(Constants.WIN_GAME_OVER));
								}
							});
						}});
					}});
				}});
			}});
		}
    }
}
