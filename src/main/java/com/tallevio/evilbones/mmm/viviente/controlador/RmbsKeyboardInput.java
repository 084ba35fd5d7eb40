/*
 * Reads the physical keyboard through flixel's key state on each query, with one shared instance
 * created lazily by getInstance. The arrow keys map to the four directions, while jump and attack
 * go to KeyboardActionKeys. A static isEnabled switch turns every query off at once.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;

import org.flixel.FlxG;

/**
 *
 * Input de controles del teclado fisico de la plataforma.
 * La clase implementa un patron singleton asique todo se accede via getInstance()
 * 
 */
public class RmbsKeyboardInput implements RombsIControlador
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RmbsKeyboardInput instance = null;

    /**
     * Enables or disables this input method globaly (not per instance)
     */
    public static boolean isEnabled;

    private RmbsKeyboardInput()
    {
        // Because this runs on the first getInstance call, any false set on isEnabled before then
        // is reset to true.
        isEnabled = true; 
    }
    
    public static RmbsKeyboardInput getInstance()
    {
        if(instance==null)
        {
            instance = new RmbsKeyboardInput();
        }
        return instance;
    }
    
    @Override
    public boolean moverIzquierda()
    {
        // When disabled every query answers false, whatever keys are held.
        if(isEnabled)
        {
            return FlxG.keys.LEFT;
        }else
        {
            return false;
        }
    }

    @Override
    public boolean moverDerecha()
    {
        if(isEnabled)
        {
            return FlxG.keys.RIGHT;
        }else
        {
            return false;
        }
    }

    @Override
    public boolean saltar()
    {
        if(isEnabled)
        {
            return KeyboardActionKeys.keyIsJumping();
        }else
        {
            return false;
        }
    }

    @Override
    public boolean atacar()
    {
        if(isEnabled)
        {
            return KeyboardActionKeys.keyIsAttacking();
        }else
        {
            return false;
        }
    }

    @Override
    public boolean moverArriba()
    {
        if(isEnabled)
        {
            return FlxG.keys.UP;
        }else
        {
            return false;
        }
    }

    @Override
    public boolean moverAbajo()
    {
        if(isEnabled)
        {
            return FlxG.keys.DOWN;
        }else
        {
            return false;
        }
    }
}
