/*
 * A touch area that copies its own top-left corner into the toucher's respawn point. The toucher
 * is cast to VivienteConcreto.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;

/**
 * Area that moves the hero's respawn point to itself.
 */
public class CheckPoint extends FlxObject implements TouchActionSprite {

	public CheckPoint(float x, float y, int width, int height) {
		super(x, y, width, height);
	}

	/**
	 * Touching it again only rewrites the same two values.
	 */
	@Override
	public void execAction(FlxObject hero, FlxObject checkPoint) {
		((VivienteConcreto) hero).respawnX = x;
		((VivienteConcreto) hero).respawnY = y;
	}
}
