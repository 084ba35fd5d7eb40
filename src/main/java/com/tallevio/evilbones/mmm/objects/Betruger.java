/*
 * Runs a boss fight against the hero. setActive plays a camera intro and, once the camera is back
 * on the hero, sets doYourThing. The next update() shows the boss life bar, adds the appearing
 * blocks and starts a timed loop of AI states: run, fire, run, fire, jump. Each frame update()
 * also turns the hero's position into facing, movement, cooldown-limited shots and jumps. On
 * death, update() swaps the appearing blocks for the disappearing ones, kill() plays a chain of
 * explosions and unlocks achievements, and revive() resets the flags so the fight can be triggered
 * again.
 */
package com.tallevio.evilbones.mmm.objects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.PlayStatePlatformer;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.BetrugerFireball;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.BetrugerAI;

import org.flixel.FlxBasic;
import org.flixel.FlxEmitter;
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

/**
 * Jefazo de fudge
 */
public class Betruger extends VivienteConcreto implements TouchActionSprite {

	//Handlers
	private FlxState game;
	/**
	 * Target of every fireball and the other side of every contact handled by execAction.
	 */
	private Hero hero;
	/**
	 * Same object as the constructor's movedor; its current state picks the animation, and the
	 * timer script in update() changes that state.
	 */
	private BetrugerAI ai;
	//Shooting counter
	private float secsCounter; 
	/**
	 * Cooldown between shots: after a shot justShoot is set, and secsCounter adds FlxG.elapsed
	 * each frame until it reaches this value.
	 */
	private float shootSecondsLimit = 1f;
	//Jump power backup
	private int jumpPowerBkp;
	private boolean justShoot;
	//Timers
	private FlxTimer aTimer = new FlxTimer();
	/**
	 * Static, so every instance shares it; the constructor and revive() set it back to false.
	 */
	public static boolean startAttacking = false;
	private boolean doYourThing = false; //se activa al terminar la presentacion
	private boolean taunt = false;
	/**
	 * True means turnOnLights() is due on the next fighting frame. It is false while the fight
	 * runs, which lets the death branch in update() run once and then set it true again.
	 */
	private boolean toggleShadow;
	//Attack logic
	private boolean startRepeatScript = true;
	/**
	 * Holds the HUD members while hudGrp is cleared, removed and added back on death.
	 */
	private FlxGroup tmpGrp = new FlxGroup();
	
	//Sounds
	private FlxSound sfxMultiExplo;
	/**
	 * kill() plays this field; the constructor's sfxDie argument only goes to the superclass.
	 */
	private FlxSound sfxDie = new FlxSound().
			loadEmbedded("sounds/betrugerDie.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxHurt1 = new FlxSound().
			loadEmbedded("sounds/betrugerHurt.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxHurt2 = new FlxSound().
			loadEmbedded("sounds/betrugerHurt2.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxJump = new FlxSound().
			loadEmbedded("sounds/betrugerJump.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxJump2 = new FlxSound().
			loadEmbedded("sounds/betrugerJump2.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxJump3 = new FlxSound().
			loadEmbedded("sounds/betrugerJump3.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxShoot = new FlxSound().
			loadEmbedded("sounds/betrugerShoot.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxShoot2 = new FlxSound().
			loadEmbedded("sounds/betrugerShoot2.ogg", false, false, FlxSound.SFX);
	

	public Betruger(RmbsSpriteFactory sf, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float health,
			Atacador atacador, FlxGroup proyectiles, String spritesImg,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs,
			Hero hero, FlxState game, BetrugerAI movedor) {
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, health,
				atacador, proyectiles, spritesImg, spriteHeight, spriteWidth,
				animations, hurtWhileFlickering, sfxDie, gibs,
				"atlas/fudge.atlas:betrugerFireball");

		this.hero = hero;
		this.game = game;
		this.ai = movedor;
		
		// The hitbox is narrower than the sprite frame, and the offsets place it inside the drawn
		// image.
		width = 24f;
		height = 40f;
		offset.x = 10f;
		offset.y = 2f;
		
		// Kept so update() can restore jumpPower after a pause has set it to 0.
		jumpPowerBkp = jumpPower;
		startAttacking = false;
		toggleShadow = true;
		
		addAnimation("idle", new int[] { 6, 5 }, 7, true);
		// Only "shoot" does not loop, so `finished` turns true once it ends, and the FIRE case in
		// update() can then go back to "walk".
		addAnimation("shoot", new int[] { 4, 3, 6 }, 10, false);
		addAnimation("walk", new int[] { 6, 5 }, 7, true);
		addAnimation("jump", new int[] { 2, 1, 0 }, 10, true);
		
		sfxMultiExplo = new FlxSound();
		sfxMultiExplo.loadEmbedded("sounds/n_explo1.ogg");
		
	}

	@Override
	public void update() {
		
		// Set by setActive() and consumed once.
		if (taunt) {
			taunt = false;
			play("jump");
			setFacing(FlxObject.LEFT);
		}
		
		// While paused, gravity and jumpPower are zeroed. On the first unpaused frame
		// acceleration.y (0) differs from accelYbkp, so both are restored together.
		if (!FlxG.paused) {
			acceleration.x = 0;
			if (acceleration.y != accelYbkp) {
				acceleration.y = accelYbkp;
				jumpPower = jumpPowerBkp;
			}
		} else {
			acceleration.x = 0;
			acceleration.y = 0;
			velocity.y = 0;
			jumpPower = 0;
		}
		
		
		
		// Runs once per fight because startAttacking stays true. The appearing blocks are added
		// both to the state and to the collision group. As at his death, the HUD is taken out
		// before and re-added after, so it stays drawn over them (the die screen's black too).
		if (doYourThing && !startAttacking) {
			startAttacking = true;
			
			((RmbsPlayState) game).bossLifeBar.setBossName("BETRUGER");
			((RmbsPlayState) game).bossLifeBar.show();
			
			((RmbsPlayState) game).remove(((RmbsPlayState) game).hudGrp);
			((RmbsPlayState) game).add(((RmbsPlayState) game).appearFirstGrp);
			((RmbsPlayState) game).solidBlocksGrp.add(((RmbsPlayState) game).appearFirstGrp);
			((RmbsPlayState) game).add(((RmbsPlayState) game).hudGrp);
		} 
		
		// Nothing below runs while paused, before the intro ends, or when either fighter is dead.
		// The dead-boss block runs only while toggleShadow is still false, so it runs once.
		if (FlxG.paused || !startAttacking || !alive || !hero.alive) {
			if (!alive && !toggleShadow) {
				
				// Members are copied out before clear() empties hudGrp, so they can be put back
				// below.
				for (FlxBasic elemen : ((RmbsPlayState) game).hudGrp.members)
					tmpGrp.members.add(elemen);
				((RmbsPlayState) game).hudGrp.clear();
				
				((RmbsPlayState) game).remove(((RmbsPlayState) game).hudGrp);
				
				((RmbsPlayState) game).remove(((RmbsPlayState) game).appearFirstGrp);
				((RmbsPlayState) game).solidBlocksGrp.remove(((RmbsPlayState) game).appearFirstGrp);

				((RmbsPlayState) game).add(((RmbsPlayState) game).dissappearFirstGrp);
				((RmbsPlayState) game).solidBlocksGrp.add(((RmbsPlayState) game).dissappearFirstGrp);

				toggleShadow = true;
				toggleShadow();
				
				for (FlxBasic elemen : tmpGrp.members)
					((RmbsPlayState) game).hudGrp.add(elemen);
				((RmbsPlayState) game).add(((RmbsPlayState) game).hudGrp);
				
				// alive is already false here, so kill() only repeats the achievement checks and
				// returns before the explosions.
				this.kill();
				
			}
			return;
		}

		if (toggleShadow) {
			turnOnLights();
			toggleShadow = false;
		}
		////////////////////// El monstruo empieza a maquinar su estrategia ///////////////////////////
		
		if (hero.x - x > 0) {
			ai.irDerecha = true;
		} else {
			ai.irDerecha = false;
		}
		
		// Jumps when the hero is horizontally close. With width 24 and x 100, the check is |hero.x
		// - 88| < 22, which holds for hero.x between 66 and 110.
		if (Math.abs(hero.x - (x - width / 2)) < (width / 2) + 10)
			ai.switchState(Constants.JUMP);

		switch (ai.currentState()) {
		
			case Constants.IDLE:
				// Restarts the looping walk or jump animation only after the current one ends, so
				// a shoot animation is not cut off.
				if (finished)
					play("walk", true);
				break;
			
			case Constants.RUN:
				if (finished)
					play("walk", true);
				break;
				
			case Constants.JUMP:
				if (finished)
					play("jump", true);
				break;
				
			case Constants.FIRE:
				if (finished && justShoot)
					play("walk");
				break;
		}
		

		
		if (justShoot)
			secsCounter += FlxG.elapsed;
		
		// For example, at 60 frames per second, 60 frames of 1/60 s free the next shot.
		if (secsCounter >= shootSecondsLimit) {
			justShoot = false;
			secsCounter = 0;
		}
		
		if (movedor.atacar() && !justShoot) {
			atacar();
			justShoot = true;
			play("shoot", true);
		}
		

		if (movedor.saltar()) {
			saltar();
		}

		// acceleration.x was zeroed at the top of update(), so the result always equals plus or
		// minus drag.x.
		if (movedor.moverDerecha()) {
			setFacing(FlxObject.RIGHT);
			acceleration.x += drag.x;
		} else if (movedor.moverIzquierda()) {
			setFacing(FlxObject.LEFT);
			acceleration.x -= drag.x;
		}
		
		
		////////////////////// El monstruo ejecuta su estrategia ///////////////////////////
		
		
		if (startRepeatScript) {
			
			// The script is started once and armed again only by its last callback, so one cycle
			// runs at a time.
			startRepeatScript = !startRepeatScript;
			
			ai.switchState(Constants.RUN);
			
			// One cycle lasts 1.5 + 2.5 + 0.75 + 0.375 + 0.5 = 5.625 s. After that, the next
			// update() starts it over.
			float runTime = 1.5f;
			float fireTime = 2.5f;
			float jumpTime = .5f;
			
			// Each step starts the same aTimer again from inside its own callback, so only one
			// step is pending at a time.
			aTimer.start(runTime, 1, new IFlxTimer() {
				@Override
				public void callback(FlxTimer Timer) {
					ai.switchState(Constants.FIRE);
					aTimer.start(fireTime, 1, new IFlxTimer() {
						@Override
						public void callback(FlxTimer Timer) {
							
							ai.switchState(Constants.RUN);
							aTimer.start(runTime / 2, 1, new IFlxTimer() {
								@Override
								public void callback(FlxTimer Timer) {
									
									ai.switchState(Constants.FIRE);
									aTimer.start(runTime / 4, 1, new IFlxTimer() {
										@Override
										public void callback(FlxTimer Timer) {
											
											ai.switchState(Constants.JUMP);
											aTimer.start(jumpTime, 1, new IFlxTimer() {
												@Override
												public void callback(FlxTimer Timer) {
													
													startRepeatScript = !startRepeatScript;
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

	}
	
	@Override
	public void kill() {
		
		try {
			// Reads the achievement flags from the save data. Any exception is swallowed, so death
			// goes on without unlocking.
			if (LevelChanger.lvlSaved.data.get(Constants.ACHI_HXC, boolean.class))
				TheGame.mainActivity.unlockAchievement("hardcore");
			
			if (LevelChanger.lvlSaved.data.get(Constants.ACHI_GOD_MODE, boolean.class)) {
				TheGame.mainActivity.unlockAchievement("godmode");
				
				if (LevelChanger.lvlSaved.data.get(Constants.ACHI_EXT_GOD_MODE, boolean.class))
					TheGame.mainActivity.unlockAchievement("extreme_godmode");
			}
		} catch (Exception e) {}
		
		// The unlock checks above run even on repeated calls; everything after this line runs once
		// per life.
		if (!alive) return;
		
		try {
			sfxDie.play(true);
		} catch (NullPointerException e) {}
		
		// Frame 7 is shown as the dead pose because no animation is played after this.
		setFrame(7);
		alive = false;
		FlxG.camera.flash(FlxG.RED);	
		FlxG.camera.shake(0.01f, 1.5f);
		
		//Death explosions
		aTimer.start(0.001f, 1, new IFlxTimer() {
			@Override
			public void callback(FlxTimer Timer) {
				sfxMultiExplo.play(true);
				aTimer.start(.4f, 1, new IFlxTimer() {
					@Override
					public void callback(FlxTimer Timer) {
						sfxMultiExplo.play(true);
						aTimer.start(.4f, 1, new IFlxTimer() {
							@Override
							public void callback(FlxTimer Timer) {
								sfxMultiExplo.play(true);
								aTimer.start(.2f, 1, new IFlxTimer() {
									@Override
									public void callback(FlxTimer Timer) {
										sfxMultiExplo.play(true);
										aTimer.start(.4f, 1, new IFlxTimer() {
											@Override
											public void callback(FlxTimer Timer) {
												sfxMultiExplo.play(true);
												aTimer.start(.4f, 1, new IFlxTimer() {
													@Override
													public void callback(FlxTimer Timer) {
														sfxMultiExplo.play(true);
														aTimer.start(.2f, 1, new IFlxTimer() {
															@Override
															public void callback(FlxTimer Timer) {
																sfxMultiExplo.play(true);
																aTimer.start(.2f, 1, new IFlxTimer() {
																	@Override
																	public void callback(FlxTimer Timer) {
																		sfxMultiExplo.play(true);
																		aTimer.start(.2f, 1, new IFlxTimer() {
																			@Override
																			public void callback(FlxTimer Timer) {
																				sfxMultiExplo.play(true);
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
		
		// Removing and adding back moves both to the end of the state's members, so they are drawn
		// over the rest.
		game.remove(this);
		game.remove(hero);
		game.add(this);
		game.add(hero);
	}

	public void setActive(boolean active) {
		// A final copy captured by the callbacks. It reaches the field only when the camera
		// returns, so the fight starts after the intro.
		final boolean doYourThing = active;
		
		final RmbsPlayState state = ((RmbsPlayState) game);
		final VivienteConcreto hero = state.hero;
		final FlxSprite dron = new FlxSprite(hero.x, hero.y);
		dron.height = hero.height;
		dron.width = hero.width;
		dron.visible = false;
		FlxG.camera.follow(dron);
		this.turnOnLights();
		
		taunt = true;
		
        // Freezes the hero and blocks its control through stop until the last tween callback.
        hero.acceleration.x = hero.acceleration.y = hero.velocity.x = hero.velocity.y = 0;
        hero.play("idle");
        
        ((Hero) hero).stop = true;
        hero.x = hero.x + 8;
        //start sound
        sfxMultiExplo.play(true);
        
        //explosions
		aTimer.start(0.001f, 1, new IFlxTimer() {
			@Override
			public void callback(FlxTimer Timer) {
				sfxMultiExplo.play(true);
				aTimer.start(.4f, 1, new IFlxTimer() {
					@Override
					public void callback(FlxTimer Timer) {
						sfxMultiExplo.play(true);
					}
				});
			}
		});
        
        //camera goes to the boss and back to the hero
        FlxG.camera.shake(0.003f, 1, new IFlxCamera() {

			@Override
			public void callback() {
				// Sequence: a 1 s shake, a 1.5 s pan to the boss, a 0.8 s wait, then a 1.3 s pan
				// back to the hero's position.
				float vel = 1.5f;
		        Tween.to(dron, TweenSprite.XY, vel).target(x, y).setCallback(new TweenCallback() {
					
					@Override
					public void onEvent(int type, final BaseTween<?> source) {
						
						try { sfxShoot2.play(true); } catch (NullPointerException e) {}
						
						// A separate timer, so it does not replace the explosion chain running on
						// aTimer.
						FlxTimer Timer = new FlxTimer();
						Timer.start(.8f, 1, new IFlxTimer() {
							
							@Override
							public void callback(FlxTimer Timer) {
						        Tween.to(dron, TweenSprite.XY, 1.3f).target(hero.x, hero.y).
								setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										((Hero) hero).stop = false;
										FlxG.camera.follow(hero);
										Betruger.this.doYourThing = doYourThing;
									}
								}).start(TweenPlugin.manager);
							}
						});

					}
				}).start(TweenPlugin.manager);
			}
        });
        
        
	}
	
	@Override
	public void revive() {
		// Clears both static flags and doYourThing so the boss trigger can fire again, and lets the
		// attack script start over (kill() took aTimer from its chain). Health is set to 950
		// regardless of the constructor value.
		startAttacking = false;
		doYourThing = false;
		startRepeatScript = true;
		PlayStatePlatformer.bossTriggered = false;
		health = Constants.BETRUGER_HEALTH;
		((RmbsPlayState) game).bossLifeBar.resetLifeBar();
		((RmbsPlayState) game).bossLifeBar.hide();
		
		//Needed because of their super logic
		((RmbsPlayState) game).solidBlocksGrp.
			remove(((RmbsPlayState) game).appearFirstGrp);
		
		// Flips both HUD images, then sets the flag so the next fighting frame calls
		// turnOnLights().
		toggleShadow();
		toggleShadow = true;
		
		super.revive();
	}
	
	@Override
	public void hurt(float damage) {
		// Damage is ignored after death. The life bar receives health after super.hurt has lowered
		// it.
		if (alive) {
			super.hurt(damage);
			((RmbsPlayState) game).bossLifeBar.updateLifeBar(health);
			try {
				// FlxG.random() is below 1, so the cast gives 0 or 1 and each hurt sound plays
				// about half the time.
				if ((int)(FlxG.random() * 2f) == 1) 
					sfxHurt1.play(true);
				else sfxHurt2.play(true);
			} catch (NullPointerException e) {}
		}
	}
	
	@Override
	public void atacar() {
		
		if (!FlxG.paused) {
		
			try {
				((BetrugerFireball)atacador).atacar(getMidpoint(), new FlxPoint(hero.x, hero.y));
				
				play("shoot", true);
				
				if ((int)(FlxG.random() * 2) == 0)
					sfxShoot.play(true);
				else sfxShoot2.play(true);
			} catch (NullPointerException i) {}
			
		}
	}
	
	@Override
	public void saltar() {
		
		// The sound plays only when vertical speed truncates to 0, such as when standing.
		// super.saltar() is called either way.
		if ((int)velocity.y == 0) {
			try {
				int s = (int)(FlxG.random() * 3f);
				switch (s) {
					case 0: sfxJump3.play(true);	break;
					case 1: sfxJump.play(true);		break;
					case 2: sfxJump2.play(true);	break;
				}
			} catch (Exception e) {}
		}
		
		super.saltar();
	}
	
	/**
	 * Swaps which HUD image is visible. It relies on exactly one of the two being visible
	 * beforehand.
	 */
	private void toggleShadow() {
		
		((PlayStatePlatformer) game).hudWithShadow.visible = 
				!((PlayStatePlatformer) game).hudWithShadow.visible;
		((PlayStatePlatformer) game).hudWithOutShadow.visible =
				!((PlayStatePlatformer) game).hudWithOutShadow.visible;
		
	}
	
	/**
	 * Sets the no-shadow HUD explicitly, whatever the previous state was.
	 */
	private void turnOnLights() {
		
		((PlayStatePlatformer) game).hudWithShadow.visible = false;
		((PlayStatePlatformer) game).hudWithOutShadow.visible = true;
		
	}

	@Override
	public void execAction(FlxObject hero, FlxObject me) {
		if (alive) {
		
			// On foot, any touch hurts the hero with the boss's attack damage.
			if (!((Hero) hero).onShip)
				hero.hurt(((VivienteConcreto) me).getAtacador().getDamage());
			
			else {				
				float hMidpoint = hero.getMidpoint().x;
				float eMidpoint = me.getMidpoint().x;
				
				// On the ship, the hero wins only when facing the boss: to its right facing left,
				// or to its left facing right. If the hero has no attacker, the boss takes 10.
				if ( (hMidpoint > eMidpoint && 
					  ((FlxSprite) hero).getFacing() == FlxObject.LEFT) || 
					 (hMidpoint < eMidpoint && 
					  ((FlxSprite) hero).getFacing() == FlxObject.RIGHT)) {
					
					try {
						me.hurt( ( ((VivienteConcreto) hero).getAtacador().getDamage() ));
					} catch (NullPointerException e) {
						me.hurt(10);
					}
				} else {
					try {
						hero.hurt( ( ((VivienteConcreto) me).getAtacador().getDamage() ));
					} catch (NullPointerException e) {}
				}
			}
		}
	}
}
