/*
 * Power-up that also answers the controller interface. The left, right, jump and attack queries
 * throw UnsupportedOperationException, while the up and down queries always return false, so only
 * those two return a value.
 */
package com.tallevio.evilbones.mmm.powerups;

import com.tallevio.evilbones.mmm.viviente.controlador.RombsIControlador;

public class PUM extends PowerUp implements RombsIControlador{       
    @Override
    public boolean moverIzquierda() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean saltar() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean moverDerecha() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean atacar() {
        throw new UnsupportedOperationException("Not supported yet.");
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
