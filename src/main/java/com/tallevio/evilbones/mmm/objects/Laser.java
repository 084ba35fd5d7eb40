/*
 * Laser beam tile that hurts whatever touches it by LASER_DAMAGE, and on kill plays a destruction
 * animation with camera shake and flash. The orientation string picks the atlas frame. It also
 * narrows the hitbox to a 4-pixel strip across the beam, shifting the position by 2 to keep it
 * centred.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSprite;

public class Laser extends FlxSprite implements TouchActionSprite {

	public boolean isVertical;

	public Laser(float x, float y, String orientation){
		super(x, y);
		
		setSprite(orientation);
		
		isVertical = true; //Por defecto es vertical...
		if (orientation.contains("horizontal"))
			isVertical = false;
	}
	
	public void setSprite(String orientation) {
		loadGraphic("atlas/fudge.atlas:" + getSpritePosition( orientation ));

		// Only these three names count as vertical; any other string, unknown ones included,
		// narrows the height and uses the horizontal layout.
		if (orientation.equals("verticalTop") || orientation.equals("verticalBottom") || orientation.equals("vertical")) {
			width = 4;
			offset.x = 2;
			this.x += 2;
			isVertical = true;
		} else { // Horizontal
			height = 4;		
			offset.y = 2;
			this.y += 2;
			isVertical = false;
		}
	}
	
	private String getSpritePosition(String name) { //Devuelve el nombre del sprite segun la posicion (Top, Bottom, Left, Right)
		ignoreDrawDebug = false; //Para ver collision box y colocar bien el offset
		if (name.equals("verticalTop"))
			return "beamVerticalBaseOnTop-1";
		else if (name.equals("verticalBottom"))
			return "beamVerticalBaseOnBottom-1";
		else if (name.equals("horizontalLeft"))
			return "beamHorizontalBaseOnLeft-1";
		else if (name.equals("horizontalRight"))
			return "beamHorizontalBaseOnRight-1";
		else if (name.equals("vertical"))
			return "beamVertical-1";
		else
			return "beamHorizontal-1";
	}

	@Override
	public void execAction(FlxObject viviente, FlxObject laser) {
		try {
			viviente.hurt(Constants.LASER_DAMAGE);
		}catch (ClassCastException e){ }
	}

	@Override
	public void kill() {
		// Adds a four-frame, non-looping die animation at 10 fps on each kill, before the parent
		// kill.
		this.addAnimation("die", new int[]{0,1,2,3},10, false);
		this.play("die");
		FlxG.camera.shake(0.005f,0.35f);
        FlxG.camera.flash(0xffa2ebe5, 0.35f);
		super.kill();
	}
}
