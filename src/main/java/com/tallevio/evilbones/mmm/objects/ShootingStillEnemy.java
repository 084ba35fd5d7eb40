/*
 * A stationary enemy that, each frame while alive and on screen, checks whether the hero is inside
 * a box around it. If so it turns toward the hero and sets the attack flag on its IASimpleEnemy
 * controller; otherwise it clears the flag. It needs a non-null hero and an IASimpleEnemy movedor,
 * both of which the factory supplies. Killing it plays this class's own death sound.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.controlador.IASimpleEnemy;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;

/**
 * A still enemy
 * 
 */
public class ShootingStillEnemy extends Enemy{
	private Hero hero;
	private int range =64;
	/**
	 * kill plays this static sound, not the sfxDie passed to the constructor, which goes only to
	 * the superclass.
	 */
	private static final FlxSound sfxDie = new FlxSound().loadEmbedded("sounds/enemyKill2.ogg");


	public ShootingStillEnemy(RmbsSpriteFactory sf, float x, float y, int runSpeed, int jumpPower,
			float dragX, float accelerationY, float maxHealth, Atacador atacador, FlxGroup proyectiles,
			String sprite, int spriteHeight, int spriteWidth, Array<AnimationData> animations, 
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs, Hero hero) {
		super(sf, x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, atacador,
				proyectiles, sprite, spriteHeight, spriteWidth, animations, 
				hurtWhileFlickering, sfxDie, gibs);
		this.hero = hero;
	}

	@Override
	public void update() {
		super.update();
		if(alive && onScreen()){
			// Box: horizontal gap under 64, and hero.y - y strictly between -8 and 32 (range/2 is
			// integer division). With the enemy at (100,50), a hero at (140,70) gives 40 and 20,
			// so it attacks; a hero at (170,70) gives 70, so it does not.
			if(Math.abs(hero.x - x)<range && hero.y - y<range/2 && hero.y - y>-8){
				//Mirar hacia el heroe
				if(hero.x - x>0)
					this.setFacing(FlxObject.RIGHT);
				else
					setFacing(FlxObject.LEFT);
				((IASimpleEnemy)this.getMovedor()).atacar = true;
			}else
				((IASimpleEnemy)this.getMovedor()).atacar = false;

		}			
	}
	
	@Override
	public void kill(){
		sfxDie.play(true);
		super.kill();
	}


	@Override
	public void execAction(FlxObject hero, FlxObject me) {
		super.execAction(hero, me);
	}	
}
