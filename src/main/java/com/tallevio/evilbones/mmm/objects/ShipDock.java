/*
 * A dock the hero touches to board or leave the ship. execAction acts only while used is false: it
 * calls enterShip or quitShip depending on hasShip, flips hasShip, and hides the dock while the
 * ship is away. activateDock then checks once a second and clears used only after the hero has
 * moved away, so standing on the dock does not toggle it again.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class ShipDock extends FlxSprite implements TouchActionSprite{
	private boolean hasShip;
	public boolean used;
	private FlxTimer timer;
	
	public ShipDock(float x, float y, int width, int height, String hasShip){
		super(x, y);
		// Only the exact value "shipDocked" starts the dock with a ship.
		this.hasShip = hasShip.equals("shipDocked");
		loadGraphic("atlas/fudge.atlas:lvlShipMap", false, true, 16, 12);
		this.offset.y = 2;
		this.offset.x = 1;
		this.width = 11;
		this.height = 8;
		used = false;
		if(!this.hasShip)
			visible = false;
		else
			visible = true;
		timer = new FlxTimer();
	}
	
	public void toggleHasShip(){
		hasShip = !hasShip;
		// The in-game ship flag is the opposite of hasShip: once the ship leaves the dock, it is
		// in play.
		KeyboardActionKeys.setInGameShip(!hasShip);
		if(!hasShip)
			visible = false;
		else 
			visible = true;
	}
	
	private void activateDock(FlxObject hero, ShipDock dock){
		timer.start(1, 1, new IFlxTimer() {
			@Override
			public void callback(FlxTimer Timer) {
				// Re-arms itself each second while hero.x is strictly within 16 of dock.x. With
				// the dock at 100, a hero at 110 re-arms the check, and a hero at 120 clears used.
				if(!(hero.x < dock.x + 16 && hero.x > dock.x - 16))
					used = false;
				else
					activateDock(hero, dock);				
			}
		});
	}

	@Override
	public void execAction(FlxObject hero, FlxObject shipDock) {		
		if (!used) {
			used = true;
			if(hasShip)
				((Hero) hero).enterShip(shipDock.x, shipDock.y);
			else
				((Hero) hero).quitShip(shipDock.x, shipDock.y);
			toggleHasShip();
			activateDock(hero, this);
		}
	}
}
