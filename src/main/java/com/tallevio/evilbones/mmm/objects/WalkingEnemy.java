/*
 * Walking enemy whose controller may move it only while the enemy is alive and on screen and the
 * shared static stopped flag is false. Otherwise each update tells the controller not to move and
 * zeroes all velocity and acceleration. While it moves, it turns around when stuck: it compares
 * its rounded x with the previous update's and, after 20 such updates in a row, flips the
 * controller's irDerecha flag. Dying plays a death sound before the parent kill runs.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.controlador.IASimpleEnemy;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;

public class WalkingEnemy extends Enemy {

    /**
     * Holds x from the previous update; acum counts the consecutive updates in which the rounded x
     * did not change.
     */
    private float movingX;
    private int acum = 0;
    private static final FlxSound sfxDie = new FlxSound().loadEmbedded("sounds/eyeBallDie1.ogg");
    /**
     * Static, so setting it freezes every walking enemy at once.
     */
    public static boolean stopped = false;

    public WalkingEnemy(RmbsSpriteFactory sf, float _x, float _y, int runSpeed, int jumpPower,
            float dragX, float accelerationY, float maxHealth, Atacador atacadorEspecifico,
            FlxGroup proyectiles, String atlas, int spriteHeight, int spriteWidth,
            Array<AnimationData> animations, boolean hurtWhileFlickering, FlxSound sfxDie,
            FlxEmitter gibs) {
        super(sf, _x, _y, runSpeed, jumpPower, dragX, accelerationY, maxHealth,
                atacadorEspecifico, proyectiles, atlas, spriteHeight, spriteWidth, animations,
                hurtWhileFlickering, sfxDie, gibs);
    }

    @Override
    public void update() {
        super.update();
        if (!stopped) {
            ((IASimpleEnemy) this.getMovedor()).allowMovement = true;
            if (this.alive && this.onScreen()) {
                if (!((IASimpleEnemy) this.getMovedor()).allowMovement) {
                    ((IASimpleEnemy) this.getMovedor()).allowMovement = true;
                }
                // Example: if a wall holds x between 40.5 and 41.4, both round to 41, so acum
                // climbs each update. On the 20th it resets to 0 and the direction flips. Any
                // update that changes the rounded x resets the count.
                if (Math.round(movingX) == Math.round(x)) {
                    acum++;
                }else{
                    acum = 0;
                }
                if (acum >= 20) {
                    acum = 0;
                    ((IASimpleEnemy) this.getMovedor()).irDerecha = !((IASimpleEnemy) this.getMovedor()).irDerecha;
                }
                movingX = x;
            } else {
                ((IASimpleEnemy) this.getMovedor()).allowMovement = false;
                this.acceleration.x = 0;
                this.acceleration.y = 0;
                this.velocity.y = 0;
                this.velocity.x = 0;
            }
        } else {
            ((IASimpleEnemy) this.getMovedor()).allowMovement = false;
            this.acceleration.x = 0;
            this.acceleration.y = 0;
            this.velocity.y = 0;
            this.velocity.x = 0;
        }
    }

    @Override
    public void kill() {
        // Plays the class-wide static sound, not the sfxDie passed to the constructor, which goes
        // to Enemy.
        sfxDie.play(true);
        super.kill();
    }

    @Override
    public void execAction(FlxObject hero, FlxObject me) {
        super.execAction(hero, me);
    }

}
