/*
 * A touchable pickup base. usarPowerup marks the pickup used once and plays the sound shared by
 * all power-ups; update kills it once it is used and no longer flickering. type, value and msg are
 * only stored here.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxSound;
import org.flixel.FlxSprite;

public abstract class SimplePowerUp extends FlxSprite implements TouchActionSprite{
	public String type, msg;
	public boolean used;
	public float value;
	public static final FlxSound sfxUsePowerUp = new FlxSound().loadEmbedded("sounds/powerup.ogg", false, false, FlxSound.SFX);
	
	public SimplePowerUp(float x, float y, String sprite, int height, int width, String type, float value,String msg) {
		super(x, y);
		loadGraphic(sprite, true, false, width, height);
		this.type = type;
		used = false;
		this.value = value;
		this.msg = msg;
	}
	
	public void usarPowerup(){
		// Later calls do nothing, so the sound plays once per pickup.
		if(!used) {
			try {
				sfxUsePowerUp.play(true);
			} catch (NullPointerException e) {
				//Sonido no definido
			}
			used = true;
		}
	}
	
	@Override
	public void update() {
		super.update();
		// Removal waits until any flicker has ended.
		if (used && !getFlickering()) {
			kill();
		}
	}
}
