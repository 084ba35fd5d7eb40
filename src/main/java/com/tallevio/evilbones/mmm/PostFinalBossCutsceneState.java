/*
 * Plays a scripted cutscene. create builds a background, a ship, a hero sprite scaled to zero,
 * three hidden explosion sprites and five sounds, then flashes the camera in from black. The first
 * update starts the hero's grow and walk tweens and a chain of callbacks on one shared timer, each
 * callback restarting that timer for the next step. The steps are camera shakes with hammering,
 * the background and ship sliding, three staggered explosions and the ship rising. A fade to black
 * then frees the sounds and switches to FinalCutSceneState.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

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

public class PostFinalBossCutsceneState extends FlxState {
	private FlxSprite bkg;
	private FlxSprite ship;
	private FlxSprite hero;
	private FlxSprite x1;
	private FlxSprite x2;
	private FlxSprite x3;
	private FlxGroup xGrp;
	
	/**
	 * Set until the first update, which clears it so the hero entrance and the timer chain are
	 * started once.
	 */
	private boolean heroAppearFuse = true;
	/**
	 * One timer drives the whole sequence: each callback calls start on it again with the next
	 * delay, so steps run strictly one after another.
	 */
	private FlxTimer t; 
	
	private FlxSound sfxHammering;
	private FlxSound sfxEx1;
	private FlxSound sfxEx2;
	private FlxSound sfxTakeOff;
	private FlxSound sfxHeroEntering;
	
	@Override
	public void create() {
		bkg = new FlxSprite(-550, -455, "atlas/fudge.atlas:cutsceneBG");
		ship = new FlxSprite(-300, FlxG.height -30 - 13, "atlas/fudge.atlas:spaceFlyingShip");
		ship.angle = -90;
		
		hero = new FlxSprite(151, 106);
		hero.loadGraphic("atlas/fudge.atlas:hero8x8", true, true, 8, 8);
		hero.addAnimation("walk", new int[]{1,2,3,4,5,6}, 13, true);
		hero.setFacing(FlxObject.LEFT);
		// Zero scale hides the hero until update tweens the scale to 1 over 0.5 s.
		hero.scale = new FlxPoint(0, 0);
		
		t = new FlxTimer();
		
		//explosiones
		xGrp = new FlxGroup();
		x1 = new FlxSprite(105, FlxG.height -30 );
		x2 = new FlxSprite(90, FlxG.height -35 );
		x3 = new FlxSprite(110, FlxG.height -42 );
		x1.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
			x1.addAnimation("exp", new int[]{0,1,2,3}, 10, false);
		x2.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
			x2.addAnimation("exp", new int[]{0,1,2,3}, 10, false);
		x3.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
			x3.addAnimation("exp", new int[]{0,1,2,3}, 10, false);
		// Explosions start hidden; each timer step makes one visible just before playing its
		// non-looping "exp" animation.
		x1.visible = false;
		x2.visible = false;
		x3.visible = false;
		xGrp.add(x1);
		xGrp.add(x2);
		xGrp.add(x3);
	
		sfxEx1 = new FlxSound();
		sfxEx2 = new FlxSound();
		sfxTakeOff = new FlxSound();
		sfxHammering = new FlxSound();
		sfxHeroEntering = new FlxSound(); 
		
		sfxHeroEntering.loadEmbedded("sounds/teleporter2.ogg");
		sfxHammering.loadEmbedded("sounds/hammerHit_bass.ogg");
		sfxEx1.loadEmbedded("sounds/n_explo1.ogg");
		sfxEx2.loadEmbedded("sounds/n_explo2.ogg");
		sfxTakeOff.loadEmbedded("sounds/n_shipTakeOff.ogg");
		
		add(bkg);
		add(ship);
		add(hero);
		add(xGrp);
		
		//inicia tween engine
		FlxG.addPlugin(new TweenPlugin());
		// One-second flash from black so the scene opens out of darkness.
		FlxG.camera.flash(FlxG.BLACK, 1);
	}
	
	
	@Override
	public void update() {
		// Checked every frame: restarts the track whenever FlxG.music exists but is inactive, and
		// swallows any exception from playMusic so the cutscene keeps running; nothing plays here
		// if FlxG.music is null.
		if(FlxG.music != null){
			if(!FlxG.music.active){
				try{
					FlxG.playMusic("sounds/Tallevio-eldritchAbominationCantus.ogg");
				}catch(Exception e){}
			}
		}
		
		if(heroAppearFuse){
			heroAppearFuse = false;
			hero.play("walk");
			sfxHeroEntering.play(true);
			// Over the first 3 s the hero grows in 0.5 s while walking from x 151 to -24, i.e. 175
			// px to the left.
			Tween.to(hero, TweenSprite.SCALE_XY, 0.5f).target(1,1).start(TweenPlugin.manager);
			Tween.to(hero, TweenSprite.X, 3.0f).target(-24).start(TweenPlugin.manager);
			// Delays accumulate from the first update: hammer hits at 4.2, 4.5, 4.7, 5.0 and 6.0
			// s, the slide at 6.2 s, explosions at 7.4, 7.6 and 7.9 s, and the fade begins at 8.8
			// s.
			t.start(4.2f, 1, new IFlxTimer() {
				@Override
				public void callback(FlxTimer Timer) {
					FlxG.camera.shake(0.01f, 0.2f);
					sfxHammering.play(true);
					t.start(0.3f, 1, new IFlxTimer() {
						@Override
						public void callback(FlxTimer Timer) {
							FlxG.camera.shake(0.01f, 0.2f);
							sfxHammering.play(true);
							t.start(0.2f, 1, new IFlxTimer() {
								@Override
								public void callback(FlxTimer Timer) {
									FlxG.camera.shake(0.01f, 0.2f);
									sfxHammering.play(true);
									t.start(0.3f, 1, new IFlxTimer() {
										@Override
										public void callback(FlxTimer Timer) {
											// The last two hits shake longer (0.5 s, then 0.7 s)
											// than the first three (0.2 s).
											FlxG.camera.shake(0.01f, 0.5f);
											sfxHammering.play(true);
											t.start(1f, 1, new IFlxTimer() {
												@Override
												public void callback(FlxTimer Timer) {
													FlxG.camera.shake(0.01f, 0.7f);
													sfxHammering.play(true);
													t.start(0.2f, 1, new IFlxTimer() {
														@Override
														public void callback(FlxTimer Timer) {
															//averiamos el ship y comenzamos con las explosiones
															Tween.to(bkg, TweenSprite.X, 1.0f).target(-110).start(TweenPlugin.manager);
															// Over the same second the background moves from x
															// -550 to -110 (440 px) and the ship from -300 to
															// 99, so both slide right together.
															Tween.to(ship, TweenSprite.X, 1.0f).target(99).start(TweenPlugin.manager);
															t.start(1.2f, 1, new IFlxTimer() {
																@Override
																public void callback(FlxTimer Timer) {
																	x1.visible = true;
																	x1.play("exp",true);
																	sfxEx1.play(true);
																	// Only the first explosion shakes the camera, for a
																	// full second.
																	FlxG.camera.shake(0.01f, 1);
																	t.start(0.2f, 1, new IFlxTimer() {
																		@Override
																		public void callback(FlxTimer Timer) {
																			x2.visible = true;
																			x2.play("exp",true);
																			sfxEx2.play(true);
																			t.start(0.3f, 1, new IFlxTimer() {
																				@Override
																				public void callback(FlxTimer Timer) {
																					x3.visible = true;
																					x3.play("exp",true);
																					sfxEx1.play(true);
																					sfxTakeOff.play(true);
																					// The ship rises to y -50 in 0.5 s while the
																					// take-off sound plays.
																					Tween.to(ship, TweenSprite.Y, 0.5f).target(-50).start(TweenPlugin.manager);
																					
																					t.start(0.9f, 1, new IFlxTimer() {
																						@Override
																						public void callback(FlxTimer Timer) {
																							// The sounds are destroyed and the state switched
																							// only when the 0.5 s fade completes, so the screen
																							// is already black when the next state appears.
																							FlxG.camera.fade(FlxG.BLACK, 0.5f, new IFlxCamera() {
																								@Override
																								public void callback() {
																									sfxEx1.destroy();
																									sfxEx2.destroy();
																									sfxTakeOff.destroy();
																									sfxHammering.destroy();
																									sfxHeroEntering.destroy();
																									FlxG.switchState(new FinalCutSceneState());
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
		
		
		
		// Runs the added sprites and group so animations and flickers advance each frame.
		super.update();
	}
}
