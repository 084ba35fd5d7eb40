/*
 * Power-up that sets how many bullets its holder's firearm may keep on screen, and reports the new
 * limit to the play state. A value of 3 or 2 picks the C or B limit, and any other value picks A.
 * execAction applies it once, only when the holder's attacker is an ArmaDeFuego, then marks the
 * power-up used and shows a toast. onDemandExecAction applies the same limit with no used check.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;

public class GunBulletsPowerUp extends SimplePowerUp {

	private static final MessagesProvider mp = MessagesProvider.getInstance();
	private RmbsPlayState state;
	
	
	public GunBulletsPowerUp(float x, float y, String sprite, int height,int width, String type, float value, String msg, RmbsPlayState state) {
		super(x, y, sprite, height, width, type, value, msg);
		
		this.state = state;
	}
	
	/**
	 * The value is truncated first, so 2.9 counts as 2 and picks B. An attacker that is not an
	 * ArmaDeFuego throws ClassCastException here, because nothing catches it.
	 */
	public void onDemandExecAction(FlxObject viviente, FlxObject powerup) {
		int v;
		
		if((int) value == 3) {
			v = Constants.C_MAX_BULLETS;
		} else if ((int) value == 2) {
			v = Constants.B_MAX_BULLETS;
		} else {
			v = Constants.A_MAX_BULLETS;
		} 
		
		((ArmaDeFuego)(((VivienteConcreto) viviente).getAtacador())).maxBulletsOnScreen = v;
		state.pickedUpBullet(v);
	}
	
	
	/**
	 * Builds an icon-style instance at (-10, -10) with the HUD sprite; the value is set after
	 * super, which receives 1.
	 */
	public GunBulletsPowerUp(float value, RmbsPlayState state) {
		super(-10, -10, "atlas/fudge.atlas:hudGuns10x11", 11, 11, "l", 1, "");
		
		this.state = state;
		this.value = value;
	}


	@Override
	public void execAction(FlxObject viviente, FlxObject powerup) {
		// The used flag makes the effect happen at most once; it is set only after the firearm
		// accepted the new limit.
		if(!used) {
			int v;
			
			if((int) value == 3) {
				v = Constants.C_MAX_BULLETS;
			} else if ((int) value == 2) {
				v = Constants.B_MAX_BULLETS;
			} else {
				v = Constants.A_MAX_BULLETS;
			} 
			
			// Without a firearm nothing happens, and the power-up stays for later.
			try {
				((ArmaDeFuego)(((VivienteConcreto) viviente).getAtacador())).maxBulletsOnScreen = v;
			} catch (Exception e) {
				return;
			}
			
			// Notifica al juego el nuevo count
			state.pickedUpBullet(v);
			usarPowerup();
			TheGame.mainActivity.toastMsg("+" + mp.bulletsOnScreen);
		}
	}

}
