package com.tallevio.evilbones.mmm;

public class Main {

	public static void main(String[] argv) {
		// The game runs at an 800x480 window size.
		new RmbsDesktopApplication(new TheGame(), 800, 480, "Mission Massive Migration");
		// Runs after the application is built. GameOverState reads TheGame.mainActivity to unlock
		// achievements.
		TheGame.setMainActivity();
	}

}
