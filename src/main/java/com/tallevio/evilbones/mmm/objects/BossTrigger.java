package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;

/**
 * Area that starts the boss fight when the hero walks into it.
 */
public class BossTrigger extends FlxObject implements TouchActionSprite {

	private VivienteConcreto boss;

	public BossTrigger(float x, float y, int width, int height, VivienteConcreto boss) {
		super(x, y, width, height);
		this.boss = boss;
	}

	@Override
	public void execAction(FlxObject hero, FlxObject trigger) {
		((Betruger) boss).setActive(true);
	}
}
