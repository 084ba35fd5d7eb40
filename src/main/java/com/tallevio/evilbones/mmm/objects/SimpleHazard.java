package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;

/**
 * Hurts whoever touches it by dmg. With no image it is drawn as a plain lava-coloured area.
 */
public class SimpleHazard extends FlxSprite implements TouchActionSprite {

	public float dmg;

	public SimpleHazard(float x, float y, int width, int height, String img, float dmg) {
		super(x, y);
		if (img != null)
			loadGraphic(img);
		else
			makeGraphic(width, height, 0xffd03000);
		this.width = width;
		this.height = height;
		this.dmg = dmg;
	}

	@Override
	public void execAction(FlxObject toucher, FlxObject hazard) {
		toucher.hurt(dmg);
	}
}
