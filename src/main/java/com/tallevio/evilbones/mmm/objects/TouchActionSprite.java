package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;

/**
 * Something that acts when the hero touches it.
 */
public interface TouchActionSprite {
	public void execAction(FlxObject toucher, FlxObject me);
}
