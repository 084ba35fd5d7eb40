/*
 * Plays a scripted intro: the hero and the scientist walk in and the scientist's dialog is typed
 * into a speech balloon. Then the hero jumps into the ship, explosions go off and the ship flies
 * away before the game switches to PlayStateFlyingShip. Tweens on TweenPlugin.manager and two
 * reused FlxTimers, t and t2, drive all timing; each timer is restarted from inside its previous
 * callback, so every chain runs one step at a time. update keeps the music playing, forwards taps
 * to the text while the balloon shows and reveals the skip label once the text is done.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCamera;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class CutSceneState1 extends FlxState
{
	FlxSprite bkg;
	FlxSprite ship;
	FlxSprite hero;
	FlxSprite cientist;
	FlxSprite globo;
	
	FlxSprite x1;
	FlxSprite x2;
	FlxSprite x3;
	FlxGroup xGrp;
	
	/**
	 * Each timer is started again for every step of its chain, always from within the callback of
	 * the step before.
	 */
	FlxTimer t;
	FlxTimer t2;
	
	FlxText skip;
	
	RmbsText text;
	MessagesProvider mp;
	
	//Audio
	FlxSound sfxEx1;
	FlxSound sfxEx2;
	FlxSound sfxTakeOff;
	FlxSound sfxLongBurp;
	
	
	@Override
	public void create()
	{
		//Play the music
		FlxG.playMusic("sounds/happy.ogg");
		mp = MessagesProvider.getInstance();
		xGrp = new FlxGroup();
		t = new FlxTimer();
		t2 = new FlxTimer();
		
		
		globo = new FlxSprite( 4, 4, "atlas/fudge.atlas:globo");
		globo.visible = false;
		
		
		// RmbsText types the dialog out over time, and its completion callback below starts the
		// departure sequence.
		text = new RmbsText(5, 3, FlxG.width, 0.03f);
		text.setText(mp.cientistDialog);
		text.visible = false;
		text.setAlignment("left");
		text.setFormat("fonts/alterebro-pixel-font.ttf", 16);
		
		sfxEx1 = new FlxSound();
		sfxEx2 = new FlxSound();
		sfxTakeOff = new FlxSound();
		sfxLongBurp =  new FlxSound();
		
		sfxEx1.loadEmbedded("sounds/n_explo1.ogg"); 
		sfxEx2.loadEmbedded("sounds/n_explo2.ogg"); 
		sfxTakeOff.loadEmbedded("sounds/n_shipTakeOff.ogg"); 
		
		sfxLongBurp.loadEmbedded("sounds/n_longBurp.ogg");
		
		// Runs when the dialog is finished: it hides the balloon, text and skip label, walks the
		// scientist back to x 22 and starts the hero's jump 0.3 s later.
		text.setCallback(new RmbsText.RmbsTextCallback() {
			@Override
			public void callback() {
				text.visible = false;
				globo.visible = false;
				skip.visible = false;
				cientist.play("walk");
				cientist.setFacing(FlxObject.LEFT);
				Tween.to(cientist, TweenSprite.X, 1).target(22).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						cientist.setFrame(7);
					}
					
				}).start(TweenPlugin.manager);
				
				t.start(0.3f, 1,  new IFlxTimer(){
					public void callback(FlxTimer Timer){
						// The hero spins 360 degrees while moving to 104,69, the ship's position,
						// then shrinks to zero scale so it seems to enter the ship.
						final float tvel = 1f;
						Tween.to(hero, TweenSprite.ANGLE, tvel).target(360).start(TweenPlugin.manager);
						Tween.to(hero, TweenSprite.XY, tvel).target(104, 69).setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {

								Tween.to(hero, TweenSprite.SCALE_XY, 0.3f).target(0,0).setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										// 1.5 s after the hero vanishes, a strong shake chains
										// into a weaker one, the burp plays, and two timelines
										// start in parallel: t for the explosions and t2 for the
										// fade.
										t.start(1.5f, 1, new IFlxTimer(){
											public void callback(FlxTimer Timer){
												FlxG.camera.shake(0.01f, 1.5f, new IFlxCamera(){
													public void callback(){
														FlxG.camera.shake(0.003f, 1f);
													}
												});
												
												sfxLongBurp.play(true);
												
												// On t the explosions fire 1, 1.2 and 1.7 s after
												// the shake starts, each further left; the last one
												// also plays take-off and tweens the ship to y -50,
												// above the screen.
												t.start(1f, 1, new IFlxTimer(){
													public void callback(FlxTimer Timer){
														
														x1.visible = true;
														x1.play("exp",true);
														sfxEx1.play(true);
							
														t.start(0.2f, 1, new IFlxTimer(){
															public void callback(FlxTimer Timer){
																x2.visible = true;
																x2.play("exp",true);
																sfxEx2.play(true);
																t.start(0.5f, 1, new IFlxTimer(){
																	public void callback(FlxTimer Timer){
																		x3.visible = true;
																		x3.play("exp",true);
																		sfxEx1.play(true);
																		sfxTakeOff.play(true);
																		Tween.to(ship, TweenSprite.Y, 0.5f).target(-50).start(TweenPlugin.manager);
																	}
																});
															}
														});
														
													}
												});
												
												// On t2 the fade begins 2.3 s after the shake
												// starts, after all three explosions, and the state
												// switches 0.5 s later.
												t2.start(2.3f, 1, new IFlxTimer(){
													public void callback(FlxTimer Timer){
														FlxG.camera.fade(FlxG.BLACK, 0.5f, new IFlxCamera() {
															
															public void callback(){
																// The four effect sounds are never added to the
																// state, so they are destroyed here, just before the
																// switch.
																sfxEx1.destroy();
																sfxEx2.destroy();
																sfxTakeOff.destroy();
																sfxLongBurp.destroy();
																FlxG.switchState(new PlayStateFlyingShip(true));
															}
														});
													}
												});
											}									
										});
									}
								}).start(TweenPlugin.manager);
							}
						}).start(TweenPlugin.manager);
					}
				});
				
			}
		});

		bkg   = new FlxSprite(0,0, "atlas/fudge.atlas:cutscene1Oscurecida");
		ship  = new FlxSprite(104,69, "atlas/fudge.atlas:spaceFlyingShip");
		
		
		// The ship starts rotated -90 degrees at the spot the hero later jumps to.
		ship.angle = -90;
		hero  = new FlxSprite(179,93);
		hero.loadGraphic("atlas/fudge.atlas:hero8x8", true, true, 8, 8);
		hero.setFacing(FlxObject.LEFT);
		// The hero starts at zero scale and grows to full size over 1 s while the walk timer
		// waits.
		hero.scale = new FlxPoint(0,0);
		hero.addAnimation("walk", new int[]{1,2,3,4}, 10, true);
		
		Tween.to(hero, TweenSprite.SCALE_XY, 1).target(1,1).start(TweenPlugin.manager);
		final float startRunning = 1;
		// At 1 s the hero walks from x 179 to 89 over 1.8 s, and 1 s after arriving the balloon
		// and text appear and writing starts, at about 3.8 s.
		t.start(startRunning, 1,  new IFlxTimer(){
			public void callback(FlxTimer Timer){
				hero.play("walk");
				final float vel =  1.8f;
				Tween.to(hero, TweenSprite.X, vel).target(89).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						hero.setFrame(0);
						t.start(1 , 1,  new IFlxTimer(){
							public void callback(FlxTimer Timer){

								text.visible = true;
								globo.visible = true;
								
								text.startWriting();
							}
						});
					}
				}).start(TweenPlugin.manager);
			}
		});
		
		cientist  = new FlxSprite(22,93);
		cientist.loadGraphic("atlas/fudge.atlas:cientist5x8", true, true, 5, 8);
		cientist.setFrame(7);
		cientist.addAnimation("walk", new int[]{1,2,3,4}, 10, true);
		
		// The scientist starts 0.5 s after the hero and walks from 22 to 79 in 1 s. It shows the
		// balloon 1 s after arriving, at 3.5 s, just before the hero's branch starts the writing.
		// The last 2 s wait on t2 has an empty callback.
		t2.start(startRunning + 0.5f, 1,  new IFlxTimer(){
			public void callback(FlxTimer Timer){
				cientist.play("walk");
				final float vel =  1f;
				Tween.to(cientist, TweenSprite.X, vel).target(79).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						cientist.setFrame(0);
						t2.start(1, 1,  new IFlxTimer(){
							public void callback(FlxTimer Timer){

								text.visible = true;
								globo.visible = true;
								
								t2.start(2, 1,  new IFlxTimer(){
									public void callback(FlxTimer Timer){
									}
								});
							}
						});
					}
				}).start(TweenPlugin.manager);
			}
		});
		
		// The skip label sits 27 px from the right edge at the bottom and stays hidden until
		// update sees the text completed.
		skip = new FlxText(FlxG.width - 27 , FlxG.height  - 10, 30);
		skip.setAlignment("left");
		skip.setFormat("fonts/alterebro-pixel-font.ttf", 14);
		skip.scale.x = skip.scale.y = 0.8f;
		skip.setText(mp.skipTxt);
		skip.visible = false;
		
		
		x1 = new FlxSprite(105, 78);
		x2 = new FlxSprite(95, 77);
		x3 = new FlxSprite(85, 75);
		
		x1.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x1.addAnimation("exp", new int[]{0,1,2,3}, 10, false);
		
		x2.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x2.addAnimation("exp", new int[]{0,1,2,3}, 10, false);
				
		x3.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x3.addAnimation("exp", new int[]{0,1,2,3}, 10, false);
		
		x1.visible = false;
		x2.visible = false;
		x3.visible = false;
		
		xGrp.add(x1);
		xGrp.add(x2);
		xGrp.add(x3);
		
		// Add order is draw order: background, ship, characters and explosions, with the balloon,
		// text and skip label on top.
		add(bkg);
		add(ship);
		add(hero);
		add(cientist);
		add(xGrp);
		add(globo);
		add(text);
		add(skip);
		
		
	}
	
	
	@Override
	public void update()
	{
		super.update();
		// Restarts the music whenever it has stopped being active, and any exception from that
		// call is ignored.
		if(FlxG.music != null && FlxG.music.active == false){
			try{
				FlxG.playMusic("sounds/happy.ogg");
			}catch(Exception e){};
		}
		
		// Taps reach the text only while the balloon shows, so presses before or after the dialog
		// do nothing here.
		if(globo.visible == true)
			if(FlxG.mouse.justPressed()){
				text.screenPressed();
			}
		
		// The skip label appears only once the text reports completion while the balloon is still
		// up, and the text callback hides it again.
		if(text.completed() && globo.visible == true)
			skip.visible = true;
	}
}
