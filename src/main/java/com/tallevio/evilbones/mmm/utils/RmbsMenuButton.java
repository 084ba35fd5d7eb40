package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxButton;

/**
 * Button of the main menu; MenuState sets its label, graphic and callback.
 */
public class RmbsMenuButton extends FlxButton {

	public RmbsMenuButton(int x, int y, String label) {
		super(x, y, label);
	}
}
