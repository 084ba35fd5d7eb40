/*
 * An Enemy whose only change is an empty execAction, so touching a battery does the hero no harm.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;

/**
 * Battery that powers the cell beside it until it is shot down.
 */
public class Battery extends Enemy {

	public Battery(RmbsSpriteFactory spriteFactory, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float health,
			Atacador atacador, FlxGroup proyectiles, String spritesImg,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs, boolean lifeBar) {
		// Every argument goes unchanged to Enemy. The battery keeps no state of its own, so
		// health, sprites, gibs, death sound and life bar are all whatever Enemy makes of them.
		super(spriteFactory, x, y, runSpeed, jumpPower, dragX, accelerationY, health,
				atacador, proyectiles, spritesImg, spriteHeight, spriteWidth, animations,
				hurtWhileFlickering, sfxDie, gibs, lifeBar);
	}

	/**
	 * A battery does not hurt when touched.
	 */
	@Override
	public void execAction(FlxObject hero, FlxObject me) {
	}
}
