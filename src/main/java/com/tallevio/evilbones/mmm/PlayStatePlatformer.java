package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.objects.BossTrigger;
import com.tallevio.evilbones.mmm.objects.Enemy;
import com.tallevio.evilbones.mmm.objects.GameObjects;
import com.tallevio.evilbones.mmm.objects.GunPowerUp;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.InGameTextBox;
import com.tallevio.evilbones.mmm.objects.Laser;
import com.tallevio.evilbones.mmm.objects.LaserDoor;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.objects.PowerCell;
import com.tallevio.evilbones.mmm.objects.RmbsSpriteFactory;
import com.tallevio.evilbones.mmm.objects.TouchActionSprite;
import com.tallevio.evilbones.mmm.objects.WalkingEnemy;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;
import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;
import com.tallevio.evilbones.mmm.utils.RmbsCameraDrone;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsKeyboardInput;

import org.flixel.FlxCamera;
import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSave;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCollision;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;
import org.flixel.ui.FlxTextExt;

public class PlayStatePlatformer extends RmbsPlayState {

	/**
	 * Seconds the die screen stays before it is taken down.
	 */
	private static final float DIED_MSG_TIME = 3;

	/**
	 * HUD de la derecha (llena la esquina completa)
	 */
	public FlxSprite hudWithShadow = new FlxSprite(0, 0, "atlas/fudge.atlas:fullHud");
	
	/**
	 * HUD de la izquierda (se devera aplicar un sombtra)
	 */
	public FlxSprite hudWithOutShadow = new FlxSprite(0, 0, "atlas/fudge.atlas:lightHud");

	// Preferencias del Juego
	final FlxSave prefs = new FlxSave();

	// Map Loading
	private LevelChanger lvlChanger;

	// Sound
	private static final FlxSound sfxLazerDown = new FlxSound().loadEmbedded("sounds/explotion.ogg", false, false,
			FlxSound.SFX);
	private static final FlxSound dieMusic = new FlxSound().loadEmbedded("sounds/diemusicshort.ogg", false, false, FlxSound.MUSIC);

	private int heroLivesCounter;

	private RmbsSpriteFactory spriteFactory;
	private IFlxCollision proyectilKillCallback;
	private IFlxCollision enemyBulletsCallback;
	private IFlxCollision heroBulletsCallback;
	private IFlxCollision touchActionCallback;
	private IFlxTimer diedMsgOverCallback;
	private float heroXdron;
	private float heroYdron;
	private boolean diedMsgOver;
	private boolean diedMsgFuse, wasShowingHudWithoutShadow, wasShowingGunIcon;
	/**
	 * Set when a pass over the laser doors left some unchecked, so the next pass checks them.
	 */
	private boolean recheckLaserDoors;
	/**
	 * boolean para tomar un jodido flag
	 */
	public static boolean bossTriggered;
	private FlxSprite blackSprite;
	private FlxSprite heroDie;
	private MusicPauseSingleton mps;
	public int lvl;

	@Override
	public void create() {

		// Set debug on or off
		FlxG.debug = Constants.DEBUG;

		// Tweener
		FlxG.addPlugin(new TweenPlugin());
		
		// The light HUD starts hidden; which HUD is visible decides what the die screen restores.
		this.hudWithOutShadow.visible = false;

		// Create a new save (or read the one that exists)
		this.prefs.bind(Constants.SAVED_FILE);

		// Teclas
		KeyboardActionKeys.flyingShip = false;

		// Control
		virtualPad = null;

		FlxG.mobile = Constants.TOUCH;
		RmbsKeyboardInput.isEnabled = true;

		// Camera Drone
		this.dron = new RmbsCameraDrone(Constants.DRON_SPEED);

		// Grupos
		this.bulletsGrp = new FlxGroup();
		this.bossGrp = new FlxGroup();
		this.heroBulletsGrp = new FlxGroup();
		this.enemyBulletsGrp = new FlxGroup();
		this.allBulletsGrp = new FlxGroup();
		this.solidBlocksGrp = new FlxGroup();
		this.heriblesGrp = new FlxGroup(); // Todos los que zafan damagar
		this.movilesColisionantesGrp = new FlxGroup();
		this.touchActionGrp = new FlxGroup();
		this.hudGrp = new FlxGroup();
		this.dissappearFirstGrp = new FlxGroup();
		this.appearFirstGrp = new FlxGroup();
		this.mps = MusicPauseSingleton.getInstance();

		this.topMessage = new FlxText(0, 20, FlxG.width);
		this.topMessage.setFormat("fonts/04B_03__.TTF", 16);
		this.topMessage.setAlignment("center");
		this.topMessage.scale.x = this.topMessage.scale.y = 0.6f;

		this.timer = new FlxTimer();
		this.diedMsgOver = false;
		this.diedMsgFuse = true;
		// The flag is static, so it has to be cleared or a new state would inherit it.
		PlayStatePlatformer.bossTriggered = false;
		FlxG.flash(FlxG.BLACK, 0.2f);

		// GameObjects
		this.spriteFactory = new RmbsSpriteFactory(this.enemyBulletsGrp, this.heriblesGrp, this.touchActionGrp,
				this.solidBlocksGrp, this.movilesColisionantesGrp, this.bossGrp, this);

		GameObjects go = new GameObjects(this, this.objectsHashMap, this.virtualPad, this.spriteFactory);

		// Loadear OGMO
		this.lvlChanger = new LevelChanger(true, this, go, this.lvl, this.hudWithShadow, this.hudWithOutShadow);

		this.heroDie = this.spriteFactory.getHeroDie();

		go = null;

		this.blackSprite = new FlxSprite(0, 0);
		this.blackSprite.makeGraphic(FlxG.width, FlxG.height);
		this.blackSprite.fill(FlxG.BLACK);
		this.blackSprite.setAlpha(0);
		// Black overlay at alpha 0 that fades in over the game when the hero dies.
		this.hudGrp.add(this.blackSprite);

		// EFECTOS DE GORE
		this.gibs = new FlxEmitter();
		this.gibs.setXSpeed(-150, 150);
		this.gibs.setYSpeed(-200, 0);
		this.gibs.setRotation(-720, -720);
		this.gibs.gravity = 350;
		this.gibs.bounce = 0.5f;
		this.gibs.makeParticles("atlas/fudge.atlas:gib", 50, 10, true, 0);

		this.dialogMsg = new FlxTextExt(0, 0);
		this.dialogMsg.kill();

		this.heroSpaceShip = new FlxSprite();

		this.textDialogs = new InGameTextBox(null, 0, 0, 0, 0, 0, gameObjs, hudGrp,
				this.touchActionGrp);

		// Load Level 1
		this.lvlChanger.firstLevel();

		// Group de todos los proyectiles
		this.allBulletsGrp.add(this.bulletsGrp);
		this.allBulletsGrp.add(this.heroBulletsGrp);
		this.allBulletsGrp.add(this.enemyBulletsGrp);

		FlxG.setBgColor(0xff000d1d);

		// Cached values let update refresh the HUD only when something changed.
		this.heroHealth = this.hero.health;
		this.heroLivesCounter = ((Hero) this.hero).vidas;

		this.proyectilKillCallback = new IFlxCollision() {

			@Override
			public void callback(FlxObject proyectil, FlxObject bloque) {
				proyectil.kill();
			}
		};

		this.enemyBulletsCallback = new IFlxCollision() {

			@Override
			public void callback(FlxObject proyectil, FlxObject herible) {
				// Every member of the bullet groups must be a Proyectil or this cast fails.
				herible.hurt(((Proyectil) proyectil).getDamage());
				proyectil.kill();

			}
		};

		this.heroBulletsCallback = new IFlxCollision() {

			@Override
			public void callback(FlxObject proyectil, FlxObject herible) {
				// The hero can be in heriblesGrp; his own bullets neither hurt him nor get used up
				// on him.
				if (herible.equals(PlayStatePlatformer.this.hero))
					return;
				herible.hurt(((Proyectil) proyectil).getDamage());
				proyectil.kill();
			}
		};

		this.touchActionCallback = new IFlxCollision() {

			@Override
			public void callback(FlxObject hero, FlxObject touchAction) {

				// Si ya fue activado el flag del boss y es un bosstrigger, no pasa nada
				if ((touchAction instanceof BossTrigger) && PlayStatePlatformer.bossTriggered)
					return;

				// Si es el boss trigger, se activa el flag
				if (touchAction instanceof BossTrigger)
					PlayStatePlatformer.bossTriggered = true;

				((TouchActionSprite) touchAction).execAction(hero, touchAction);

				// Update Meters
				if (touchAction instanceof GunPowerUp)
					PlayStatePlatformer.this.updateGunPowerMeter(PlayStatePlatformer.this.gunPowerMeter,
							((VivienteConcreto) hero).getAtacador().getDamage());
			}
		};

		this.diedMsgOverCallback = new IFlxTimer() {

			@Override
			public void callback(FlxTimer Timer) {
				PlayStatePlatformer.this.diedMsgOver = true;
			}
		};

	}

	// The update routine, called once per tick. It is where most
	// of the action takes place! Feel free to add anything you like.
	@Override
	public void update() {

		// reestablecer game music si se termina diemusic
		if ((FlxG.music != null) && !FlxG.music.active && !this.mps.isPaused())
			try {
				FlxG.playMusic(LevelChanger.musicPath[0]);
			} catch (Exception e) {

			}

		super.update();

		if (!this.hero.alive) {

			// INICIAR TODO PARA LA DIE SCREEN
			if (this.diedMsgFuse) {
				// Detener la musica del juego y tocar la musica de muerte
				FlxG.music.pause();
				this.mps.pause();
				try {
					dieMusic.play(true);
				} catch (NullPointerException e) {
				}

				Enemy.freezed = true;
				// Stopping first drops any countdown already running, so diedMsgOver fires once,
				// DIED_MSG_TIME seconds from now.
				this.timer.stop();
				this.timer.start(DIED_MSG_TIME, 1, this.diedMsgOverCallback);
				this.diedMsgFuse = false;

				this.heroDie.setAlpha(0);
				this.heroDie.play("die");
				this.heroDie.x = (FlxG.width / 2) - (this.heroDie.width / 2);
				this.heroDie.y = (FlxG.height / 2) - (this.heroDie.height / 2);
				// Scroll factor 0 pins the sprite to the screen centre whatever the camera does.
				this.heroDie.scrollFactor.x = this.heroDie.scrollFactor.y = 0;
				this.add(this.heroDie);

				this.lifeMeter.visible = this.gunPowerMeter.visible = this.gunSpeedMeter.visible = this.gunAmmoMeter.visible = false;
				this.wasShowingGunIcon = this.gunSprite.visible;
				this.gunSprite.visible = false;

				this.livesCounter.visible = this.shipPiecesCounter.visible = false;
				
				// Remembers which HUD was showing so the same one comes back; the boss bar only
				// returns with the light HUD.
				if (this.hudWithOutShadow.visible){
					wasShowingHudWithoutShadow = true;
					this.hudWithOutShadow.visible = false;
				}
				else {
					wasShowingHudWithoutShadow = false;
					this.hudWithShadow.visible = false;
				}

				// Esconder boss bas e
				this.bossLifeBar.hide();

				this.blackSprite.visible = true;

				float dur = 0.5f;
				// Both tweens run 0.5 s toward 1, starting from the 0 set above.
				Tween.to(this.heroDie, TweenSprite.ALPHA, dur).target(1).start(TweenPlugin.manager);
				Tween.to(this.blackSprite, TweenSprite.ALPHA, dur).target(1).start(TweenPlugin.manager);
			}

			// LOGICA PARA DISMANTELAR LA DIE SCREEN
			if (this.diedMsgOver) {
				// Resetting both flags lets the next death build the die screen again.
				this.diedMsgOver = false;
				this.diedMsgFuse = true;
				// No lives left ends the game; otherwise the HUD is restored and the hero revived,
				// and lives are not changed here.
				if (((Hero) this.hero).vidas <= 0)
					FlxG.switchState(new GameOverState(Constants.LOSE_GAME_OVER));
				else {
					
					// Relevivir
					this.lifeMeter.visible = this.gunPowerMeter.visible = this.gunSpeedMeter.visible = this.gunAmmoMeter.visible = true;

					this.livesCounter.visible = this.shipPiecesCounter.visible = true;

					if (wasShowingGunIcon)
						this.gunSprite.visible = true;
					
					if (wasShowingHudWithoutShadow) {
						this.hudWithOutShadow.visible = true;
						this.bossLifeBar.show();
					} else
						this.hudWithShadow.visible = true;

					this.blackSprite.setAlpha(0);
					this.heroDie.setAlpha(0);
					this.hero.revive();
				}
				// Enemies are unfrozen on both paths.
				Enemy.freezed = false;
				WalkingEnemy.stopped = false;
			}
		} else if (!FlxG.paused) {

			// SI hay cambio en la vida del hero
			if (this.heroHealth != this.hero.health) {
				// Health is treated as a percentage of maxHealth: maxHealth 8 and health 50 give
				// 4, which is 2/4 of 8, so frame 2.
				this.updateMeter(this.lifeMeter, this.hero.maxHealth * this.hero.health / 100, this.hero.maxHealth);
				this.heroHealth = this.hero.health;
			}

			// SI hay un cambio en la cantidad de vidas
			if (this.heroLivesCounter != ((Hero) this.hero).vidas) {
				this.heroLivesCounter = ((Hero) this.hero).vidas;
				this.livesCounter.setText(String.valueOf(((Hero) this.hero).vidas));
			}

			// SI hay un cambio en la cantidad de piezas recolectadas de la nave
			if (this.heroShipPieces != ((Hero) this.hero).shipPieces) {
				this.heroShipPieces = ((Hero) this.hero).shipPieces;
				// Keeps the total after the slash, so the text must hold a "/": "2/5" becomes
				// "3/5".
				this.shipPiecesCounter.setText(String.valueOf(((Hero) this.hero).shipPieces) + "/"
						+ this.shipPiecesCounter.getText().split("/")[1]);
			}

			// LASER DOORS

			// remover puertas laser
			boolean checkLaserDoor = recheckLaserDoors;
			recheckLaserDoors = false;

			// A cell that lost power turns red and leaves the list; only then, or after a pass
			// that left doors unchecked, are the doors checked again.
			for (PowerCell celda : this.celdasInGame)
				if (!celda.isPowered()) {
					celda.apagar("objects/objects.pack:redCell");
					this.celdasInGame.removeValue(celda, true);

					checkLaserDoor = true;

				}

			// A door stays up only while some remaining cell has a powerslaser equal to its key.
			if (checkLaserDoor)
				for (String currentlaserDoor : this.laserDoorsInGame.keySet()) {

					boolean hayCeldasPowereando = false;

					for (PowerCell celda1 : this.celdasInGame)
						if (celda1.powerslaser.equals(currentlaserDoor)) {
							hayCeldasPowereando = true;
							break;
						}

					// If SI no hay celdas conectadas a este laser, o sea la central esta apagada, si es que todavia no
					// se apago el laser
					if (!hayCeldasPowereando && !FlxG.paused)
						// Fuera de pantalla: el dron lleva la camara hasta el laser antes de apagarlo
						if (!this.laserDoorsInGame.get(currentlaserDoor).laserFragments.get(0).onScreen()) {
							((Hero) this.hero).paralise = true;

							int middleFragment = this.laserDoorsInGame.get(currentlaserDoor).laserFragments.size / 2;

							this.heroXdron = this.hero.x;
							this.heroYdron = this.hero.y;

							FlxG.paused = true;

							// Removing before adding keeps the drone from being in the state twice
							// when several doors go dark over a game.
							this.remove(this.dron);
							this.add(this.dron);
							FlxG.camera.follow(this.dron);

							this.dron.move(this.heroXdron, this.heroYdron,
									this.laserDoorsInGame.get(currentlaserDoor).laserFragments.get(middleFragment).x,
									this.laserDoorsInGame.get(currentlaserDoor).laserFragments.get(0).y,
									new RmbsCameraDrone.RmbsCameraDronCallback() {
										@Override
										public void dronArrived() {

											PlayStatePlatformer.this.timer.start(0.5f, 1, new IFlxTimer() {

												@Override
												public void callback(FlxTimer Timer) {

													PlayStatePlatformer.this.laserDoorsInGame.get(currentlaserDoor)
															.kill();

													try {
														sfxLazerDown.play(true);
													} catch (NullPointerException e) {
													}

													PlayStatePlatformer.this.timer.start(0.7f, 1, new IFlxTimer() {

														@Override
														public void callback(FlxTimer Timer) {

															PlayStatePlatformer.this.dron
																	.move(PlayStatePlatformer.this.dron.x,
																			PlayStatePlatformer.this.dron.y,
																			PlayStatePlatformer.this.heroXdron,
																			PlayStatePlatformer.this.heroYdron,
																			new RmbsCameraDrone.RmbsCameraDronCallback() {
																				@Override
																				public void dronArrived() {

																					if (((Hero) PlayStatePlatformer.this.hero).onShip)
																						FlxG.camera
																								.follow(PlayStatePlatformer.this.hero,
																										FlxCamera.STYLE_LOCKON);
																					else
																						FlxG.camera
																								.follow(PlayStatePlatformer.this.hero,
																										FlxCamera.STYLE_PLATFORMER);

																					PlayStatePlatformer.this.laserDoorsInGame
																							.remove(currentlaserDoor);

																					FlxG.paused = false;

																					// Puts the hero back at the position saved before
																					// the drone flight.
																					PlayStatePlatformer.this.hero.x = PlayStatePlatformer.this.heroXdron;
																					PlayStatePlatformer.this.hero.y = PlayStatePlatformer.this.heroYdron;

																					((Hero) PlayStatePlatformer.this.hero).paralise = false;

																				}
																			});

														}
													});

												}

											});
										}
									});

							// The pause skips the doors after this one until the drone is back.
							recheckLaserDoors = true;
							continue;
						} else {
							this.laserDoorsInGame.get(currentlaserDoor).kill();
							this.laserDoorsInGame.remove(currentlaserDoor);
							// Leaves the loop right after the map was changed, so the doors after
							// this one are checked on the next pass.
							recheckLaserDoors = true;
							break;
						}
				}

			// Checkear que el hero se una con almun touchaction
			FlxG.overlap(this.hero, this.touchActionGrp, this.touchActionCallback);

			// Checkear que el hero damage a todos los herible
			FlxG.overlap(this.heroBulletsGrp, this.heriblesGrp, this.heroBulletsCallback);

			// Checkear que cualquier proyectil enemigo el hero lo cache
			FlxG.overlap(this.enemyBulletsGrp, this.hero, this.enemyBulletsCallback);

			// Checkear choque de proyectiles con bloques
			FlxG.collide(this.allBulletsGrp, this.solidBlocksGrp, this.proyectilKillCallback);

			// Chequiar colisiones de dinamicos con el mapa
			FlxG.collide(this.movilesColisionantesGrp, this.solidBlocksGrp);

		}

		// Runs whether or not the hero is alive or the game is paused.
		FlxG.collide(this.bossGrp, this.solidBlocksGrp);

	}

	/**
	 * The percent argument is an absolute value. Frame 0 is full, 4 is under a quarter: max 8
	 * gives 8+ → 0, 6+ → 1, 4+ → 2, 2+ → 3, else 4.
	 */
	private void updateMeter(FlxSprite meter, float percent, float max) {

		if (percent >= max)
			meter.setFrame(0);
		else if (percent >= (max * 3 / 4))
			meter.setFrame(1);
		else if (percent >= (max * 2 / 4))
			meter.setFrame(2);
		else if (percent >= (max * 1 / 4))
			meter.setFrame(3);
		else
			meter.setFrame(4);

	}

	/**
	 * Point thresholds for the gun power meter: 30 points gives frame 2, below 12 gives frame 4.
	 */
	public void updateGunPowerMeter(FlxSprite meter, float points) {

		if (points >= Constants.D_GUN_POWER)
			meter.setFrame(0);
		else if (points >= Constants.C_GUN_POWER)
			meter.setFrame(1);
		else if (points >= Constants.B_GUN_POWER)
			meter.setFrame(2);
		else if (points >= Constants.A_GUN_POWER)
			meter.setFrame(3);
		else
			meter.setFrame(4);

	}

	@Override
	public void draw() {

		super.draw();

	}

}
