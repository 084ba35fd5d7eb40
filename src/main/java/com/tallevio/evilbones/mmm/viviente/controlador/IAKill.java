/*
 * Steers toward the hero by comparing horizontal positions on each poll: it moves toward the hero
 * and jumps once the hero is close on either side.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

/**
 * Saltar hacia personaje hero
 * 
 */

@Deprecated
public class IAKill implements RombsIControlador {

	VivienteConcreto me;

	VivienteConcreto hero;

	public IAKill(VivienteConcreto hero,VivienteConcreto me){
		this.hero=hero;
		this.me=me;
	}
	@Override
	public boolean moverIzquierda() {
		// Needs a gap over 5 to go left. With me.x 100 and hero.x 97 neither direction fires, but
		// saltar does, since 3 < 50.
		if(hero.x+5 < me.x){
			return true;
		}
		return false;
	}

	@Override
	public boolean saltar() {
		if ((hero.x < me.x && me.x-hero.x < 50) || (hero.x > me.x && hero.x-me.x < 60)){
			return true;
		}
		return false;
	}

	@Override
	public boolean moverDerecha() {
		if(hero.x > me.x){
			return true;
		}
		return false;
	}

	@Override
	public boolean atacar() {
		return false;
	}
	@Override
	public boolean moverAbajo() {
		return false;
	}

	@Override
	public boolean moverArriba() {
		return false;
	}

}
