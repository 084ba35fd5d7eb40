/*
 * An empty abstract class that declares no members.
 */
package com.tallevio.evilbones.mmm.powerups;

public abstract class PowerUp {
}
