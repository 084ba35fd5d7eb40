/*
 * Serves as a touch trigger that ends the level once the hero holds exactly as many ship pieces as
 * LevelChanger counted for the map. Its direction picks the next level, a secret level keyed by
 * secret, or a fade to black into the closing cutscene.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.PostFinalBossCutsceneState;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSprite;
import org.flixel.event.IFlxCamera;

public class LevelDoor extends FlxSprite implements TouchActionSprite {
	/**
	 * Static, so each new door replaces the changer and play state used by every door.
	 */
	private static LevelChanger lvlChanger;
	public String secret;
	public int direction;
	private MessagesProvider mp;
	private static RmbsPlayState playState;
	
	public LevelDoor(float x, float y, int height, int width, LevelChanger levelChanger, int dir, String secret, RmbsPlayState gameState) {
		super(x, y);
		this.mp = MessagesProvider.getInstance();
		this.secret="";
		this.x=x;
		this.y=y;
		this.height = height;
		this.width = width;
		lvlChanger = levelChanger;
		this.direction=dir;
		LevelDoor.playState=gameState;
		this.secret=secret;
	}

	public void execAction(FlxObject hero, FlxObject o) {
		// Exact equality, so a map with no pieces opens at once; otherwise the reminder is
		// written, with a duration argument of 5, only while topMessageFlag is set.
		if (((Hero)hero).shipPieces==lvlChanger.shipPiecesInLevel){
			((Hero)hero).paralise = true;
			playState.cleanTopMessage();
			if (this.direction==Constants.NEXT_LEVEL_DOOR) lvlChanger.changeLevel(true);
			else if (this.direction==Constants.SECRET_LEVEL_DOOR) {
				lvlChanger.goToSecret(this.secret);
				}
			else if (this.direction==Constants.END_LEVEL_DOOR){
				hero.exists = false; //Elimina al heroe hasta que pase el fader de la cutscene
				FlxG.fade(FlxG.BLACK,1,
						new IFlxCamera()
						   {
							   public void callback()
							   {
								   FlxG.switchState(new PostFinalBossCutsceneState());
							   }
						   }
				);
			}
		} else if (playState.topMessageFlag) playState.writeTopMessage(mp.findShipPieces, 5, false);
		
	}

}
