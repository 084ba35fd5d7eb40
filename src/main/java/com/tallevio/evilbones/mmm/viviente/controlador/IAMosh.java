/*
 * Alternates left and right flight on a counter that only advances when saltar is polled, so every
 * saltar call also moves the phase forward.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxG;

/**
 * Vuela de un punto a otro
 * Inicio: a la izquierda
 * 
 */
@Deprecated
public class IAMosh implements RombsIControlador {

	VivienteConcreto me;

	VivienteConcreto hero;

	int contadorColisiones;

	public IAMosh(){
		contadorColisiones=0;
	}
	public IAMosh(VivienteConcreto hero,VivienteConcreto me){
		this.hero=hero;
		this.me=me;
	}
	@Override
	public boolean moverIzquierda() {
		if(contadorColisiones <= 0){
			return true;
		}
		return false;
	}

	@Override
	public boolean saltar() {
		// Once the counter passes a threshold between 40 and 50, it drops to -40 and then to -39
		// below. About 40 polls then fly left (counter at or below 0) before it turns right again.
		if(contadorColisiones > 40+(FlxG.random()*10)){
			contadorColisiones = -40;
		}
		contadorColisiones++;
		return true;
	}

	@Override
	public boolean moverDerecha() {
		if(contadorColisiones > 0){
			return true;
		}
		return false;
	}

	@Override
	public boolean atacar() {
		return false;
	}

	@Override
	public boolean moverArriba() {
		return false;
	}

	@Override
	public boolean moverAbajo() {
		return false;
	}

	public int getContadorColisiones() {
		return contadorColisiones;
	}

	public void setContadorColisiones(int contadorColisiones) {
		this.contadorColisiones = contadorColisiones;
	}

}
