/*
 * Touch trigger area that pauses the game and types its lines one at a time in a HUD dialog made
 * of a portrait sprite and an RmbsText. Each line's completion callback resets the text's press
 * flags and shows the next line. After the last line it unpauses, hides the dialog, kills the
 * trigger and shows the virtual pad again. fueLeido stops the dialog from repeating until revive.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;

public class InGameTextBox extends FlxSprite implements TouchActionSprite {
	
	public boolean fueLeido;
	public Array<String> txtLines;
	public float timeout;
	public GameObjects gameObjs;
	public FlxGroup hudGrp;
	private RmbsText dialogMsg;
	private UpdateMessage dialogSprite;
	private float dialogMsgX = 32;
	private float dialogMsgY = 98;
	
	public InGameTextBox(Array<String> txtLines, float timeout, float x, float y, int height, int width, GameObjects gameObjects, FlxGroup hudGrp, FlxGroup touchActionGrp) {
		super(x, y);
		this.height = height;
		this.width = width;
		this.gameObjs = gameObjects;
		fueLeido = false;
		this.txtLines = txtLines;
		this.timeout = timeout;		
		
		dialogMsg = new RmbsText(0,0, FlxG.width);
		dialogMsg.setSound(Constants.LETTER_SOUND);
		dialogMsg.setFormat("fonts/alterebro-pixel-font.ttf", 17f);

		try {
		touchActionGrp.add(this);
		}catch(Exception e) {}
		final float
        DIALOG_X = 0,
        DIALOG_Y = 88;
		dialogSprite = new UpdateMessage(DIALOG_X, DIALOG_Y, "atlas/fudge.atlas:heroTalkingSmall", dialogMsg);
        hudGrp.add(dialogSprite);

		hudGrp.add(dialogMsg);
		// Every member of hudGrp gets a zero scroll factor. The dialog parts are then killed so
		// they stay hidden until showTextDialog revives them.
		hudGrp.setAll("scrollFactor", new FlxPoint(0, 0));
	    dialogMsg.kill();
	    dialogSprite.kill();
	}
	
	/**
	 * Takes effect only at the next showTextDialog, which reads dialogMsgY.
	 */
	public void setDialogTop(){
		dialogSprite.x = 0; 
		dialogSprite.y = 0; 
		dialogMsgY = 10; 
	}
	
	@Override
    public void revive(){
        fueLeido = false;
        super.revive();
    }
	
	@Override
	public void kill(){
		// Any kill marks the box as read, so only revive lets it show again.
		fueLeido = true; //Solo es leido si ya se recogio...
		super.kill();
	}
	
	private void muestraLinea(final int i, final Array<String> msgLines) {
		// With three lines, i runs 0, 1, 2 and i = 3 takes the closing branch; an empty array
		// closes at once.
		if (msgLines.size >= i + 1) {
			dialogMsg.setCallback(new RmbsText.RmbsTextCallback(){

				@Override
				public void callback() {
					dialogMsg.screenPressed = false;
					dialogMsg.dismissDialog = false;
					muestraLinea(i + 1, msgLines);
				}
			});

			dialogMsg.startWriting(msgLines.get(i));
		} else {
			FlxG.paused = false;
		    dialogMsg.kill();
		    dialogSprite.kill();
			kill();
			try {
				gameObjs.virtualPad.gamePadVisibility(true);
			}catch(NullPointerException n) {}
		}
	}
	
	public void showTextDialog(final Array<String> msgLines) {
		FlxG.paused=true;
	    dialogMsg.x = dialogMsgX;
	    dialogMsg.y = dialogMsgY;
	    dialogMsg.revive();
	    dialogSprite.revive();
		
		muestraLinea(0, msgLines);
	}

	@Override
	public void execAction(FlxObject viviente, FlxObject animation) {
		// The dialog runs before kill(), so it goes on while the trigger is dead.
		if (fueLeido == false) { //Si ya fue leído hasta el final no lo muestro
			showTextDialog(txtLines);
			fueLeido = true;
			kill(); //Mato el objeto para ahorrar procesamiento...
		}
	}
	
	
}
