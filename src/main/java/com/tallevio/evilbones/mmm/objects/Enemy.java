/*
 * Base class for ordinary enemies that adds a small life bar: a red 10x2 frame with a green fill,
 * both added to the game of the shared sprite factory. The bar stays hidden until hurt() first
 * damages the enemy. hurt() then shows it and scales the fill to the remaining health, and
 * update() moves it sideways with the enemy. reset() restores the bar to full and kill() kills
 * both parts. The static freezed flag stops every enemy's update. Contact with the hero is settled
 * by facing when the hero is on its ship.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;

public abstract class Enemy extends VivienteConcreto implements TouchActionSprite {

	/**
	 * Static, so each constructor overwrites it; init() and postInit() add the bars to the game of
	 * whichever factory was set last.
	 */
	public static RmbsSpriteFactory spriteFactory;
	
	//Cuando es true los enemigos no se actualizan
	public static boolean freezed = false;
	/**
	 * Set only by init(). It gates postInit() on reset and the bar update in hurt().
	 */
	private boolean hasLifeBar = false; 
	private FlxSprite lifeBar = new FlxSprite();
	private FlxSprite lifeBarFrame = new FlxSprite();
	private int lifeBarW = 10;
	private int lifeBarH = 2;
	
	public Enemy(RmbsSpriteFactory spriteFactory, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float health,
			Atacador atacador, FlxGroup proyectiles, String spritesImg,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs) {
		
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, health,
				atacador, proyectiles, spritesImg, spriteHeight,
				spriteWidth, animations, hurtWhileFlickering, sfxDie, gibs);
		
		Enemy.spriteFactory = spriteFactory;
		init();
	}
	
	/**
	 * Enemies built with this overload get a life bar only when lifeBar is true.
	 */
	public Enemy(RmbsSpriteFactory spriteFactory, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float health,
			Atacador atacador, FlxGroup proyectiles, String spritesImg,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs
			, boolean lifeBar) {
		
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, health,
				atacador, proyectiles, spritesImg, spriteHeight,
				spriteWidth, animations, hurtWhileFlickering, sfxDie, gibs);
		
		Enemy.spriteFactory = spriteFactory;
		if (lifeBar)
			init();
	}
	
	public Enemy(RmbsSpriteFactory spriteFactory, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float health,
			Atacador atacador, FlxGroup proyectiles, String spritesImg,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie, FlxEmitter gibs, String proyectilSprite) {
		
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, health,
				atacador, proyectiles, spritesImg, spriteHeight,
				spriteWidth, animations, hurtWhileFlickering, sfxDie, gibs, proyectilSprite);
		
		Enemy.spriteFactory = spriteFactory;
		init();
	}
	
	/**
	 * The frame is added before the fill, so the green is drawn over the red. Both sit 1 px left
	 * of and 3 px above the enemy.
	 */
	private void init() {
		//setting the life bar
		hasLifeBar = true;
		lifeBarFrame.makeGraphic(lifeBarW, lifeBarH, 0xff9e1010);
		lifeBarFrame.visible = false;
		lifeBar.visible = false;
		lifeBar.makeGraphic(lifeBarW, lifeBarH, 0xff20a220);
		lifeBarFrame.reset(x - 1, y - 3);
		lifeBar.reset(x - 1, y - 3);
		
		Enemy.spriteFactory.game.add(lifeBarFrame);
		Enemy.spriteFactory.game.add(lifeBar);
	}
	
	/**
	 * Brings the bar back to full width and hidden, matching init(), and adds both parts to the
	 * game again.
	 */
	private void postInit() {
		lifeBar.reset(x - 1, y - 3);
		lifeBarFrame.reset(x - 1, y - 3);
		lifeBar.visible = false;
		lifeBarFrame.visible = false;
		lifeBar.width = lifeBarW;
		lifeBar.scale.x = 1;
		lifeBar.origin.x = 0;
		//Lo anadimos al groupo para que se dibuje
		Enemy.spriteFactory.game.add(lifeBarFrame);
		Enemy.spriteFactory.game.add(lifeBar);
	}
	
	@Override
	public void reset(float X, float Y) {
		super.reset(X, Y);
		
		if (hasLifeBar)
			postInit();
	}
	
	//We need to relocate the life bar here
	@Override
	public void hurt(float damage) {
		super.hurt(damage);
		
		// For health 30 of 40 the percent is 75, so scale.x becomes 0.75. With origin.x 0 the fill
		// shrinks toward its left end. Only x follows the enemy; y stays where reset() put it.
		if (hasLifeBar && health > 0) {
			lifeBar.x = x;
			lifeBarFrame.x = x;
			lifeBar.visible = true;
			lifeBarFrame.visible = true;
			float percent = health * 100 / maxHealth;
			if (percent > 100) percent = 100;
			float lifeMeterWidth = (width / 100) * percent;
			lifeBar.width = lifeMeterWidth;
			lifeBar.scale.x = percent * 0.01f;
			lifeBar.origin.x = 0;
		}
	} 
	
	@Override
	public void kill() {
		super.kill();
		lifeBar.kill();
		lifeBarFrame.kill();
	}
	
	@Override
	public void update() {
		// When frozen, super.update() is skipped too, so enemies neither move nor animate.
		if (!freezed) {
			super.update();
			
			//Updating the position of life bars if running
			if (health < maxHealth)
				try {
					if (this.getMovedor().moverDerecha() || 
						this.getMovedor().moverIzquierda()) {
						
						lifeBar.x = x;
						lifeBarFrame.x = x;
					}
				} catch (NullPointerException e) {}
		}
	}
	
	@Override
	public void execAction(FlxObject hero, FlxObject me) {
		
		// Same rules as the boss, but with no alive check: on foot the hero is hurt, and on the
		// ship facing decides who takes damage.
		if (!((Hero) hero).onShip)
			hero.hurt(((VivienteConcreto) me).getAtacador().getDamage());
		
		else {				
			float hMidpoint = hero.getMidpoint().x;
			float eMidpoint = me.getMidpoint().x;
			
			if ( (hMidpoint > eMidpoint && 
				  ((FlxSprite) hero).getFacing() == FlxObject.LEFT) || 
				 (hMidpoint < eMidpoint && 
				  ((FlxSprite) hero).getFacing() == FlxObject.RIGHT)) {
				
				try {
					me.hurt( ( ((VivienteConcreto) hero).getAtacador().getDamage() ));
				} catch (NullPointerException e) {
					me.hurt(10);
				}
			} else {
				try {
					hero.hurt( ( ((VivienteConcreto) me).getAtacador().getDamage() ));
				} catch (NullPointerException e) {}
			}
		}
	}
}
