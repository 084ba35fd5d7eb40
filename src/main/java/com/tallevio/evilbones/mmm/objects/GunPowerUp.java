package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxG;
import org.flixel.FlxObject;

/**
 * Weapon pickup. The first pickup gives the character a firearm and sets up its bullets. Later
 * pickups only change the weapon's damage. Both paths pass gunFrame to the state.
 */
public class GunPowerUp extends SimplePowerUp {
	
	private RmbsPlayState state;
	private int gunFrame;
	private static final MessagesProvider mp = MessagesProvider.getInstance();
	
	
	/**
	 * Objeto de powerup de arma.
	 * @param x - Posicion X en el mundo.
	 * @param y - Posicion Y en el mundo.
	 * @param sprite - Nombre del archivo de la imagen.
	 * @param height - Altura del sprite
	 * @param width - Anchura del sprite.
	 * @param type - Tipo del powerup
	 * @param value - Valor que suma el powerup.
	 * @param msg - Mensaje del powerup.
	 * @param state - Referencia al estado del juego.
	 * @param frame - Indica el frame de inicio de la barra de arma superior.
	 */
	public GunPowerUp(float x, float y, String sprite, int height, int width, String type, float value, String msg, RmbsPlayState state, int frame) {
		super(x, y, sprite, height, width, type, value, msg);
		this.state = state;
		gunFrame = frame;
	}
	
	/**
	 * Objeto de powerup generico parecido a un arma.
	 * @param value - Daño del arma.
	 * @param frame - Indica el frame de inicio de la barra de arma superior.
	 * @param state - Referencia al estado del juego.
	 */
	public GunPowerUp(float value, int frame, RmbsPlayState state) {
		// The sprite is placed off-screen at -10,-10 with an empty message. value is set after
		// super, so it replaces the 1 passed up.
		super(-10, -10, "atlas/fudge.atlas:hudGuns10x11", 11, 11, "l", 1, "");
		gunFrame = frame;
		this.state = state;
		this.value = value;

	}
	
	/**
	 * Gives the firearm with no used check, no message and no bullet setup. Each call replaces the
	 * current attacker.
	 */
	public void onDemandExecAction(FlxObject viviente, FlxObject powerup) {
		((VivienteConcreto)viviente).setAtacador(new ArmaDeFuego(((VivienteConcreto)viviente).proyectiles, value));
		state.pickedUpGun(gunFrame);
	}
	
	@Override
	public void execAction(FlxObject viviente, FlxObject powerup) {
		if (used == false) {
			VivienteConcreto touchedPowerUp = (VivienteConcreto)viviente;
			
			try { // Ya tiene pistola
				// With no attacker this call throws, so the catch below is the first-pickup path.
				touchedPowerUp.getAtacador().setDamage(value);
			}catch(NullPointerException n){ //No tiene pistola
				state.writeTopMessageColored(mp.pressB, 5, false, -3, FlxG.PINK);
				touchedPowerUp.setAtacador(new ArmaDeFuego(((VivienteConcreto)viviente).proyectiles,value));
				// Bullet count and speed are set only on the first pickup. Later pickups keep
				// them.
				state.pickedUpBullet(Constants.A_MAX_BULLETS);
				state.pickedUpBulletSpeed(Constants.A_MAX_SPEED);
			}
			state.pickedUpGun(gunFrame);
			powerup.flicker(1);
			// Marks the powerup used, so the guard above ignores any later contact.
			usarPowerup();
			TheGame.mainActivity.toastMsg(mp.weaponUpgrade);
		}
	}
}
