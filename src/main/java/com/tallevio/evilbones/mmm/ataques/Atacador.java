/*
 * Weapon contract: attack toward a direction from a midpoint, with settable damage.
 */
package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxPoint;

/**
 * Arma de un viviente.
 */
public interface Atacador {
	public void atacar(int direction, FlxPoint midPoint);
	public float getDamage();
	public void setDamage(float dmg);
}
