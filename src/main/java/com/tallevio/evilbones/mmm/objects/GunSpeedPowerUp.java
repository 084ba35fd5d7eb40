/*
 * A power-up that sets the toucher's shootSecondsLimit to value and reports that value to the play
 * state through pickedUpBulletSpeed. A touch applies the effect only while the power-up is unused,
 * then consumes it and shows the speed toast. onDemandExecAction applies the same effect directly.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;

/**
 * Sets the holder's seconds between shots and reports the value to the play state.
 */
public class GunSpeedPowerUp extends SimplePowerUp {

	private static final MessagesProvider mp = MessagesProvider.getInstance();
	private RmbsPlayState state;

	public GunSpeedPowerUp(float x, float y, String sprite, int height, int width, String type, float value, String msg, RmbsPlayState state) {
		super(x, y, sprite, height, width, type, value, msg);

		this.state = state;
	}

	/**
	 * Builds an instance placed off-screen at (-10, -10) for on-demand use. value is assigned
	 * after super, so it replaces the 1 given there.
	 */
	public GunSpeedPowerUp(float value, RmbsPlayState state) {
		super(-10, -10, "atlas/fudge.atlas:hudGuns10x11", 11, 11, "l", 1, "");

		this.state = state;
		this.value = value;
	}

	/**
	 * Does not check used or consume the power-up.
	 */
	public void onDemandExecAction(FlxObject viviente, FlxObject powerup) {
		((VivienteConcreto) viviente).shootSecondsLimit = value;
		state.pickedUpBulletSpeed(value);
	}

	@Override
	public void execAction(FlxObject viviente, FlxObject powerup) {
		// The used flag stops a second touch from applying the effect or showing the toast again.
		if (!used) {
			onDemandExecAction(viviente, powerup);
			usarPowerup();
			TheGame.mainActivity.toastMsg(mp.speedUpgrade);
		}
	}
}
