package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

/**
 * Single-use button. When pressed it kills its group's exploding blocks one per timer tick, each
 * DELAY seconds apart.
 */
public class InGameButton extends FlxSprite implements TouchActionSprite{
	
	private final FlxTimer t;
	private static final float DELAY = 0.01f;
	/**
	 * The index is kept in a one-element array so the timer callback can read the next position.
	 */
	private final int index[] = new int[1];
	
	public boolean isPressed;
	public String affectsExplodingBlocksGrp;
	public HashMap<String, Array<ExplodingBlock>> blocks;
	private Array<ExplodingBlock> blocksArr;
	
	private static final FlxSound sfxExplotion = new FlxSound().loadEmbedded("sounds/explotion.ogg", false, false, FlxSound.SFX);
	
	/**
	 * Crea un boton que al pulsarse destruye, uno tras otro, un grupo de bloques explosivos.
	 * @param x
	 * @param y
	 * @param sprite
	 * @param spriteHeight
	 * @param spriteWidth
	 * @param blocks HashMap de grupos de FlxSprites usados para almacenar los bloques explosivos. 
	 */
	public InGameButton(float x, float y, String sprite, int spriteHeight, int spriteWidth, HashMap<String, Array<ExplodingBlock>> blocks) {
		loadGraphic(sprite);
		isPressed = false;
		this.blocks = blocks;
		// Hit box is 6x4, moved 1 right and 4 down. The offset matches, so the graphic stays where
		// x,y put it.
		int offsetY = 4;
		int offsetX = 1;
		this.x = x + offsetX; this.y = y + offsetY;
		offset.y = offsetY;
		offset.x = offsetX;
		width = 6;
		height = 4;
		t = new FlxTimer();
	}
	
	private IFlxTimer removeBlockCallback = new IFlxTimer() {
		
		@Override
		public void callback(FlxTimer Timer) {
			removeBlock(index[0]);
		}
	};
	
	/**
	 * Kills block i and schedules i+1. The chain ends when get throws IndexOutOfBoundsException
	 * past the last block.
	 */
	private void removeBlock(int i) {
		try {
			(blocksArr.get(i)).kill();
		}catch(NullPointerException n) {
		}catch(IndexOutOfBoundsException e) {return;}
		index[0] = i + 1;
		t.start(DELAY, 1, removeBlockCallback);
	}
	
	public void pressButton() {
		if (isPressed == false) {
			// The group is looked up at press time, so affectsExplodingBlocksGrp must be set
			// before the first press.
			blocksArr = blocks.get(affectsExplodingBlocksGrp);
			try {
				sfxExplotion.play(true);
			} catch(NullPointerException n) {} //No soportado
			loadGraphic("atlas/fudge.atlas:buttonPressed");
			removeBlock(0);
			// isPressed and alive=false make later touches do nothing.
			isPressed = true;//Pulsado, ya no se puede volver a pulsar...
			alive = false; //No se usa mas, ya no hay interaccion con el
		}
	}

	@Override
	public void execAction(FlxObject touched, FlxObject other) {
		pressButton();
	}
	
}
