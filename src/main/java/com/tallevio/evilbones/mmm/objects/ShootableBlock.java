package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;

/**
 * Exploding block that the hero's bullets break.
 */
public class ShootableBlock extends ExplodingBlock implements TouchActionSprite {

	public ShootableBlock(float x, float y, float health, String sprite, RmbsSpriteFactory sf) {
		super(x, y, health, sprite, sf);
	}

	/**
	 * Touching the block does nothing; it only collides.
	 */
	@Override
	public void execAction(FlxObject hero, FlxObject block) {
	}
}
