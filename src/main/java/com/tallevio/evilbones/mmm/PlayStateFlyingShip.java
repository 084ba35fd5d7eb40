/*
 * Runs a space-flight section in which the player's ship dodges asteroids over a scrolling star
 * field until a 30-second timeout. An ending animation then carries the ship into a sprite that
 * slides in, and the state switches to the next cutscene. create builds the groups, the hero with
 * its weapon, eight asteroids held paused until the opening message clears, and the collision
 * callbacks. update restarts music, counts the timeout, wraps the background and runs the overlap
 * checks. The flags endSection, finishTimeout and endingAnimation hand control from play to the
 * ending, and isIntro picks the music, ending sprite, fade colour and next state.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.objects.Asteroid;
import com.tallevio.evilbones.mmm.objects.FlyingShip;
import com.tallevio.evilbones.mmm.objects.TouchActionSprite;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsKeyboardInput;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCamera;
import org.flixel.event.IFlxCollision;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class PlayStateFlyingShip extends RmbsPlayState {

	/**
	 * Overwritten by the constructor; true means the intro flight, false the closing one.
	 */
	public boolean isIntro = true;

	private IFlxCollision proyectilKillCallback, heroBulletsCallback, touchActionCallback;
	private Array<FlxSprite> starsBackground;

	private FlxGroup heriblesGrp;

	private FlxSprite crashEntity, lifeMeter, lifeMeterFrame, spriteBlanco;

	// Audio
	private FlxSound sfxAlert;

	// TimeOut de nvl
	private float elapsedTime = 0;
	private boolean finishTimeout = false;
	/**
	 * Seconds of play before the ending starts, accumulated from FlxG.elapsed in update.
	 */
	private static final int TIMEOUT = 30;

	private MessagesProvider mp = MessagesProvider.getInstance();

	// Una animacion de tween
	private boolean endingAnimation = false;

	private MusicPauseSingleton mps;
	public boolean endSection = false;

	public PlayStateFlyingShip(boolean isIntro) {
		this.isIntro = isIntro;
	}

	@Override
	public void create() {

		FlxG.debug = Constants.DEBUG;
		FlxG.addPlugin(new TweenPlugin());

		virtualPad = null;
		FlxG.mobile = Constants.TOUCH;

		// Only the closing flight starts its track here; for the intro, update plays happy.ogg
		// when it finds the current music present but stopped.
		if (!isIntro) {
			FlxG.playMusic("sounds/reventadoSpace.ogg");
			FlxG.music.fadeIn(0.5f);
		}

		sfxAlert = new FlxSound();
		// Looping alert, played once the ending countdown starts and destroyed before the state
		// switches.
		sfxAlert.loadEmbedded("sounds/alert.ogg", true);

		bulletsGrp = new FlxGroup();
		heroBulletsGrp = new FlxGroup();
		enemyBulletsGrp = new FlxGroup();
		allBulletsGrp = new FlxGroup();

		solidBlocksGrp = new FlxGroup();
		heriblesGrp = new FlxGroup();
		movilesColisionantesGrp = new FlxGroup();
		touchActionGrp = new FlxGroup();
		hudGrp = new FlxGroup();

		timer = new FlxTimer();
		mps = MusicPauseSingleton.getInstance();

		gibs = new FlxEmitter();
		gibs.setXSpeed(-150, 150);
		gibs.setYSpeed(-200, 0);
		gibs.setRotation(-720, -720);
		gibs.gravity = 350;
		gibs.bounce = 0.5f;

		gibs.makeParticles("atlas/fudge.atlas:gib", 50, 10, true, 1);
		movilesColisionantesGrp.add(gibs);

		initTopMessage();

		// Hero y sus armas
		int speed = 300, jumpPower = 10, accelY = 0, dragX = 200;
		// Four projectiles are created with exists set to false; they are the only members of the
		// hero bullet group made here, which is handed to both the weapon and the ship.
		for (int i = 0; i < 4; i++) {
			heroBulletsGrp.add(new Proyectil()).exists = false;
		}

		hero = new FlyingShip(30, FlxG.height / 2 - 25, speed, jumpPower, dragX, accelY, 100, new ArmaDeFuego(
				heroBulletsGrp, 50), heroBulletsGrp, "atlas/fudge.atlas:spaceFlyingShip", 14, 14, null, false, null,
				gibs, this);
		// Cleared so the ship has no vertical acceleration.
		hero.acceleration.y = 0;

		hero.setMovedor(RmbsKeyboardInput.getInstance());
		((FlyingShip) hero).updateControlSensitivity();

		spriteBlanco = new FlxSprite();
		spriteBlanco.makeGraphic(FlxG.width, FlxG.height, FlxG.WHITE);

		// Seteo acciones para el teclado de escape;
		KeyboardActionKeys.flyingShip = true;

		// Metricas barra de vida
		lifeMeter = new FlxSprite(FlxG.width / 2 - (37 / 2), FlxG.height - 10 -1);
		lifeMeter.loadGraphic("atlas/fudge.atlas:shipLifeMeter_37x11", true, false, 37, 11);
		lifeMeter.setFrame(0);

		lifeMeterFrame = new FlxSprite(FlxG.width / 2 - (37 / 2) - 9, FlxG.height - 10 -1,
				"atlas/fudge.atlas:spaceShipLifeBarFrame");

		hudGrp.add(lifeMeterFrame);
		hudGrp.add(lifeMeter);

		topMessage.scale.x = topMessage.scale.y = 1.5f;
		// After 2 seconds the callback removes the large message, unpauses the asteroids and
		// shrinks the message to 0.6 at y = 20. It reads heriblesGrp only when it fires, so it
		// reaches the group built below, not the one created earlier in this method.
		writeTopMessage(mp.dodgeAsteroids, 2, true, -40, new IFlxTimer() {
			public void callback(FlxTimer Timer) {
				topMessageFlag = true;
				hudGrp.remove(topMessage);
				heriblesGrp.setAll("pauseAsteroid", false);
				topMessage.scale.x = topMessage.scale.y = 0.6f;
				topMessage.y = 20;
			}
		});

		// Generar asteroides
		heriblesGrp = new FlxGroup();
		// Asteroids start just past the right edge, x from FlxG.width to about FlxG.width + 105,
		// and within the top 50 pixels.
		heriblesGrp.add(new Asteroid(FlxG.width + 100 + FlxG.random() * 5, FlxG.random() * 50, 10,
				9, "atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero));
		heriblesGrp.add(new Asteroid(FlxG.width + 100 - FlxG.random() * 5, FlxG.random() * 50, 10,
				9, "atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero));
		heriblesGrp.add(new Asteroid(FlxG.width + 100 + FlxG.random() * 5, FlxG.random() * 50, 15,
				13, "atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero));
		heriblesGrp.add(new Asteroid(FlxG.width + 100 - FlxG.random() * 5, FlxG.random() * 50, 15,
				13, "atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero));
		heriblesGrp.add(new Asteroid(FlxG.width + FlxG.random() * 5, FlxG.random() * 50, 15, 13,
				"atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero));
		heriblesGrp.add(new Asteroid(FlxG.width + FlxG.random() * 2, FlxG.random() * 50, 10, 9,
				"atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero));
		heriblesGrp.add(new Asteroid(FlxG.width, FlxG.random() * 50, 15, 13,
				"atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero));
		heriblesGrp.add(new Asteroid(FlxG.width + 2, FlxG.random() * 50, 10, 9,
				"atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero));

		// Nesting the asteroids in touchActionGrp lets the hero's overlap check in update reach
		// them.
		touchActionGrp.add(heriblesGrp);
		// Held until the opening message's callback clears the flag.
		heriblesGrp.setAll("pauseAsteroid", true);

		// Generar un fondo
		String background = "atlas/fudge.atlas:Stars_67x120";
		starsBackground = new Array<FlxSprite>();
		starsBackground.add(new FlxSprite(0, 0, background));
		// Four tiles laid edge to edge, each offset by the first tile's width, scroll left
		// together at 70 px/s; update recycles whichever one leaves the screen.
		starsBackground.add(new FlxSprite(starsBackground.get(0).x + starsBackground.get(0).width, 0, background));
		starsBackground.add(new FlxSprite(starsBackground.get(1).x + starsBackground.get(0).width, 0, background));
		starsBackground.add(new FlxSprite(starsBackground.get(2).x + starsBackground.get(0).width, 0, background));

		int bgSpeed = 70;
		starsBackground.get(0).velocity.x = -bgSpeed;
		starsBackground.get(1).velocity.x = -bgSpeed;
		starsBackground.get(2).velocity.x = -bgSpeed;
		starsBackground.get(3).velocity.x = -bgSpeed;

		if (isIntro) {
			crashEntity = new FlxSprite(FlxG.width, FlxG.height / 2 - 48);
			crashEntity.loadGraphic("atlas/fudge.atlas:portal_18x96", true, false, 18, 96);

			// Ping-pong loop: frames 0 up to 7 and back, at 10 fps.
			crashEntity.addAnimation("idle", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1, 0 }, 10, true);
			crashEntity.play("idle");
			// Both variants start at the right edge and dead; endingSectionAnimation revives the
			// sprite and slides it in.
			crashEntity.kill();
		}

		else {
			crashEntity = new FlxSprite(FlxG.width, FlxG.height / 2 - 19);
			crashEntity.loadGraphic("atlas/fudge.atlas:earth39x39", false, false, 39, 39);
			crashEntity.kill();
		}

		add(starsBackground.get(0));
		add(starsBackground.get(1));
		add(starsBackground.get(2));
		add(starsBackground.get(3));
		add(gibs);
		add(heriblesGrp);

		add(heroBulletsGrp);

		add(crashEntity);
		add(hero);
		add(hudGrp);

		// One aggregate group lets a single collide call test every bullet against the solid
		// blocks.
		allBulletsGrp.add(bulletsGrp);
		allBulletsGrp.add(heroBulletsGrp);
		allBulletsGrp.add(enemyBulletsGrp);

		FlxG.setBgColor(0xFF000D1D);

		proyectilKillCallback = new IFlxCollision() {
			// Destruir el Proyectil pero no al heroe ni al enemigo
			public void callback(FlxObject proyectil, FlxObject bloque) {
				proyectil.kill();
			}
		};

		heroBulletsCallback = new IFlxCollision() {
			// Destruir el Proyectil al impactar una chocar
			public void callback(FlxObject proyectil, FlxObject herible) {
				// Hits on the hero are skipped, so its own shots never hurt it.
				if (herible.equals(hero))
					return;

				herible.hurt(((Proyectil) proyectil).getDamage());
				
				// Only asteroids have ciclar; for any other target the failed cast is ignored and
				// the bullet is still killed.
				try {
					// retardar la muerte del asteroide
					((Asteroid) herible).ciclar();
				} catch (ClassCastException e) {

				}
				proyectil.kill();
			}
		};

		touchActionCallback = new IFlxCollision() {
			// Ejecutar la accion del objeto tocado y eliminarlo
			public void callback(FlxObject hero, FlxObject touchAction) {
				
				// During the ending the action is skipped, but the object is still killed and the
				// vibration still happens.
				if (!endingAnimation)
					((TouchActionSprite) touchAction).execAction(hero, touchAction);

				
				touchAction.kill();
				
				if (Constants.VIBRATE) {
					try {				
						FlxG.vibrate(70);
					} catch (Exception e) {

					}
				}

				try {
					// retardar la muerte del asteroide
					((Asteroid) touchAction).ciclar();
				} catch (ClassCastException e) {

				}

			}
		};
	}

	/**
	 * Chains tween stages. First the crash sprite slides to the screen centre over 2 s. Then the
	 * hero is pulled to its midpoint, spun to 420 degrees and shrunk to scale 0 over 1 s while the
	 * music fades over 2.2 s. When the shrink ends, the music stops and a 1 s fade to white for
	 * the intro, or black otherwise, runs before the next state.
	 */
	private void endingSectionAnimation() {

		endingAnimation = true;

		// Animation
		crashEntity.revive();
		Tween.to(crashEntity, TweenSprite.X, 2.0f)
				.target(FlxG.width / 2 - (crashEntity.width / 2)).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {

						final float animTime = 1;
						// The alert drops to half volume once the sprite reaches the centre.
						sfxAlert.setVolume(0.5f);

						FlxG.music.fadeOut(animTime + 1.2f);

						// Llevar al hero hacia el centro de crashEntity
						Tween.to(hero, TweenSprite.XY, animTime)
								.target(crashEntity.getMidpoint().x, crashEntity.getMidpoint().y).start(TweenPlugin.manager);

						Tween.to(hero, TweenSprite.ANGLE, animTime).target(420).start(TweenPlugin.manager);

						Tween.to(hero, TweenSprite.SCALE_XY, animTime)
								.target(0)
								.setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type, BaseTween<?> source) {

										int fadeColor = FlxG.WHITE;
										// si es cutscene final
										if (!isIntro) {
											fadeColor = FlxG.BLACK;
										}
										FlxG.music.stop();
										// Keeps update's restart check from replaying the track
										// during the fade.
										mps.pause();

										FlxG.fade(fadeColor, 1.0f, new IFlxCamera() {

											@Override
											public void callback() {

												// Near-zero delay for the closing flight, so the
												// switch follows the fade almost at once; the intro
												// instead waits 2 s to show its message over a white
												// sprite.
												float fadeTime = 0.00001f;

												// si es la intro mostrar mensajito
												if (isIntro) {
													hudGrp.add(spriteBlanco);
													topMessage.setColor(FlxG.BLACK);

													topMessage.scale.x = topMessage.scale.y = 1.5f;
													writeTopMessage(
															mp.youFainted,
															2,
															false,
															-FlxG.height / 2 + topMessage.height / 2);
													// Clears the finished fade so the white sprite and
													// message can be seen.
													FlxG.camera.stopFX();
													fadeTime = 2;
												}

												// Stopping first drops the message's own countdown, which
												// would otherwise make the timer count twice as fast.
												timer.stop();
												timer.start(fadeTime, 1, new IFlxTimer() {
													@Override
													public void callback(FlxTimer Timer) {
														sfxAlert.destroy();

														if (isIntro) {
															FlxG.switchState(new CutSceneState2());
														} else {
															FlxG.switchState(new FinalCutSceneState());

														}
													}
												});
											}
										});

									}
								}).start(TweenPlugin.manager)

						;

					}
				}).start(TweenPlugin.manager);
	}

	// Loop

	@Override
	public void update() {
		super.update();

		if (FlxG.music != null) {
			// Music is restarted only when it has stopped and the pause singleton is not set; the
			// track depends on isIntro.
			if (!FlxG.music.active && !mps.isPaused()) {
				try {
					if (! isIntro)
					FlxG.playMusic("sounds/reventadoSpace.ogg");
					
					else 
					FlxG.playMusic("sounds/happy.ogg");
					
				}

				catch (Exception e) {

				}
			}
		}

		// Reached once the timeout fires while endSection is still false. It sets endSection so
		// this block never repeats, vibrates, starts the ending at once and unlocks the
		// achievement. Because finishTimeout is already true, the alert-and-countdown block below
		// is skipped.
		if (!endSection && finishTimeout) {

			endSection = true;

			if (Constants.VIBRATE) {
				try {
					FlxG.vibrate(new long[] { 0, 60, 40, 61, 35, 65 }, -1);
				} catch (Exception e) {

				}
			}

			hideTopMessage();
			endingSectionAnimation();
			((FlyingShip) hero).dontShowMessages = true;
			TheGame.mainActivity.unlockAchievement("a_pilot");
		}

		// contar el tiempo hasta el timeout del nivel
		if (!endSection && !finishTimeout) {
			elapsedTime += FlxG.elapsed;
			if (elapsedTime >= TIMEOUT)
				finishTimeout = true;
		}

		// endSection is public. Set true from outside before the timeout, it stays set and the
		// timeout is marked reached, so this runs once and the timeout's ending never follows:
		// asteroids get the flag, the alert loops, and the ending starts 3 seconds later.
		if (endSection && !finishTimeout) {
			finishTimeout = true;

			heriblesGrp.setAll("endSection", true);

			sfxAlert.play(true);
			sfxAlert.setVolume(0.8f);

			timer.start(3, 1, new IFlxTimer() {
				@Override
				public void callback(FlxTimer Timer) {
					hideTopMessage();
					endingSectionAnimation();
				}

			});
		}

		// Background wrapping and every overlap and collision check run only while the game is not
		// paused.
		if (!FlxG.paused) {
			for (FlxSprite b : starsBackground) {
				// A tile fully past the left edge moves right behind the tile before it in cyclic
				// order. i = index + 3, minus 4 when above 3, gives index − 1 mod 4, so tile 0
				// follows tile 3 and tile 2 follows tile 1. The break handles at most one tile per
				// frame.
				if (b.x + b.width < 0) {
					int cantFrames = 3;
					int i = starsBackground.indexOf(b, false) + cantFrames;
					if (i > cantFrames)
						i = i - (cantFrames + 1);
					b.x = starsBackground.get(i).x + b.width;
					break;
				}
			}

			// No hay barras, el tema es esquivar
			FlxG.overlap(hero, touchActionGrp, touchActionCallback);
			FlxG.overlap(heroBulletsGrp, heriblesGrp, heroBulletsCallback);
			FlxG.collide(allBulletsGrp, solidBlocksGrp, proyectilKillCallback);

		}
	}

	public void updateLifeMeter() {
		// armed 3 shows frame 0 and armed 0 shows frame 3 and flickers. Below 0 the meter keeps
		// frame 3 and is removed.
		lifeMeter.setFrame(3 - Math.max(((FlyingShip) hero).armed, 0));
		if (((FlyingShip) hero).armed == 0) {
			lifeMeter.flicker(600);
		} else if (((FlyingShip) hero).armed < 0) {
			hudGrp.remove(lifeMeter);
		}
	}

	public void draw() {
		super.draw();
	}

}
