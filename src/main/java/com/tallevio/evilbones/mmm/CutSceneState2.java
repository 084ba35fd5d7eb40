/*
 * Plays a scripted cut scene. Each frame, update scrolls the background upward until it passes
 * -455. Then it starts the ship's dive and one chain of single-shot callbacks on the shared timer.
 * The chain fires ten explosions, starts the ambient music, slides the scene off to the left,
 * brings four eyeball sprites across, shakes the camera to hammer hits, walks three eyeballs back
 * and fades into PlayStatePlatformer. create must have run first, because it builds every sprite
 * and sound and registers the TweenPlugin whose manager drives all the tweens.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class CutSceneState2 extends FlxState {
	/**
	 * Starts at x -110 and moves up bkgVel pixels per frame; the scroll ends once y is no longer
	 * above -455.
	 */
	FlxSprite bkg;
	FlxSprite ship;
	FlxSprite x1, x2, x3;
	FlxSprite e1, e2, e3, e4;
	FlxGroup eGrp, xGrp;
	/**
	 * Guards the one-time start of the ship sequence: once the scroll ends, update would otherwise
	 * start new tweens and a new timer chain every frame.
	 */
	boolean bringShip = true;
	/**
	 * One timer shared by the whole chain; each callback restarts it with the next delay, so the
	 * chain advances only through these restarts.
	 */
	FlxTimer timer;
	/**
	 * Pixels per frame, so the scroll speed depends on frame rate; from y 0 it takes 46 frames (0,
	 * -10, ..., -450 all pass the check), ending at -460.
	 */
	int bkgVel = 10;
	FlxSound sfxMultiExplo;
	FlxSound sfxEnemyEntering;
	FlxSound sfxHammering;
	/**
	 * Paused in create and told to play again when the ambient music starts.
	 */
	private MusicPauseSingleton mps;
	
	@Override
	public void create() {
		eGrp = new FlxGroup();
		xGrp = new FlxGroup();
		bkg = new FlxSprite(-110, 0, "atlas/fudge.atlas:cutsceneBG");
		// Starts 40 pixels above the top edge, 40 pixels in from the right, so it comes in from
		// off-screen.
		ship = new FlxSprite(FlxG.width - 40, -40, "atlas/fudge.atlas:spaceFlyingShip");
		timer = new FlxTimer();

		// Clustered around (105, height-30), which is exactly where the ship's tween ends; x1 sits
		// on that point.
		x1 = new FlxSprite(105, FlxG.height - 30);
		x2 = new FlxSprite(90, FlxG.height - 35);
		x3 = new FlxSprite(110, FlxG.height - 42);
		
		x1.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		// Frames 0 to 3 at 10 fps without looping, so each blast lasts about 0.4 seconds.
		x1.addAnimation("exp", new int[]{0, 1, 2, 3}, 10, false);
		x2.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x2.addAnimation("exp", new int[]{0, 1, 2, 3}, 10, false);
		x3.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x3.addAnimation("exp", new int[]{0, 1, 2, 3}, 10, false);
		
		sfxMultiExplo = new FlxSound();
		sfxMultiExplo.loadEmbedded("sounds/n_explo1.ogg");
		
		// Kept hidden until startExplosion first shows them.
		x1.visible = false;
		x2.visible = false;
		x3.visible = false;
		
		xGrp.add(x1);
		xGrp.add(x2);
		xGrp.add(x3);
		
		sfxEnemyEntering = new FlxSound();
		sfxHammering = new FlxSound();
		sfxEnemyEntering.loadEmbedded("sounds/teleporter2.ogg");
		sfxHammering.loadEmbedded("sounds/hammerHit_bass.ogg");
		
		// createEyeBalls ignores its argument and builds a new sprite, so the result must be
		// assigned back; passing the null field alone would leave it null.
		e1 = createEyeBalls(e1);
		e2 = createEyeBalls(e2);
		e3 = createEyeBalls(e3);
		e4 = createEyeBalls(e4);
		
		// Add order is draw order: background first, then ship, explosions, and eyeballs on top.
		add(bkg);
		add(ship);
		
		add(xGrp);
		
		add(eGrp);
		
		mps = MusicPauseSingleton.getInstance();
		// The music stays paused through the crash and restarts on the last explosion in the
		// chain.
		FlxG.music.pause();
		mps.pause();

		// Every Tween here starts on TweenPlugin.manager, so this registration must precede the
		// first tween, which update starts.
		FlxG.addPlugin(new TweenPlugin());
	}
	
	private FlxSprite createEyeBalls(FlxSprite e){
		
		e = new FlxSprite();
		// The reverse flag lets setFacing mirror the frames, which enemyReturns relies on when it
		// turns the sprite to face right.
		e.loadGraphic("atlas/fudge.atlas:eyeball11x15", true, true, 11, 15);
		e.setFacing(FlxObject.LEFT);
		e.addAnimation("walk", new int[]{0, 1, 2}, 10, true);
		// All four eyeballs spawn at the same spot, hidden and already animating, and are told
		// apart only by timing.
		e.x = FlxG.width - 50;
		e.y = FlxG.height - 26;
		e.play("walk");
		e.visible = false;
		eGrp.add(e);
		
		return e;
	}
	
	private void startExplosion(FlxSprite x){
		x.visible = true;
		// Forcing a restart matters because each explosion sprite is reused several times; without
		// it a replay after the first would not start again from frame 0.
		x.play("exp", true);
		FlxG.camera.shake(0.01f, 0.2f);
		FlxG.camera.flash(FlxG.BLUE, 0.03f);
		sfxMultiExplo.play(true);
	}
	
	private void startEnemy(final FlxSprite e){
		e.visible = true;
		// Grows from scale 0 to 1 over 0.5 seconds while walking left to x -60 over 5 seconds, far
		// enough for the 11-pixel-wide sprite to leave the screen.
		e.scale = new FlxPoint(0, 0);
		sfxEnemyEntering.play(true);
		float vel = 5f;
		
		Tween.to(e, TweenSprite.SCALE_XY, 0.5f).target(1, 1).start(TweenPlugin.manager);
		Tween.to(e, TweenSprite.X, vel).target(-60).start(TweenPlugin.manager);
	}
	
	/**
	 * Only e1, e2 and e4 get a new graphic here, and they are the only sprites update passes in.
	 */
	private void enemyReturns(final FlxSprite e){
		if(e.equals(e1)){
			e.loadGraphic("atlas/fudge.atlas:eyeball11x22_a1", true, true, 11, 22);
		}
		if(e.equals(e2)){
			e.loadGraphic("atlas/fudge.atlas:eyeball11x22_a2", true, true, 11, 22);
		}
		if(e.equals(e4)){
			e.loadGraphic("atlas/fudge.atlas:eyeball11x22_a3", true, true, 11, 22);
		}
		// The new frames are 22 pixels tall instead of 15, so raising by 7 keeps the bottom on the
		// same ground line.
		e.y -= 7;
		e.setFacing(FlxObject.RIGHT);
		float vel = 5f;
		Tween.to(e, TweenSprite.X, vel).target(FlxG.width - 50).start(TweenPlugin.manager);
		// A separate timer per call, because the shared timer is restarted by the main chain
		// before this one expires.
		FlxTimer t = new FlxTimer();
		// Fires at 4.1 seconds, 0.9 seconds before the 5-second walk ends, so the shrink and drop
		// finish during the walk.
		t.start(vel - 0.9f, 1, new IFlxTimer(){

			@Override
			public void callback(FlxTimer Timer) {
				sfxEnemyEntering.play(true);
				Tween.to(e, TweenSprite.SCALE_XY, 0.5f).target(0, 0).start(TweenPlugin.manager);
				// Targets height-19, 14 pixels below the raised position of height-33, so the
				// sprite sinks while shrinking to nothing.
				Tween.to(e, TweenSprite.Y, 0.5f).target(FlxG.height - 26 + 7).start(TweenPlugin.manager);
			}
		});
	}
	
	@Override
	public void update() {
		if(bkg.y > -455){
			bkg.y -= bkgVel;
		}else if(bringShip){
			bringShip = false;
			float vel = 0.5f;
			// The ship ends on x1's position while rotating to 810 degrees, two full turns plus
			// 90, all in 0.5 seconds.
			Tween.to(ship, TweenSprite.XY, vel).target(105, FlxG.height - 30).start(TweenPlugin.manager);
			Tween.to(ship, TweenSprite.ANGLE, vel).target(810).start(TweenPlugin.manager);
			
			// Same 0.5-second delay as the tweens, so the first blast fires as the ship lands.
			timer.start(vel, 1, new IFlxTimer() {
				
				@Override
				public void callback(FlxTimer Timer) {
					// Explosions cycle x1, x2, x3 every 0.2 seconds for ten blasts in total,
					// ending on x1 about 1.8 seconds after the first.
					startExplosion(x1);
					timer.start(0.2f, 1, new IFlxTimer() {
						
						@Override
						public void callback(FlxTimer Timer) {
							startExplosion(x2);
							timer.start(0.2f, 1, new IFlxTimer() {
								
								@Override
								public void callback(FlxTimer Timer) {
									startExplosion(x3);
									timer.start(0.2f, 1, new IFlxTimer() {
										
										@Override
										public void callback(FlxTimer Timer) {
											startExplosion(x1);
											timer.start(0.2f, 1, new IFlxTimer() {
												
												@Override
												public void callback(FlxTimer Timer) {
													startExplosion(x2);
													timer.start(0.2f, 1, new IFlxTimer() {
														
														@Override
														public void callback(FlxTimer Timer) {
															startExplosion(x3);
															timer.start(0.2f, 1, new IFlxTimer() {
																
																@Override
																public void callback(FlxTimer Timer) {
																	startExplosion(x1);
																	timer.start(0.2f, 1, new IFlxTimer() {
																		
																		@Override
																		public void callback(FlxTimer Timer) {
																			startExplosion(x2);
																			timer.start(0.2f, 1, new IFlxTimer() {
																				
																				@Override
																				public void callback(FlxTimer Timer) {
																					startExplosion(x3);
																					timer.start(0.2f, 1, new IFlxTimer() {
																						
																						@Override
																						public void callback(FlxTimer Timer) {
																							startExplosion(x1);
																							// Ambient music starts on the tenth blast, ending
																							// the pause set in create.
																							FlxG.playMusic("sounds/ambientTranqui.ogg");
																							mps.play();
																							timer.start(0.2f, 1, new IFlxTimer() {
																								
																								@Override
																								public void callback(FlxTimer Timer) {
																									// Background, ship and explosions slide to x -550
																									// over 1 second; the eyeballs are still hidden and
																									// are not moved.
																									Tween.to(bkg, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									Tween.to(ship, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									Tween.to(x1, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									Tween.to(x2, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									Tween.to(x3, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									// The 1-second delay matches the slide, so the first
																									// eyeball appears just as the slide finishes.
																									timer.start(1, 1, new IFlxTimer() {
																										
																										@Override
																										public void callback(FlxTimer Timer) {
																											// Entries are staggered by 1, 0.9 and 0.8 seconds,
																											// shortening the gaps between eyeballs.
																											startEnemy(e1);
																											timer.start(1, 1, new IFlxTimer() {
																												
																												@Override
																												public void callback(FlxTimer Timer) {
																													startEnemy(e2);
																													timer.start(0.9f, 1, new IFlxTimer() {
																														
																														@Override
																														public void callback(FlxTimer Timer) {
																															startEnemy(e3);
																															timer.start(0.8f, 1, new IFlxTimer() {
																																
																																@Override
																																public void callback(FlxTimer Timer) {
																																	startEnemy(e4);
																																	// Hammering starts 2.2 seconds after the last entry;
																																	// the later shakes run longer, 0.2 then 0.5 then 0.7
																																	// seconds, at the same intensity.
																																	timer.start(2.2f, 1, new IFlxTimer() {
																																		
																																		@Override
																																		public void callback(FlxTimer Timer) {
																																			FlxG.camera.shake(0.01f, 0.2f);
																																			sfxHammering.play(true);
																																			timer.start(0.3f, 1, new IFlxTimer() {
																																				
																																				@Override
																																				public void callback(FlxTimer Timer) {
																																					FlxG.camera.shake(0.01f, 0.2f);
																																					sfxHammering.play(true);
																																					timer.start(0.2f, 1, new IFlxTimer() {
																																						
																																						@Override
																																						public void callback(FlxTimer Timer) {
																																							FlxG.camera.shake(0.01f, 0.2f);
																																							sfxHammering.play(true);
																																							timer.start(0.3f, 1, new IFlxTimer() {
																																								
																																								@Override
																																								public void callback(FlxTimer Timer) {
																																									FlxG.camera.shake(0.01f, 0.5f);
																																									sfxHammering.play(true);
																																									timer.start(1, 1, new IFlxTimer() {
																																										
																																										@Override
																																										public void callback(FlxTimer Timer) {
																																											FlxG.camera.shake(0.01f, 0.7f);
																																											sfxHammering.play(true);
																																											timer.start(0.4f, 1, new IFlxTimer() {
																																												
																																												@Override
																																												public void callback(FlxTimer Timer) {
																																													// The return gaps of 0.3 and 0.7 seconds reuse the
																																													// main timer, while each return's shrink runs on its
																																													// own timer inside enemyReturns.
																																													enemyReturns(e1);
																																													timer.start(0.3f, 1, new IFlxTimer() {
																																														
																																														@Override
																																														public void callback(FlxTimer Timer) {
																																															enemyReturns(e2);
																																															timer.start(0.7f, 1, new IFlxTimer() {
																																																
																																																@Override
																																																public void callback(FlxTimer Timer) {
																																																	enemyReturns(e4);
																																																	// Waits 5 seconds after e4 starts back, so its
																																																	// 4.1-second shrink timer and 0.5-second tweens
																																																	// finish before the fade.
																																																	timer.start(5, 1, new IFlxTimer() {
																																																		
																																																		@Override
																																																		public void callback(FlxTimer Timer) {
																																																			FlxG.fade(FlxG.BLACK, 0.3f);
																																																			// Waits out the 0.3-second fade before cleanup so
																																																			// the switch happens on a black screen.
																																																			timer.start(0.3f, 1, new IFlxTimer() {
																																																				
																																																				@Override
																																																				public void callback(FlxTimer Timer) {
																																																					// The three sounds are destroyed before leaving the
																																																					// state.
																																																					sfxMultiExplo.destroy();
																																																					sfxEnemyEntering.destroy();
																																																					sfxHammering.destroy();
																																																					FlxG.switchState(new PlayStatePlatformer());
																																																				}
																																																			});
																																																		}
																																																	});
																																																}
																																															});
																																														}
																																													});
																																												}
																																											});
																																										}
																																									});
																																								}
																																							});
																																						}
																																					});
																																				}
																																			});
																																		}
																																	});
																																}
																															});
																														}
																													});
																												}
																											});
																										}
																									});
																								}
																							});
																						}
																					});
																				}
																			});
																		}
																	});
																}
															});
														}
													});
												}
											});
										}
									});
								}
							});
						}
					});
				}
			});
		}
		
		// Runs every frame, including during the timer chain, so member sprites keep animating and
		// updating.
		super.update();
	}
}
