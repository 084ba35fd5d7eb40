/*
 * Builds the game from fixed settings passed to RmbsGame and registers the tween plugin. It also
 * holds the Google services object in a static field that play states use to unlock achievements;
 * the no-argument setter installs the desktop implementation.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import com.tallevio.evilbones.google.DesktopGoogleServices;
import com.tallevio.evilbones.google.IGoogleServices;
import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxCamera;
import org.flixel.FlxG;
import org.flixel.plugin.tweens.TweenPlugin;

public class TheGame extends RmbsGame{
	public static IGoogleServices mainActivity;
	
	public TheGame() {
		super(
				false,
				200, 
				120, 
				LoadingScreenState.class, 
				1, Constants.GAME_FRAME_RATE, Constants.FLASH_FRAME_RATE, 
				Constants.SYSTEM_CURSOR, 
				FlxCamera.FILL);
		// Limits tween waypoints before any tweens are made.
		Tween.setWaypointsLimit(1);
		FlxG.addPlugin(new TweenPlugin());
	}
	public void setMainActivity(IGoogleServices mainActivity){
		TheGame.mainActivity = mainActivity;
	}
	public static void setMainActivity(){
		TheGame.mainActivity = new DesktopGoogleServices();
	}
}
