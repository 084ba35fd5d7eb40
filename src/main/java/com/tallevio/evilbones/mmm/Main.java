/*
 * Starts the desktop application running TheGame at the size and title from Constants, then calls
 * TheGame.setMainActivity().
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.Constants;

public class Main {

	public static void main(String[] argv) {
		new RmbsDesktopApplication(new TheGame(), Constants.GAME_WIDTH, Constants.GAME_HEIGHT, Constants.GAME_TITLE);
		TheGame.setMainActivity();
	}

}
