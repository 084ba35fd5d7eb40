/*
 * Walks in the direction chosen by the public irDerecha flag, which outside code sets, and attacks
 * whenever the atacar flag is set; it never jumps.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

public class IASimpleEnemy implements RombsIControlador {

    public boolean allowMovement;
    public boolean irDerecha;
    public boolean atacar;

    /**
     * Starts walking left with no attack.
     */
    public IASimpleEnemy() {
        allowMovement = true;
        irDerecha = false;
        atacar = false;
    }

    @Override
    public boolean moverIzquierda() {
        // allowMovement false stops both directions but leaves atacar untouched.
        if (!allowMovement) {
            return false;
        }
        return !irDerecha;
    }

    @Override
    public boolean saltar() {
        return false;
    }

    @Override
    public boolean moverDerecha() {
        if (!allowMovement) {
            return false;
        }
        return irDerecha;
    }

    @Override
    public boolean atacar() {
        return atacar;
    }

    @Override
    public boolean moverArriba() {
        return false;
    }

    @Override
    public boolean moverAbajo() {
        return false;
    }
}
