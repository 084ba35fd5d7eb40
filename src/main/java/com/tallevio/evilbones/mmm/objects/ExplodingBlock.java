package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxSprite;

/**
 * Solid block that leaves its groups when it is killed.
 */
public class ExplodingBlock extends FlxSprite {

	private RmbsSpriteFactory spriteFactory;

	public ExplodingBlock(float x, float y, float health, String sprite, RmbsSpriteFactory sf) {
		super(x, y);
		loadGraphic(sprite);
		this.health = health;
		this.spriteFactory = sf;
	}

	@Override
	public void kill() {
		spriteFactory.removeDmgBlkFromGroups(this);
		super.kill();
	}
}
