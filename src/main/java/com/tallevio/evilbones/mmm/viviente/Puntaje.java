/*
 * Holds two counters, points and deaths, that VivienteConcreto raises by one each through a
 * read-then-set pair.
 */
package com.tallevio.evilbones.mmm.viviente;

public class Puntaje {
    private int puntaje;
    private int muertes;

    public int getPuntaje(){
        return this.puntaje;
    }

    public int getMuertes(){
        return this.muertes;
    }

    public void setPuntaje(int value){
        puntaje = value;
    }

    public void setMuertes(int value){
        muertes = value;
    }
}
