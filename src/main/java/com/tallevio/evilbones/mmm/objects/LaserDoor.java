package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.flixel.FlxState;

public class LaserDoor {
	
	public Array<Laser> laserFragments;
	private FlxSprite flickerSprite;
	
	public LaserDoor() {
		laserFragments = new Array<Laser>();
	}
	
	/**
	 * Needs at least one fragment. Builds one flickering rectangle over all fragments and re-adds
	 * each fragment so it draws above it.
	 */
	public void createRectangle(FlxState game) {
		float minX, maxX, minY, maxY;
		
		boolean isVertical = laserFragments.get(0).isVertical; //Permite dibujar bien un solo bloque...
		
		minX = maxX = laserFragments.get(0).x;
		minY = maxY = laserFragments.get(0).y;
		
		for (Laser fragment : laserFragments) {
			if (fragment.x < minX)
				minX = fragment.x;
			else if (fragment.x > maxX)
				maxX = fragment.x;
			
			if (fragment.y < minY) 
				minY = fragment.y;
			else if (fragment.y > maxY)
				maxY = fragment.y;
			
			game.remove(fragment); //Remuevo cada uno de los lasers...
			game.add(fragment); //Para que se redibujen por encima del rectangulo...
		}
		
		// Positions are block corners, so 8 is added to reach the far edge. Fragments at x 16 and
		// 32 give width 24.
		maxX += Constants.TILE_WIDTH; //Incluyo el tamaño del ultimo bloque
		maxY += Constants.TILE_HEIGHT;
		
		flickerSprite = new FlxSprite(minX, minY);
		int w = (int)(maxX - minX);
		int h = (int)(maxY - minY);
		h = h > 0 ? h : Constants.TILE_HEIGHT;
		w = w > 0 ? w : Constants.TILE_WIDTH;
		// Trimmed by 4 across the beam: a one-column vertical door 8 wide becomes 4 wide.
		if (isVertical) {
			w -= 4;
		}else {
			h -= 4;
		}
    	flickerSprite.makeGraphic(w, h, FlxG.RED);
    	flickerSprite.setAlpha(0.9f);
    	flickerSprite.flicker(-1); //Parpadea indefinidamente
    	game.add(flickerSprite);
	}
	
	/**
	 * Closed only while every fragment is alive. An empty list counts as closed.
	 */
	public boolean doorIsClosed() {
		for (Laser fragment : laserFragments)
			if (fragment.alive == false) //Detengo el loop si la puerta esta abierta
				return false;
		
		return true;
	}
	
	/**
	 * Needs createRectangle to have run. Unlike kill, this plays no death animation, shake or
	 * flash.
	 */
	public void softKill(){ //Todos los laseres se matan...pero no pueden hacerse hurt (no funcionara solo collision)
		for (Laser fragment : laserFragments)
			fragment.alive = false;
		
		flickerSprite.kill();
	}
	
	public void kill() {
		// Each fragment's kill shakes and flashes the camera, so a door of n fragments does it n
		// times.
		for (Laser fragment : laserFragments) {
			fragment.kill();
		}
		
		flickerSprite.kill(); //Dejaran de mostrarse...
	}
	
}
