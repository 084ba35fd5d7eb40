/*
 * Player character with two modes chosen by onShip: platformer on foot, or a free-flying ship. On
 * foot, update() delegates to the parent and then picks the jump or fall animation from the
 * touching flags. In the ship, update() moves the hero itself through acceleration and drag.
 * enterShip and quitShip swap the animations, graphic, hitbox, speed cap, gamepad buttons, touch
 * controls and camera style, and revive reapplies whichever mode is active. hurt and kill also
 * clear saved achievement flags and drive sounds, vibration and music pausing.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.PlayStatePlatformer;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;

import org.flixel.FlxCamera;
import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.system.FlxAnim;

public class Hero extends VivienteConcreto{
	
	/**
	 * Lives, starting at Constants.VIDAS and lowered by one on each kill().
	 */
	public int vidas;
	public int shipPieces;
	public boolean onShip;
	/**
	 * Edge flag, true while the engine loop is not playing; update() flips it on each change of
	 * mode, so engineSfx starts or stops once per change.
	 */
	public boolean onShipFuse = true;
	
	private Array<FlxSound> hurtSounds;
	private Array<FlxSound> jumpSounds;
	
	/**
	 * Static, so every Hero shares one looping step sound; it is stopped on kill, on entering the
	 * ship and once the hero no longer exists.
	 */
	public static final FlxSound stepSfx = FlxG.loadSound("sounds/step.ogg", 1f, true);
	private static final FlxSound engineSfx = FlxG.loadSound("sounds/idleEngine.ogg", 0.3f, true, false, false);
	
	/**
	 * On-foot speed cap kept from runSpeed, so quitShip can undo enterShip setting maxVelocity.x
	 * to jumpPower.
	 */
	private int maxVelX; 

	/**
	 * When true, ship mode ignores input; the on-foot branch does not read it.
	 */
	public boolean paralise = false;
	private long vibPattern[] = {0, 60, 40, 61, 35, 65};
	
	/**
	 * Each flag makes its achievement write happen only once: hurt clears ACHI_EXT_GOD_MODE and
	 * kill clears ACHI_GOD_MODE in the save, then flushes.
	 */
	private boolean godModeSpoiled;
	private boolean extGodModeSpoiled;
	
	private RmbsVirtualGamePad gamepad;
	/**
	 * When true, the on-foot update skips super.update(), but the jump and fall animation choice
	 * still runs.
	 */
	public boolean stop;
	private MusicPauseSingleton mps;
	
	
	
	/**
	 * <ul> Constructor para el heroe.
	 * <li><B>x:</B>Posicion inicial x</li>
	 * <li><B>y:</B>Posicion inicial y</li>
	 * <li><B>runSpeed:</B>Velocidad horizontal</li>
	 * <li><B>jumpPower:</B>Velocidad del salto</li>
	 * <li><B>dragX:</B>Desaceleración horizontal</li>
	 * <li><B>accelerationY:</B>Aceleración vertical</li>
	 * <li><B>maxHealth:</B>Salud inicial</li>
	 * <li><B>atacador:</B>Arma inicial</li>
	 * <li><B>proyectiles:</B>FlxGroup de los proyectiles</li>
	 * <li><B>sprite:</B>Spritesheet del heroe</li>
	 * <li><B>spriteHeight:</B>Altura del sprite</li>
	 * <li><B>spriteWidth:</B>Anchura del sprite</li>
	 * <li><B>animaciones:</B>Array de objetos AnimationData para las animaciones del heroe</li>
	 * <li><B>hurtWhileFlickering:</B>Indica si el heroe debe de mostrar vibración en pantalla cuando es golpeado aun estando invencible</li>
	 * <li><B>sfxDie:</B>Objeto tipo sonido de muerte</li>
	 * <li><B>gibs:</B>Referencia a un FlxEmitter que servirá para lanzar los trozos al morir o explotar </li>
	 * <li><b>gamepad</b>: Referencia al gamepad. Necesario para cambiar sus botones cuando se abandona o se coje la nave.</li>
	 * </ul>
	 */
	public Hero(float x, float y, int runSpeed, int jumpPower, float dragX,
			float accelerationY, float maxHealth, Atacador atacador,
			FlxGroup proyectiles, String sprite, int spriteHeight,
			int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs, 
			RmbsVirtualGamePad gamepad) {
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, atacador,
				proyectiles, sprite, spriteHeight, spriteWidth, animations,
				hurtWhileFlickering, sfxDie, gibs);
		godModeSpoiled = extGodModeSpoiled = stop = false;
		setHeroBoundingBox();
		maxVelX = runSpeed;
		shipPieces = 0;
		onShip = false;
		vidas = Constants.VIDAS;
		this.gamepad = gamepad;
		isHero = true;
		hurtSounds = new Array<FlxSound>();
		jumpSounds = new Array<FlxSound>();
		hurtSounds.add(new FlxSound().loadEmbedded("sounds/playerHurt1.ogg", false, false, FlxSound.SFX));
		hurtSounds.add(new FlxSound().loadEmbedded("sounds/playerHurt2.ogg", false, false, FlxSound.SFX));
		hurtSounds.add(new FlxSound().loadEmbedded("sounds/playerHurt3.ogg", false, false, FlxSound.SFX));
		jumpSounds.add(new FlxSound().loadEmbedded("sounds/jump6.ogg", false, false, FlxSound.SFX));
		jumpSounds.add(new FlxSound().loadEmbedded("sounds/jump7.ogg", false, false, FlxSound.SFX));
		jumpSounds.add(new FlxSound().loadEmbedded("sounds/jump8.ogg", false, false, FlxSound.SFX));
		mps = MusicPauseSingleton.getInstance();
	}
	
	/**
	 * Sets a 3x8 hitbox offset by 2.7. The y + 1 nudge applies on every call, so revive and
	 * quitShip set y just before calling it.
	 */
	private void setHeroBoundingBox(){
		y = y + 1;
		width = 3;
		height = 8;
		offset.x = 2.7f;
		offset.y = 0;
	}
	
	/**
	 * Ship hitbox of 15x9 inside the 16x12 frame that enterShip loads, inset by one pixel on each
	 * axis.
	 */
	private void setShipBoundingBox() {
		width = 15f; height = 9f;
		offset.x = 1f; offset.y = 1f; 
	}
	
	/**
	 * The parent performs the jump. One of three jump sounds plays only if the hero touches the
	 * floor; FlxG.random() is below 1, so the index is 0 to 2.
	 */
	@Override
	public void saltar() {
		play("jump");
		super.saltar();
		try {
			if (isTouching(FlxObject.FLOOR)) { //En el suelo
				jumpSounds.get((int)(FlxG.random() * 3)).play(true);
			}
		}catch(Exception e) {}
	}
	
	@Override
	public void update(){
		if (onShip) {
			if (onShipFuse == true) {
				onShipFuse = false;
				try {
					engineSfx.play();
				}catch(NullPointerException n) {} //No soportado
			}
			
			// Ship mode cancels gravity and uses drag.x on both axes, as both thrust and braking.
			// For example, with drag.x at 100, holding left sets acceleration.x to -100.
			acceleration.x = 0.0f; acceleration.y = 0.0f;
			drag.y = drag.x;
			// Input is read only while alive and not paralysed; the NullPointerException catch
			// covers a missing movedor.
			if (alive && paralise == false) {
				try {
					if (movedor.moverIzquierda()) {
						setFacing(FlxObject.LEFT);
						acceleration.x -= drag.x;
						try {
							if (finished)
								play("walk");
						}catch(NullPointerException e) {}
					} else if (movedor.moverDerecha()) {
						setFacing(FlxObject.RIGHT);
						acceleration.x += drag.x;
						try {
							if (finished)
								play("walk");
						}catch(NullPointerException e) {}
					} else {
						try {
							if (finished)
								play("idle");
						}catch(NullPointerException e) {}
					}
					// Up and down can add up in the same frame: with drag 100, pressing both
					// leaves acceleration.y at 0.
					if (movedor.saltar()) {
						if (finished)
							play("up");
						acceleration.y -= drag.x;
					}
					
					// In ship mode the attack input doubles as downward thrust.
					if (movedor.atacar() || movedor.moverAbajo()) {
						if (finished)
							play("down");
						acceleration.y += drag.y;
					}
				}catch (NullPointerException e) {}
			}
		}else {
			// Leaving the ship stops the engine loop once and rearms the fuse.
			if (onShipFuse == false) {
				onShipFuse = true;
				engineSfx.stop();
			}
			try {
				if ( isTouching(FlxObject.FLOOR) && (movedor.moverIzquierda() || movedor.moverDerecha()) ) {
					// Started once per walk, as the engine sound is: each play() of a looping sound
					// that already plays adds its listener to the channel again.
					if (!stepSfx.active)
						stepSfx.play();
				}else {
					stepSfx.stop();
				}
			}catch(NullPointerException n) {}
			
			// Counts as floor only exactly FLOOR, or FLOOR with a single wall side. Floor plus
			// ceiling, for example, does not clear justJumped.
			boolean onFloor = touching == FlxObject.FLOOR || touching == (FlxObject.FLOOR | FlxObject.RIGHT) || touching == (FlxObject.FLOOR | FlxObject.LEFT);
			if (onFloor)
				justJumped = false;
			
			if (stop == false) //Actualizo elementos del heroe
				super.update();
			
			// Read again after the parent update, so the animation uses the flags as they stand
			// now: just after a jump it shows jump, otherwise when airborne it shows fall.
			onFloor = touching == FlxObject.FLOOR || touching == (FlxObject.FLOOR | FlxObject.RIGHT) || touching == (FlxObject.FLOOR | FlxObject.LEFT);
			if (justJumped && !onFloor) {
				this.play("jump");
			}else if (!onFloor) {
				this.play("fall");
			}
		}
		
		
		if (exists == false) {
			stepSfx.stop();
		}
	}
	
	@Override
	public void hurt(float amount) {
		// Even a hit during flicker invincibility clears the saved flag, the first time only.
		if (godModeSpoiled == false) {
			godModeSpoiled = true;
			LevelChanger.lvlSaved.data.put(Constants.ACHI_EXT_GOD_MODE, false);
			LevelChanger.lvlSaved.flush();
		}
		// Flash, vibration and hurt sound happen only when not flickering; the damage still goes
		// to super.hurt.
		if ( getFlickering() == false  ) {
			FlxG.camera.flash(FlxG.RED,0.06f);
			try {
				if (Constants.VIBRATE) 
					FlxG.vibrate(30);
				hurtSounds.get( (int)(  FlxG.random()*3)  ).play(true);
			}catch(Exception e) {}
		}
		super.hurt(amount);
	}
	
	@Override
	public void kill(){
		// Freezes walking enemies through a static flag and pauses music; revive undoes both.
		WalkingEnemy.stopped = true;
		stepSfx.stop();
		FlxG.music.pause();
		mps.pause();

		if (extGodModeSpoiled == false) { //Si el god mode externo no fue descativado...
			extGodModeSpoiled = true;
			LevelChanger.lvlSaved.data.put(Constants.ACHI_GOD_MODE, false);
			LevelChanger.lvlSaved.flush();
		}
		// Each death while Betruger.startAttacking is set clears the ACHI_HXC save flag.
		if (Betruger.startAttacking) {
			LevelChanger.lvlSaved.data.put(Constants.ACHI_HXC, false);
			LevelChanger.lvlSaved.flush();
		}
		PlayStatePlatformer.bossTriggered = false;
		try {
			if (Constants.VIBRATE)
				try{ FlxG.vibrate(vibPattern, -1); }catch(Exception e){}
		} catch(Exception e) {}
		
		super.kill();
		// Lives drop after the parent kill; nothing here stops the count at zero.
		vidas--;
		
	}
	
	@Override
	public void revive(){
		
		// Restores full health and the respawn position, then reapplies the current mode.
		// setSprites runs first, so in ship mode enterShip then replaces its animations.
		WalkingEnemy.stopped = false;
		
		FlxG.music.play();
		mps.play();
		setSprites();
		health = maxHealth;
		x = respawnX;
		y = respawnY;
		if (onShip) {
			enterShip(x, y);
		}else {
			setHeroBoundingBox();
		}
		
		setOriginToCorner();
		
		super.revive();
	}
	
	/**
	 * 
	 * @param x Posicion X de la nave
	 * @param y Posicion Y de la nave
	 */
	public void enterShip(float x, float y) {
		// The gamepad may be null.
		try {gamepad.setButtonType(Constants.IN_GAME_SHIP);}catch(NullPointerException n) {}
		// Ship animations use frames 1 to 8 at 30 fps, and only down does not loop.
		stepSfx.stop();
		onShip = true;
		int fps = 30;
		_animations.clear();
		_animations.add(new FlxAnim("idle", new int[] {1,2},fps,true));
		_animations.add(new FlxAnim("walk", new int[] {3,4},fps,true));
		_animations.add(new FlxAnim("up", new int[] {5,6},fps,true));
		_animations.add(new FlxAnim("down", new int[] {7,8},fps,false));
		
		// In the ship, jumpPower becomes the horizontal speed cap.
		maxVelocity.x = jumpPower;
		// Loads 16x12 animated frames; the second true asks for mirrored frames for facing.
		loadGraphic("atlas/fudge.atlas:lvlShipMap",true, true, 16,12);
		this.x = x; this.y = y;
		setShipBoundingBox();
		// The ship-control switch only applies when movedor is an RmbsTouchInput; otherwise the
		// cast fails and is ignored.
		try {
			((RmbsTouchInput)movedor).shipControls = true;
		} catch ( Exception e) {}
		FlxG.camera.follow(this, FlxCamera.STYLE_LOCKON);
	}
	
	/**
	 * Returns to on-foot mode at the given spot, which also becomes the respawn point. Gravity is
	 * restored from accelYbkp and the speed cap from maxVelX.
	 */
	public void quitShip(float x, float y) {
		try {gamepad.setButtonType(Constants.PLATFORMER);}catch(NullPointerException n) {}
		onShip = false;
		_animations.clear();
		setSprites();
		acceleration.y = accelYbkp;
		this.x = x; this.y = y;
		this.respawnX = x; this.respawnY = y;
		maxVelocity.x = maxVelX;
		setHeroBoundingBox();
		try {
			((RmbsTouchInput)movedor).shipControls = false;
		} catch ( Exception e) {}
		FlxG.camera.follow(this, FlxCamera.STYLE_PLATFORMER);
	}
	
}
