package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxObject;

/**
 * A piece of the ship; the level door opens once all of them are picked up.
 */
public class ShipPiece extends SimplePowerUp {

	private static final MessagesProvider mp = MessagesProvider.getInstance();

	public ShipPiece(float x, float y, String sprite) {
		super(x, y, sprite, 8, 8, "shipPiece", 1, "");
	}

	@Override
	public void execAction(FlxObject hero, FlxObject piece) {
		if (!used) {
			((Hero) hero).shipPieces++;
			usarPowerup();
			TheGame.mainActivity.toastMsg(mp.shipPiece);
		}
	}
}
