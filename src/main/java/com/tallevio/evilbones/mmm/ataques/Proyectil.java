package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;

public class Proyectil extends FlxSprite implements Cloneable {
	private String img = "atlas/fudge.atlas:bullet"; // Gráfica predeterminada de las balas
	private float speed; // Velocidad del movimiento de las balas
	private float damage; // Daño que causa el proyectil
	private boolean betrugerBullet = false;
	private boolean animated = false;
	
	/**
	 * Constructor
	 */
	public Proyectil() {
		// Inicializar objeto con gráfica predeterminada
		loadGraphic(img, false);
		width = 2;
		height = 2;
		offset.x = 0;
		offset.y = 0;
		// establecer la velocidad de la bala
		speed = 150f;		
	}
	/**
	 * Constructor
	 */
	public Proyectil(String sprite, boolean animated) {
		// Inicializar objeto con gráfica provista
		loadGraphic(sprite, true, true, 14, 15);
		this.animated = animated;
		width = 5;
		height = 5;
		offset.x = 5;
		offset.y = 5;
		// establecer la velocidad de la bala
		speed = 160f;		
	}
	/**
	 * Colocar el proyectil en la posición indicada y lanzarlo en la dirección dada
	 * @param daño Daño que causará el proyectil
	 * @param midPoint Posición central desde donde sale el proyectil
	 * @param direction Dirección del disparo
	 */
	public void disparado(float daño, FlxPoint midPoint, int direction) {
		// Centres the hitbox on midPoint, e.g. width 2 gives x = midPoint.x - 1.
		super.reset(midPoint.x - width/2, midPoint.y - height/2);
		setSolid(true);
		
		// Pooled bullets are reused, so damage is reapplied on every shot.
		if(damage != daño) damage = daño;
		// Horizontal cases set only velocity.x and vertical cases only velocity.y. Other values
		// set neither.
		switch(direction) {
		case FlxObject.LEFT:					// izquierda
			setFacing(FlxObject.LEFT);
			velocity.x = -speed;
			break;
		case FlxObject.RIGHT:					// Derecha
			setFacing(FlxObject.RIGHT);
			velocity.x = speed;
			break;
		case FlxObject.UP:					// Arriba
			velocity.y = -speed;
			break;
		case FlxObject.DOWN:					// Abajo
			velocity.y = speed;
			break;
		}
	}
	public void disparadoBetruger(float dmg, FlxPoint midPoint, FlxPoint direction) {
		// This local shadows the field, so setSpeed does not affect Betruger shots.
		int speed = 100;
		betrugerBullet = true;
		float fromX = midPoint.x - width/2;
		float fromY = midPoint.y - height/2;
		float toX = direction.x;
		float toY = direction.y;
		super.reset(midPoint.x - width/2, midPoint.y - height/2);
		setSolid(true);
		if(damage != dmg) damage = dmg; 
		
		// calcular distancia total
		float dist = (float) Math.sqrt(Math.pow((toX-fromX),2)+Math.pow((toY-fromY), 2));
		float distX = Math.abs(toX-fromX);
		float distY = Math.abs(toY-fromY);
		
		distX = distX==0 ? 0.001f : distX;
		distY = distY==0 ? 0.001f : distY;
		
		float speedX = (distX/dist) * speed; 
		float speedY = (distY/dist) * speed;
		
		// establecer velocidades dependiendo de la dirección
		if(fromX > toX) {
			setFacing(FlxObject.LEFT);
			velocity.x = -speedX;
		} else {
			setFacing(FlxObject.RIGHT);
			velocity.x = speedX;
		}

		if(fromY > toY) {
			velocity.y = -speedY; 				// arriba
		} else {
			velocity.y = speedY; 				// abajo
		}
		
	}
	@Override
	public void update() {
		// The fire animation runs only for Betruger bullets created with animated true, and only
		// while visible.
		if(betrugerBullet && animated && onScreen()) try {play("fire");} catch(NullPointerException e) {}
		
		// Si la bala está muerta y la animación de muerte terminó,
		//	necesitamos eliminar la bala físicamente de la pantalla
		if(!alive && finished) {
			// A bullet that is dead and has finished its death animation stops existing.
			// getFirstAvailable can then hand it out again.
			exists = false;
		}
		
		// Las balas de Betruger no pueden matarse si salen de la pantalla,
		//	se deben de quedar vagando fuera de la zona navegable por el jugador.
		if(!onScreen()) {
			// Off-screen normal bullets are killed so they stop counting toward the weapon's
			// living-bullet cap.
			if(!betrugerBullet) {
				kill();
			}
			
		}
		
	}
	
	@Override
	public void kill() {
		// No es necesario destruir la bala si ya está muerta
		if(!alive) return;						
		
		super.kill();						// matar físicamente al sprite
		alive = false;						// forzar propiedad muerto ahora
		setSolid(false);					// ya no es sólida
		// establecer velocidades a 0
		velocity.x = 0;
		velocity.y = 0;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public float getDamage() {
		return damage;
	}
	public void setDamage(float damage) {
		this.damage = damage;
	}
}
