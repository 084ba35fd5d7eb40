/*
 * A power cell stays powered while at least one battery in baterias is alive. isPowered counts the
 * dead batteries and returns false only when that count equals the list size, so an empty list
 * also reads as unpowered. encender and apagar swap the cell's graphic, and apagar also plays the
 * power-down sound shared by all cells.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxSound;

public class PowerCell extends VivienteConcreto{
	public Array<VivienteConcreto> baterias = new Array<VivienteConcreto>();
	public String powerslaser;
	private static final FlxSound sfxPowerDownCell = new FlxSound().loadEmbedded("sounds/powerdown.ogg", false, false, FlxSound.SFX);

	public PowerCell(float x, float y, int runSpeed, int jumpPower,
			float dragX, float accelerationY, Atacador atacador,
			FlxGroup proyectiles, String sprite, int spriteHeight,
			int spriteWidth, Array<AnimationData> animations, FlxEmitter gibs) {
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, 100, atacador,
				proyectiles, sprite, spriteHeight, spriteWidth, animations, true, null, gibs);
	}

	public boolean isPowered() {
		int counter = 0;
		int cant = baterias.size;
		for (VivienteConcreto bateria : baterias) {
			if(!bateria.alive)
				counter ++;
		}
		// When the list holds exactly one battery, that battery's death sound is cleared on every
		// check.
		if(baterias.size ==1)
			baterias.get(0).sfxDie = null;
		if(counter == cant)
			return false;
		return true;
	}

	public void encender(){
		this.loadGraphic("atlas/fudge.atlas:greenCell");
	}

	public void apagar(String sprite){
		try {
			sfxPowerDownCell.play(true);
		} catch (NullPointerException e) {
			//Todo perfecto, sonido no definido
		}
		// The off graphic is chosen by the caller, while encender always restores the same green
		// one.
		this.loadGraphic(sprite);
	}

}
