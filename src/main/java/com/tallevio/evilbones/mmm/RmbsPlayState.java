/*
 * Abstract base for play states. It holds public fields that subclasses fill in: object groups,
 * registries of level objects, HUD sprites, a camera drone and a virtual pad. Its methods manage
 * one HUD top message, gated by topMessageFlag so a new message is accepted only when none is
 * showing. They also set HUD gun meter frames on pickups and unlock the "bfg" achievement through
 * TheGame.mainActivity when ammo or speed hits its maximum while the other two meters already show
 * frame 0.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.objects.Battery;
import com.tallevio.evilbones.mmm.objects.ExplodingBlock;
import com.tallevio.evilbones.mmm.objects.GameObjects;
import com.tallevio.evilbones.mmm.objects.InGameTextBox;
import com.tallevio.evilbones.mmm.objects.LaserDoor;
import com.tallevio.evilbones.mmm.objects.PowerCell;
import com.tallevio.evilbones.mmm.utils.BossLifeBar;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.RmbsCameraDrone;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import java.util.HashMap;
import java.util.Map;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;
import org.flixel.ui.FlxTextExt;

public abstract class RmbsPlayState extends FlxState {
	//GRUPOS DE OBJETOS
	public FlxGroup solidBlocksGrp;
	public FlxGroup bossGrp;
	public FlxGroup movilesColisionantesGrp;
	public FlxGroup heriblesGrp;
	public FlxGroup allBulletsGrp;
	public FlxGroup bulletsGrp;
	public FlxGroup heroBulletsGrp;
	public FlxGroup enemyBulletsGrp;
	public FlxGroup touchActionGrp;
	public FlxGroup appearFirstGrp;
	public FlxGroup dissappearFirstGrp;
	public FlxEmitter gibs;

	public HashMap<String, Array<JsonValue>> objectsHashMap;
	public Array<Battery> bateriasInGame;
	public HashMap<String, Array<ExplodingBlock>> explodingBlocksInGame;
	public Array<VivienteConcreto> buttonsInGame;
	public Array<PowerCell> celdasInGame;
	public Map<String, LaserDoor> laserDoorsInGame;

	//dron auxiliar
	public RmbsCameraDrone dron;

	//elementos de top messages                                             
	public FlxText topMessage;
	/**
	 * True means no message is on screen and writeTopMessage may show one; writing clears it, and
	 * hide, clean or the default timer callback set it back.
	 */
	public boolean topMessageFlag = true;
	/**
	 * Used by writeTopMessage without being created here, so a subclass must assign it before any
	 * message with a nonzero duration is written.
	 */
	public FlxTimer timer;

	//controlador
	public RmbsVirtualGamePad virtualPad;

	//control de entradas
	public GameObjects gameObjs;
	public boolean continuar = false;
	
	//objetos propios del heroe
	public VivienteConcreto hero;
	public FlxSprite heroSpaceShip;
	public float heroX, heroY; 

	//audio
	public String music = "sounds/soundtrack.ogg";
	
	//HUD
	public float heroHealth;
	public int heroShipPieces;
	public InGameTextBox textDialogs;
	public FlxTextExt dialogMsg;
	public FlxSprite lifeMeter;
	public FlxText livesCounter;
	public FlxText shipPiecesCounter;
	public BossLifeBar bossLifeBar;
	
	public FlxSprite overviewMap;
	public FlxSprite overviewMapHero;
	public FlxSprite overviewMapCross1;
	public FlxSprite overviewMapCross2;
	public FlxSprite overviewMapCross3;
	
	public FlxSprite gunPowerMeter;
	public FlxSprite gunSpeedMeter;
	public FlxSprite gunAmmoMeter;
	public FlxSprite gunSprite;
	
	public FlxGroup hudGrp;
	
	/**
	 * Creates topMessage lazily at y 20, screen-wide, centered and at 0.4 scale; setting
	 * scrollFactor 0 on every HUD member keeps them fixed to the screen. hudGrp must already
	 * exist.
	 */
	public  void initTopMessage(){
		hudGrp.add(topMessage);
		hudGrp.setAll("scrollFactor", new FlxPoint(0, 0));
		if(topMessage == null){
			topMessage = new FlxText(0, 20, FlxG.width); 
			topMessage.setAlignment("center");
			topMessage.scale.x = topMessage.scale.y = 0.4f;
		}
	}
	/**
	 * Frees the gate and removes the message; identical to cleanTopMessage.
	 */
	public void hideTopMessage(){
		topMessageFlag = true;
		hudGrp.remove(topMessage);
	}
	/**
	 * Shorthand overloads use offset 0 and the default cleanup callback.
	 */
	public void writeTopMessage(final String text, final float duration, final boolean flicker){

		writeTopMessage(text, duration, flicker, 0, null);
	}
	public void writeTopMessage(final String text, final float duration, final boolean flicker, final float topOffset){
		writeTopMessage(text, duration, flicker, topOffset, null);
	}
	/**
	 * The color set here stays until the default callback resets it to white; with duration 0 or a
	 * custom callback it is not reset.
	 */
	public void writeTopMessageColored(final String text, final float duration, final boolean flicker, final float topOffset, final int color){
		topMessage.setColor(color);
		topMessage.setShadow(FlxG.BLACK);
		writeTopMessage(text, duration, flicker, topOffset,null);
	}
	public void writeTopMessage(final String text, final float duration, final boolean flicker, final float topOffset, IFlxTimer callback){

		initTopMessage();

		// If a message is already showing, the call does nothing beyond initTopMessage, and the
		// new text is dropped.
		if(topMessageFlag){
			topMessageFlag = false;
			// The offset is subtracted from the current y and never restored here, so two calls
			// with offset 5 move the message 10 px up.
			topMessage.y -= topOffset;
			topMessage.setText(text);
			if( flicker){
				// With flicker on, a duration of 0 is passed as -1; with flicker off, a near-zero
				// flicker time is set instead.
				topMessage.flicker(duration == 0 ? -1 : duration);
			}else{
				topMessage.flicker(0.0000000000000000001f);
			}
			hudGrp.add(topMessage);
			hudGrp.setAll("scrollFactor", new FlxPoint(0, 0));
			// Duration 0 leaves the message up until hideTopMessage or cleanTopMessage. A supplied
			// callback replaces the default cleanup, so it must reset topMessageFlag itself, or
			// every later message is ignored.
			if(duration != 0){
				timer.start(duration, 1, callback != null ? callback : new IFlxTimer() {
					@Override
					public void callback(FlxTimer Timer) {
						topMessageFlag = true;
						hudGrp.remove(topMessage);
						topMessage.setColor(FlxG.WHITE);
					}
				});
			}
		}
	}
	public void cleanTopMessage(){
		topMessageFlag = true;
		hudGrp.remove(topMessage);
	}
	
	/**
	 * Shows the picked-up gun frame on the HUD, flickers it for 0.5 s and fades it out over 3 s.
	 */
	public void pickedUpGun(final int frame){
		gunSprite.setAlpha(100);
		gunSprite.visible = true;
		gunSprite.setFrame(frame);
		// Alpha tweens to 0 over 3 s, while the call tween fires at once and starts the 0.5 s
		// flicker.
		Tween.to(gunSprite, TweenSprite.ALPHA, 3.0f).target(0).start(TweenPlugin.manager);
		Tween.call(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				gunSprite.flicker(0.5f);
			}
		}).start(TweenPlugin.manager);
	}
	/**
	 * Matches exact values: C_MAX_BULLETS sets frame 0, B_MAX_BULLETS frame 2, anything else frame
	 * 3; frame 1 is never set here.
	 */
	public void pickedUpBullet(int cantBullets){
		//MAX
		if(cantBullets == Constants.C_MAX_BULLETS){
			gunAmmoMeter.setFrame(0);
			if(gunSpeedMeter.getFrame() == 0 && gunPowerMeter.getFrame() == 0){
				TheGame.mainActivity.unlockAchievement("bfg");
			}
		}else{//GOOD
			if(cantBullets == Constants.B_MAX_BULLETS){
				gunAmmoMeter.setFrame(2);
			}else{//MIN
				gunAmmoMeter.setFrame(3);
			}
		}
	}
	/**
	 * Same scheme as pickedUpBullet, using exact float equality against the two speed constants.
	 */
	public void pickedUpBulletSpeed(float bulletsSpeed){
		//MAX
		if(bulletsSpeed == Constants.C_MAX_SPEED){
			gunSpeedMeter.setFrame(0);
			if(gunAmmoMeter.getFrame() == 0 && gunPowerMeter.getFrame() == 0){
				TheGame.mainActivity.unlockAchievement("bfg");
			}
		}else{//GOOD
			if(bulletsSpeed == Constants.B_MAX_SPEED){
				gunSpeedMeter.setFrame(2);
			}else{//MIN
				gunSpeedMeter.setFrame(3);
			}
		}
	}
	
}
