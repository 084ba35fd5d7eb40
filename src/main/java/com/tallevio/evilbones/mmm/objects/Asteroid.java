/*
 * Drives an asteroid hazard that accelerates left at a random speed, sometimes drifts toward the
 * ship's height, and respawns past the right edge after crossing the left one unless endSection is
 * set. silentKill decides whether kill plays an explosion: hurt and execAction clear it, and the
 * revive callback sets it again.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class Asteroid extends SimpleHazard {
	public boolean endSection = false;
	public boolean pauseAsteroid = false;
	private int speed;
	private IFlxTimer reviveCallback;
	private FlxTimer timer;
	private boolean silentKill = true;
	private FlyingShip hero;
	private float originX;
	private float originY;
	private static final FlxSound sfxExp1 = new FlxSound();
	private static final FlxSound sfxExp2 = new FlxSound();
	
	public Asteroid(float x, float y, int width, int height, String img, float dmg, FlyingShip hero) {
		super(x, y, width, height, img, dmg);
		this.hero = hero;
		originX = x;
		originY = y;
		
		// The sounds are static, so each constructor reloads the same two shared objects.
		sfxExp1.loadEmbedded("sounds/n_explo1.ogg");
		sfxExp2.loadEmbedded("sounds/n_explo2.ogg");
		
		// Truncated, raised to at least 60 and negated, this gives -60 to -119; for example, 0.3
		// gives 36, which is raised to 60 and stored as -60.
		speed = (int)(FlxG.random()*120);
		speed = speed < 60 ? 60 : speed;
		speed *= -1;
		timer = new FlxTimer();
		
		angle = 0;

		// Fires once after the delay, placing the revived asteroid past the right edge at a y from
		// 0 to 30.
		reviveCallback = new IFlxTimer() {
			public void callback(FlxTimer Timer) {
				revive();
				reset(FlxG.width + 60, FlxG.random()*30);
				silentKill = true;
			}
		};
	}
	public void ciclar() {
		if (!endSection) {
			timer.start(FlxG.random()*2,1,reviveCallback);
			//	si no estoy en la última sección, regenerar el asteroide más tarde
			//	y devolverlo a su posición de origen
			x = originX;
			y = originY;
		}
	}
	@Override
	public void kill() {
		if(!silentKill) {
			try {
		        if (Math.floor(FlxG.random()*2+1) == 1)
		            sfxExp1.play(true);
		        else
		            sfxExp2.play(true);
		    } catch (NullPointerException e) {}
		}
		super.kill();
	}
	@Override
	public void hurt(float Damage) {
		silentKill = false;
		super.hurt(Damage);
	}
	@Override
	public void update() {
		if (!pauseAsteroid) {
			acceleration.x = 0;
			acceleration.y = 0;
			acceleration.x += speed;
			// 50% de chance de seguir al héroe
			if (Math.floor(FlxG.random()*2 + 1) == 1) {
				// speed is negative, so subtracting speed/2 pushes down toward a hero below, and
				// adding it pushes up.
				if (hero.y > y) {
					acceleration.y -= speed/2;
				} else if(hero.y < y) {
					acceleration.y += speed/2;
				}
			}
			if (Math.floor(FlxG.random()*2 + 1) == 1) 
			angle += 0.001f+speed/30;
			// The alive check keeps the respawn timer from restarting on later frames while the
			// asteroid is dead.
			if(alive && x < 0) {
				kill();
				if (!endSection) timer.start(FlxG.random()*2,1,reviveCallback);
			}
		}
	}
	@Override
	public void execAction(FlxObject hero, FlxObject hazard) {
		silentKill = false;
		hero.hurt(10);
	}
}
