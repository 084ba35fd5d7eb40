package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;

import org.flixel.FlxButton;
import org.flixel.FlxG;
import org.flixel.event.IFlxButton;

/**
 *
 * Input de controles de una serie de botones en pantalla
 * (un gamepad virtual).
 * 
 */
public class RmbsTouchInput implements RombsIControlador
{

    private RmbsVirtualGamePad virtualPad;
    private boolean mustJump;
    private boolean mustAttack;
    
    /**
     * When false, each press of A or B yields a single true from saltar or atacar. When true, they
     * keep returning true until the button is released.
     */
    public boolean shipControls;

    /**
     * Construct this input by passing an instance of a VirtualGamePad object;
     * its A and B buttons (normal and ship) get press/release handlers.
     * @param arg_vgpad 
     */
    public RmbsTouchInput(RmbsVirtualGamePad arg_vgpad)
    {
        virtualPad = arg_vgpad;
        mustJump = false;
        mustAttack = false;
        shipControls = false;
        
        // The normal and ship variants of A and B share these handlers, so either button sets the
        // same flag.
        IFlxButton handlerAPressed = new IFlxButton()
        {
            @Override
            public void callback()
            {
                RmbsTouchInput.this.mustJump = true;
            }
        };
        
        IFlxButton handlerAReleased = new IFlxButton()
        {
            @Override
            public void callback()
            {
                RmbsTouchInput.this.mustJump = false;
            }
        };
        
        IFlxButton handlerBPressed = new IFlxButton()
        {
            @Override
            public void callback()
            {
                RmbsTouchInput.this.mustAttack = true;
            }
        };

        IFlxButton handlerBReleased = new IFlxButton()
        {
            @Override
            public void callback()
            {
                RmbsTouchInput.this.mustAttack = false;
            }
        };
        
        // Assigning onDown and onUp replaces any handlers the pad's buttons already had.
        arg_vgpad.buttonA.onDown = handlerAPressed;
        arg_vgpad.buttonAShip.onDown = handlerAPressed;
        arg_vgpad.buttonA.onUp = handlerAReleased;
        arg_vgpad.buttonAShip.onUp = handlerAReleased;
        
        arg_vgpad.buttonB.onDown = handlerBPressed;
        arg_vgpad.buttonBShip.onDown = handlerBPressed;
        arg_vgpad.buttonB.onUp = handlerBReleased;
        arg_vgpad.buttonBShip.onUp = handlerBReleased;
    }
    @Override
    public boolean moverIzquierda()
    {
        // Directions are polled from button status and go false while paused. The A and B flags
        // are set by callbacks and ignore pause, so a flag set during pause still fires afterward.
        if(FlxG.paused)
        {
            return false;
        }else
        {
            if(virtualPad.buttonLeft.status == FlxButton.PRESSED)
            {
                return true;
            }else
            {
                return false;
            }
        }
    }

    @Override
    public boolean moverDerecha()
    {
        if(FlxG.paused)
        {
            return false;
        }else
        {
            if(virtualPad.buttonRight.status == FlxButton.PRESSED)
            {
                return true;
            }else
            {
                return false;
            }
        }
    }

    /**
     * La variable shipControls indica si el salto se mantiene mientras
     * el boton siga presionado (true) o si se consume en cada llamada (false).
     *
     * Set shipControls to true only on a HI-speed platformer like world
     * @return si debemos saltar
     */
    @Override
    public boolean saltar()
    {
        if(mustJump)
        {
            if(!shipControls)
            {
                // Clearing the flag here consumes the press, so holding A gives one jump until it
                // is pressed again.
                mustJump = false;
            }
            return true;
        }else
        {
            return false;
        }
    }

    @Override
    public boolean atacar()
    {
        if(mustAttack)
        {
            if(!shipControls)
            {
                mustAttack = false;
            }
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * The virtual pad drives no vertical movement here.
     */
    @Override
    public boolean moverArriba()
    {
        return false;
    }

    @Override
    public boolean moverAbajo()
    {
        return false;
    }
}
