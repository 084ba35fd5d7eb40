/*
 * Kills its chain of slave blocks when it dies, one block per timer tick. kill calls
 * removeBlock(0), and each removeBlock call kills one slave, stores the next index in the shared
 * one-element array and restarts the timer. The timer callback reads that index back, so the chain
 * walks the list in order until an index runs past its end. A hero damages the block only while on
 * the ship.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;

import org.flixel.FlxEmitter;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class MasterChainBlock extends FlxSprite implements TouchActionSprite{
	private final FlxTimer timer;
	private static final float DELAY = 0.01f;
	/**
	 * One-element array so the anonymous timer callback can read the index that removeBlock
	 * writes.
	 */
	private final int[] index = new int[1];
	public Array<SlaveChainBlock> slaveBlocks;
	private static final FlxSound sfxPowerDownCell = new FlxSound().loadEmbedded("sounds/powerdown.ogg", false, false, FlxSound.SFX);

	public MasterChainBlock(String sprite, float x, float y, Array<SlaveChainBlock> slaveBlocks, FlxEmitter gibs) {
		super(x, y);
		this.slaveBlocks = slaveBlocks;
		super.health = 40;
		this.height = 8;
		this.width = 8; 
		this.immovable = true;
		loadGraphic(sprite);
		this.timer = new FlxTimer(); 
	}

	@Override
	public void hurt(float Damage) {
		super.hurt(Damage);
		flicker();
	}

	private IFlxTimer removeBlockCallback = new IFlxTimer() {

		@Override
		public void callback(FlxTimer Timer) {
			removeBlock(index[0]);
		}
	};

	/**
	 * Kills slave i, then arms the timer for i+1, so slaves die in list order DELAY apart; with 3
	 * slaves they die at 0, 0.01 and 0.02 s and the call for index 3 ends it.
	 */
	private void removeBlock(int i){
		try{
			slaveBlocks.get(i).kill();
		}catch(NullPointerException e){
			//Esta cadena no tiene mas bloques, salta el exception
		}catch(IndexOutOfBoundsException e){
			// An index past the list end is the stop condition: returning here skips the timer
			// restart.
			return;
		}		
		index[0]= i+1;		
		timer.start(DELAY, 1, removeBlockCallback);
	}

	@Override
	public void kill() {
		removeBlock(0);
		try {
			sfxPowerDownCell.play(true);
		} catch (NullPointerException e) {
			//Sonido no definido
		}
		super.kill();
	}

	@Override
	public void execAction(FlxObject hero, FlxObject block) {
		// A hero who is not on the ship does no damage; if the attacker lookup throws
		// NullPointerException, the block takes 30 instead.
		if (((Hero) hero).onShip){
			try{
				this.hurt(((Hero) hero).getAtacador().getDamage());
			}catch(NullPointerException e){
				this.hurt(30); //Daño por defecto si el heroe no tiene atacador
			}
		}
	}	
}
