/*
 * Turns holding the pad's A button into a double-attack flag for ship play, replacing any onDown
 * and onUp handlers already on that button.
 */
package com.tallevio.evilbones.gamepad;

import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;

import org.flixel.event.IFlxButton;

public class SpaceShipTouchInput extends RmbsTouchInput{
	
	private boolean doubleAttack = false;
	
	public SpaceShipTouchInput(RmbsVirtualGamePad gamePad){
		super(gamePad);
		gamePad.buttonA.onDown =  new IFlxButton(){
			public void callback(){
				doubleAttack = true;
			}
		};
		
		gamePad.buttonA.onUp =  new IFlxButton(){
			public void callback(){
				doubleAttack = false;
			}
		};
	}
	
	/**
	 * Returns true while A is held; when shipControls is false, the first true also clears the
	 * flag, so one press gives one double attack.
	 */
	public boolean atacarDoble() {
		if(doubleAttack){
			if(!shipControls)
				doubleAttack = false;
			
			return true;
		}
		
		return false;
	}

}
