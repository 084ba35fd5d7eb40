/*
 * An extra-life pick-up. The first touch adds one to the hero's vidas, consumes the power-up and
 * shows the one-up toast, and later touches do nothing.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxObject;

public class OneUp extends SimplePowerUp {

	private static final MessagesProvider mp = MessagesProvider.getInstance();

	public OneUp(float x, float y, String sprite, int height, int width, String type, float value, String msg) {
		super(x, y, sprite, height, width, type, value, msg);
	}

	@Override
	public void execAction(FlxObject hero, FlxObject powerup) {
		if (!used) {
			((Hero) hero).vidas++;
			usarPowerup();
			TheGame.mainActivity.toastMsg(mp.oneUp);
		}
	}
}
