/*
 * Play state whose create adds nothing.
 */
package com.tallevio.evilbones.mmm;

public class TestState extends RmbsPlayState {
	@Override
	public void create() {
	}
}
