/*
 * Flies the camera from this sprite's position to the stored destination and moves the hero there.
 * On touch, execAction sets the used flag, pauses the game, hides the hero far off the map and
 * starts the play state's camera drone. When the drone reports arrival, its callback clears the
 * flag, unpauses, restores camera follow, places the hero and starts a timer that makes the hero
 * exist again. Because both read the flag, a touch during a flight does nothing.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.RmbsCameraDrone;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class Teleporter extends FlxSprite implements TouchActionSprite {

    public float destinationX;
    public float destinationY;
    private RmbsPlayState playState;
    private boolean used;
    private FlxTimer t = new FlxTimer();
    /**
     * Both sounds are static, so every teleporter shares them, and they load once when the class
     * is first used.
     */
    private final static FlxSound teleSfx =
            FlxG.loadSound("sounds/teleporter2.ogg", 2f, false);
    private final static FlxSound teleArriveSfx =
            FlxG.loadSound("sounds/teleporterArrive.ogg", 2f, false);

    public Teleporter(float _x, float _y, int height, int width,
            int destinationX, int destinationY, RmbsPlayState playState) {
        super(_x, _y);

        this.height = height;
        this.width = width;
        this.playState = playState;
        this.destinationX = destinationX;
        this.destinationY = destinationY;
        used = false;
        t = new FlxTimer();
    }

    @Override
    public void execAction(final FlxObject hero, FlxObject door) {
        if (used) {
            return;
        }
        try {
            used = true;
            try {
                teleSfx.play(true);
            } catch (NullPointerException e) {
            }
            FlxG.paused = true;
            playState.remove(playState.dron);
            playState.add(playState.dron);
            FlxG.camera.follow(playState.dron);
            hero.exists = false;
            // Besides exists = false, the hero is parked at -1000000 on both axes, so its position
            // overlaps nothing while the drone travels.
            hero.x = -1000000;
            hero.y = -1000000;
            Hero.stepSfx.stop();
            if (Constants.VIBRATE) {
                try {
                    FlxG.vibrate(11);
                } catch (Exception e) {
                }
            }
            // The flight starts at the teleporter's own x and y, not the hero's, and the callback
            // below runs once, when the drone stops.
            playState.dron.move(x, y, destinationX, destinationY,
                    new RmbsCameraDrone.RmbsCameraDronCallback() {
                @Override
                public void dronArrived() {
                    used = false;
                    FlxG.camera.follow(hero);
                    FlxG.paused = false;
                    hero.x = destinationX;
                    hero.y = destinationY;
                    // The hero is placed at the destination at once but exists again only after
                    // 0.2 seconds, through a single timer loop.
                    t.start(0.2f, 1, new IFlxTimer() {

                        @Override
                        public void callback(FlxTimer Timer) {
                            hero.exists = true;
                        }

                    });
                    try {
                        teleArriveSfx.play(true);
                        if (Constants.VIBRATE) {
                            FlxG.vibrate(11);
                        }
                    } catch (NullPointerException e) {
                    }
                }

            });
        } catch (NullPointerException e) {
        }
    }

}
