/*
 * Actions a controllable being offers: moving, jumping, attacking and four PU actions.
 */
package com.tallevio.evilbones.mmm.viviente;

public interface Viviente {

    public void moverDerecha();
    public void moverIzquierda();
    public void saltar();
    public void atacar();
    public void atacarPU();
    public void moverPU();
    public void ciclarPUA();
    public void ciclarPUM();

}
