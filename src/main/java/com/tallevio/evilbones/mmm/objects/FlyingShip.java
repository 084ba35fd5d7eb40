/*
 * Drives a ship that the player steers only up and down inside a band of the screen and that fires
 * single or double shots while its armed count stays positive. Each hit taken while not flickering
 * lowers armed by one and refreshes the PlayStateFlyingShip life meter, so the state passed in
 * must be of that type. update runs each frame: it clamps the position, applies input, and counts
 * down separate cooldowns for the two kinds of shot. Once armed reaches zero it shows a
 * weapons-offline message once. A later hit that drops armed below zero appends a controls-offline
 * line, turns off keyboard input, hides the life meter and ends the section.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.PlayStateFlyingShip;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsKeyboardInput;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;

public class FlyingShip extends VivienteConcreto {
	
	private boolean justShoot = false;
	private boolean justShootDoble = false;
	
	private RmbsPlayState state;
	
	public int armed = 3;
	private float secsCounter = 0f;
	private float secsCounterDoble = 0f;
	
	private boolean showMessage = true;
	private boolean showMessage2 = true;
	
	public boolean dontShowMessages = false;
	
	private MessagesProvider mp = MessagesProvider.getInstance();
	
	private int topLimit = 2;
	/**
	 * Lowest allowed y, half the screen height plus 20; for a 480-pixel-high screen that is 260.
	 */
	private int bottomLimit = FlxG.height/2+20;

	public FlyingShip(float x, float y, int runSpeed, int jumpPower,
			float dragX, float accelerationY, float maxHealth, Atacador atacador,
			FlxGroup proyectiles, String sprite, int spriteHeight,
			int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs,
			RmbsPlayState state) {
		super(x,
				y,
				runSpeed,
				jumpPower,
				dragX,
				accelerationY,
				maxHealth,
				atacador,
				proyectiles,
				sprite,
				spriteHeight,
				spriteWidth,
				animations,
				hurtWhileFlickering,
				sfxDie,
				gibs);
		
		// Vertical drag takes the horizontal drag value because update uses drag.y as the
		// per-frame step for vertical acceleration.
		this.drag.y = dragX;
		this.state = state;
	}
	
	/**
	 * With drag.y at 20, a held key adds 20 to acceleration and 10 to velocity per frame, and
	 * maxVelocity.y caps speed at 40.
	 */
	public void updateControlSensitivity() {
		this.jumpPower = 40;
		this.drag.y = 20;
		
		this.maxVelocity.y = this.jumpPower;
	}
	
	@Override
	public void hurt(float damage) {
		
		// The one-second flicker gives a grace window, so each hit costs exactly one armed point
		// whatever the damage.
		if(!getFlickering()) {
			this.flicker(1f);
		
			this.armed--;
			((PlayStateFlyingShip)state).updateLifeMeter();
			
		}
	}
	
	public void atacarDoble() {
		// Dispara dos proyectiles, uno por encima y otro por debajo del centro de la nave.
		float ay = this.getMidpoint().y - 5;
		// The two shots start 5 pixels above and 5 below the midpoint; atacador must be an
		// ArmaDeFuego for this cast to work.
		float by = this.getMidpoint().y + 5;
		
		((ArmaDeFuego)atacador).atacarDoble(getFacing(), new FlxPoint(this.getMidpoint().x, ay), new FlxPoint(this.getMidpoint().x, by));
		
	}
	
	@Override
	public void update() {
    	
    	if(alive) {
    		
    		if (!FlxG.paused) {
    			
    			// Acceleration is reset every frame so that only the input of the current frame
    			// pushes the ship.
    			this.acceleration.y = 0;
    			
    			if(alive) {
					try{
						// limitar movimiento en eje y!
						if(y < topLimit || y > bottomLimit) {
							acceleration.y = 0;
							velocity.y = 0;
							
							// A ship past either limit is snapped back and stopped; for example, y
							// = 1 becomes 2.
							y = y <= topLimit ? topLimit : bottomLimit;
							
						}
						else {
							
							// Left and up both move the ship toward smaller y, and right and down
							// toward larger y.
							if(movedor.moverIzquierda() || movedor.moverArriba()) {
								this.acceleration.y -= drag.y;
								this.velocity.y -= drag.y/2;
							}
							else if(movedor.moverDerecha() || movedor.moverAbajo()) {
								this.acceleration.y += drag.y;
								this.velocity.y += drag.y/2;
							}
							
						}
						
						
						if(armed > 0) {
						
							if(justShoot) {
								secsCounter += FlxG.elapsed;
							}
							
							if(justShootDoble) {
								secsCounterDoble += FlxG.elapsed;
							}
							
							if(secsCounter >= this.shootSecondsLimit) {
								justShoot = false;
								secsCounter = 0;
							}
							
							// The double shot waits 2.5 times the single limit; a limit of 0.4
							// gives 1.0 second.
							if(secsCounterDoble >= (this.shootSecondsLimit*2)+(this.shootSecondsLimit/2)) {
								justShootDoble = false;
								secsCounterDoble = 0;
							}
							
							// Either cooldown blocks both kinds of shot, so the two never overlap.
							if(movedor.atacar() && !justShoot && !justShootDoble) {
								this.atacar();
								justShoot = true;
							}
							
							// The jump key fires the double shot only when up is not also held.
							if(movedor.saltar() && !movedor.moverArriba() && !justShoot && !justShootDoble) {
								this.atacarDoble();
								justShootDoble = true;
							}
							
						}
						else {
							
							if(!dontShowMessages && showMessage) {
								showMessage = false;
								
								// Scale goes back to 1 so the message shows at normal size.
								this.state.topMessage.scale.y //scale no es al pedo. Lo hago para resetear.
								= this.state.topMessage.scale.x = 1;
								
								this.state.writeTopMessage(mp.weaponsOffline, 0, false, 20);
							}
							else if(!dontShowMessages && armed < 0 && showMessage2) {
								showMessage2 = false;
								
								((PlayStateFlyingShip)state).endSection = true;
								
								// The new line is appended to the weapons-offline text already
								// shown.
								this.state.topMessage.setText(this.state.topMessage.getText() + "\n" + mp.controllsOffline);
								
								RmbsKeyboardInput.isEnabled = false;
								
								state.lifeMeter.visible = false;
							}
						
						}
						
					}
					catch(NullPointerException e) {
						
					}
				}
			}
			else {
				// While the game is paused the ship plays its idle animation and its vertical
				// motion is stopped.
				play("idle");
				acceleration.x = 0;
				acceleration.y = 0;
				velocity.y = 0;
			}
		}
	}
}
