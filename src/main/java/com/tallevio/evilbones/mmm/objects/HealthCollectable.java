/*
 * Health pickup that, while unused and touched by a hero below MAX_HEALTH, adds HEALTH_BLOCK
 * health clamped to the cap, marks itself used and shows a toast.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxObject;

public class HealthCollectable extends SimplePowerUp {
	
	private static final MessagesProvider mp = MessagesProvider.getInstance();
	private static final int HEALTH_BLOCK = 10;

	public HealthCollectable(float x, float y, String sprite, int height, int width, String type, float value, String msg) {
		super(x, y, sprite, height, width, type, value, msg);
			
	}

	@Override
	public void execAction(FlxObject hero, FlxObject powerup) {
		// A hero already at the cap leaves the pickup unused, so it can still be taken later.
		if ((used == false) && ((Hero)hero).health < Constants.MAX_HEALTH){
			float newHealth = ((Hero)hero).health + HEALTH_BLOCK;
			// Clamp example: if the cap were 100, health 95 becomes 105 and is cut back to 100.
			if (newHealth > Constants.MAX_HEALTH)
				newHealth = Constants.MAX_HEALTH;
			((Hero)hero).health = newHealth;
			usarPowerup();
			TheGame.mainActivity.toastMsg("+" + HEALTH_BLOCK + " " + mp.health);
		}
	}
}
