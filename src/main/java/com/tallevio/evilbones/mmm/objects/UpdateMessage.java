package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxSprite;

/**
 * Portrait of the speaker beside a dialog line. While it shows, a click goes to the line, to
 * complete it or to move on.
 */
public class UpdateMessage extends FlxSprite {

	private RmbsText msg;

	public UpdateMessage(float x, float y, String sprite, RmbsText msg) {
		super(x, y, sprite);
		this.msg = msg;
	}

	@Override
	public void update() {
		super.update();
		if (FlxG.mouse.justPressed())
			msg.screenPressed();
	}
}
