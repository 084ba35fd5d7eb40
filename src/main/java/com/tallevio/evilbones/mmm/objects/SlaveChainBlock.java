package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxEmitter;
import org.flixel.FlxSprite;

/**
 * Solid block that only its MasterChainBlock brings down; bullets stop on it without harm.
 */
public class SlaveChainBlock extends FlxSprite {

	private FlxEmitter gibs;

	public SlaveChainBlock(String sprite, float x, float y, FlxEmitter gibs) {
		super(x, y);
		loadGraphic(sprite);
		this.immovable = true;
		this.gibs = gibs;
	}

	@Override
	public void hurt(float Damage) {
	}

	@Override
	public void kill() {
		try {
			gibs.at(this);
			gibs.start(true, 3, 0, 15);
		} catch (NullPointerException e) {
		}
		super.kill();
	}
}
