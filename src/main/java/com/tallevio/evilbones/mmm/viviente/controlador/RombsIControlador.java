package com.tallevio.evilbones.mmm.viviente.controlador;

/**
 * Interfaz del controlador para movimientos de los vivientes
 * (enemigos y demas): cada metodo indica si el viviente debe
 * realizar la accion correspondiente.
 * 
 */
public interface RombsIControlador {
	/**
	 * 
	 * @return Mover el viviente a la izquierda
	 */
	public boolean moverIzquierda();
	/**
	 * 
	 * @return Mover el viviente a la derecha
	 */
	public boolean moverDerecha();
	/**
	 * 
	 * @return Mover el viviente hacia arriba
	 */
	public boolean moverArriba();
	/**
	 * 
	 * @return Mover el viviente hacia abajo
	 */
	public boolean moverAbajo();
	/**
	 * 
	 * @return Hacer saltar al viviente
	 */
	public boolean saltar();
	/**
	 * 
	 * @return Hacer atacar al viviente
	 */
	public boolean atacar();
}
