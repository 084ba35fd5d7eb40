package com.tallevio.evilbones.mmm.ataques;

import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;

/**
 * Weapon that fires pooled Proyectil objects in one of four fixed directions. The shots share one
 * group, so firing only reuses free members.
 */
public class ArmaDeFuego implements Atacador {
	private FlxGroup proyectiles; // Grupo de balas disparadas
	public float damage;
	private static final FlxSound sfxPtew;
	public int maxBulletsOnScreen = Constants.A_MAX_BULLETS;
	
	/**
	 * Constructor
	 * @param proyectilesGroup Conjunto de proyectiles disparados por esta arma
	 * @param dmg daño causado por cada proyectil
	 */
	public ArmaDeFuego(FlxGroup proyectilesGroup, float dmg) {
		proyectiles = proyectilesGroup;
		damage = dmg;
	}
	/**
	 * Generador de disparos
	 * @param direction Dirección en que se disparará el proyectil
	 * @param midPoint Posición desde donde sale el disparo
	 */
	public void atacar(int direction, FlxPoint midPoint) {
		// getFirstAvailable returns null when every member exists. The NullPointerException
		// catches then turn the shot into a silent no-op.
		try {
			// Buscar algún disparo que esté muerto
			Proyectil bullet = (Proyectil) proyectiles.getFirstAvailable();
			// Caps living bullets: with the default 3, further shots are dropped until one is
			// killed.
			if(proyectiles.countLiving() >= maxBulletsOnScreen) return;
			try {
				bullet.disparado(damage, midPoint, direction);
				try {sfxPtew.play(true);} catch(NullPointerException e) {}
			} catch(NullPointerException e) {}
		} catch(NullPointerException e) {}
	}
	/**
	 * Generador de disparos con posición intercalada para arma de doble disparo
	 * @param direction Dirección en que se dispararán los proyectiles
	 * @param firstMidPoint Posición desde donde sale el primer disparo
	 * @param secondMidPoint Posición desde donde sale el segundo disparo
	 */
	public void atacarDoble(int direction, FlxPoint firstMidPoint, FlxPoint secondMidPoint) {
		try {
			// The sound plays before any free projectile is looked up. maxBulletsOnScreen is not
			// checked here.
			sfxPtew.play(true);
			try {
				Proyectil bulletA = (Proyectil) proyectiles.getFirstAvailable();
				bulletA.disparado(damage, firstMidPoint, direction);
				
				// The first bullet was just reset and now exists, so this fetches a different
				// member.
				bulletA = (Proyectil) proyectiles.getFirstAvailable();
				bulletA.disparado(damage, secondMidPoint, direction);
			} catch(NullPointerException e) {};
		} catch(NullPointerException e) {}
	}
	public float getDamage() {
		return damage;
	}
	public void setDamage(float dmg) {
		damage = dmg;
	}
	static {
		// Loaded once for the class. Every instance plays the same sound, restarting it.
		sfxPtew = new FlxSound().loadEmbedded("sounds/ptew1.ogg", false, false, FlxSound.SFX);
	}
}
