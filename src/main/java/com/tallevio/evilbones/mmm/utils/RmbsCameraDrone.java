/*
 * Invisible sprite that flies in a straight line at a fixed step per update and reports arrival
 * once through a callback. move sets the start, the target and the per-axis steps, then revives
 * the sprite. Once the drone is near the target, the next update calls the callback and marks the
 * sprite not alive, so it idles until the next move.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxSprite;

public class RmbsCameraDrone extends FlxSprite {

    private float speed;
    public boolean move;
    private float toX;
    private float toY;
    private float speedX;
    private float speedY;
    private RmbsCameraDronCallback callback;

    public RmbsCameraDrone(float dronSpeed) {
        super();
        width = 8;
        height = 8;
        speed = dronSpeed;
        move = false;
        visible = false;
        kill();
    }

    public void move(float fromX, float fromY, float toX, float toY, RmbsCameraDronCallback callback) {
        alive = true;
        this.callback = callback;
        x = fromX;
        y = fromY;
        this.toY = toY;
        this.toX = toX;
        move = true;
        revive();

        // Example: from (0, 0) to (30, 40) with speed 10, dist is 50, so speedX is 30 / 50 * 10 =
        // 6 and speedY is 40 / 50 * 10 = 8, a step of ten pixels along the line.
        float dist = (float) Math.sqrt(Math.pow(toX - fromX, 2) + Math.pow(toY - fromY, 2));
        float distX = Math.abs(toX - fromX);
        float distY = Math.abs(toY - fromY);
        // An axis with no distance gets a tiny step instead of 0, and a flight of no distance
        // divides by 1 instead of 0, so it keeps those tiny steps.
        distX = distX != 0 ? distX : 0.001f;
        distY = distY != 0 ? distY : 0.001f;
        dist = dist != 0 ? dist : 1;
        speedX = (distX / dist) * speed;
        speedY = (distY / dist) * speed;
    }

    @Override
    public void update() {
        if (move) {
            super.update();
            // The arrival window is speed pixels on each side of the target on both axes, so with
            // speed 10 a drone at x 95 aiming at 100 counts as arrived. The step below still runs
            // in this update.
            if (Math.round(x) < Math.round(toX) + speed && Math.round(x) > Math.round(toX) - speed && Math.round(y) < Math.round(toY) + speed && Math.round(y) > Math.round(toY) - speed) {
                move = false;
            }
            if (Math.round(x) > Math.round(toX)) {
                x -= speedX;
            } else {
                x += speedX;
            }
            if (Math.round(y) > Math.round(toY)) {
                y -= speedY;
            } else {
                y += speedY;
            }
        } else if (alive) {
            if (callback != null)
                callback.dronArrived();
            alive = false;
        }
    }

    public interface RmbsCameraDronCallback {

        void dronArrived();
    }

}
