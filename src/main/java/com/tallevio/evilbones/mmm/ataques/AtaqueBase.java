package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxPoint;

/**
 * Ataque por contacto: no dispara nada, solo guarda el daño que hace al tocar.
 */
public class AtaqueBase implements Atacador {
	public float damage;

	public AtaqueBase(float damage) {
		this.damage = damage;
	}

	public void atacar(int direction, FlxPoint midPoint) {
	}

	public float getDamage() {
		return damage;
	}

	public void setDamage(float dmg) {
		damage = dmg;
	}
}
