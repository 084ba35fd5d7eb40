package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;

public class BetrugerFireball implements Atacador {
	private FlxGroup proyectiles; // Grupo de balas disparadas
	public float damage;
	private static final FlxSound sfxPtew;
	
	/**
	 * Constructor
	 * @param proyectilesGroup Conjunto de proyectiles disparados por esta arma
	 * @param daño daño causado por cada proyectil
	 */
	public BetrugerFireball(FlxGroup proyectilesGroup, float daño) {
		proyectiles = proyectilesGroup;
		damage = daño;
	}
	/**
	 * Generador de disparos
	 * @param midPoint Posición desde donde sale el disparo
	 * @param target Punto hacia donde se disparará el proyectil
	 */
	public void atacar(FlxPoint midPoint, FlxPoint target) {
		try {
			// The sound plays even when no free projectile is found and nothing is fired.
			sfxPtew.play(true);
			// Buscar algún disparo que esté muerto
			Proyectil bullet = (Proyectil) proyectiles.getFirstAvailable();
			try {
				// Aims at a target point instead of one of the four fixed directions.
				bullet.disparadoBetruger(damage, midPoint, target);
			} catch(NullPointerException e) {}
		} catch(NullPointerException e) {}
	}

	public float getDamage() {
		return damage;
	}
	public void setDamage(float dmg) {
		damage = dmg;
	}
	static {
		sfxPtew = new FlxSound().loadEmbedded("sounds/bptew.ogg", false, false, FlxSound.SFX);
	}
	/**
	 * The direction-based attack does nothing for this weapon; only the point-target overload
	 * fires.
	 */
	public void atacar(int direction, FlxPoint midPoint) {
		
	}
}
