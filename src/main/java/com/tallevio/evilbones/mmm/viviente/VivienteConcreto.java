/*
 * A game character sprite moved by an injected controller and an optional Atacador. Both
 * constructors store physics, health and sprite settings through _buenConstructor and then call
 * setSprites; one also fills the projectile group with five hidden projectiles. Each update turns
 * controller input into facing, horizontal push, walk or idle animation, jumps and rate-limited
 * attacks, while a paused game zeroes gravity and jump power, which the next unpaused frame
 * restores from their backups. hurt, kill and the Puntaje counters finish the lifecycle, with the
 * final super.kill deferred to update.
 */
package com.tallevio.evilbones.mmm.viviente;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.viviente.controlador.RombsIControlador;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;

/**
 * NOTE - Los buenConstructores definen: posicionX, posicionY, speedX, jumpSpeed, maxHealth, ataque, proyectiles,
 *                                        sprite, sHeight, sWidth, accelX, accelY, gibs.
 *          Los constructores definen SUS valores y después llaman al buenConstructor.
 */
public class VivienteConcreto extends FlxSprite implements Viviente {

    /**
     * May be null: update then throws on the first input query and catches it, so the character
     * gets no walking, jumping or attacking, only the per-frame reset of horizontal acceleration
     * and the gravity restore.
     */
    protected RombsIControlador movedor;
    protected Atacador atacador;
    /**
     * The group passed in by the caller; the URLproyectiles constructor adds its five projectiles
     * to it.
     */
    public FlxGroup proyectiles;
    private Puntaje puntaje = new Puntaje();

    public float maxHealth;
    public float respawnX;
    public float respawnY;
    /**
     * Gravity as set at construction, used to bring acceleration.y back after a pause or after
     * setSprites has zeroed it.
     */
    public float accelYbkp;

    private String sprite; //Path al archivo del spritesheet.
    private int sWidth;
    private int sHeight;
    private Array<AnimationData> animations;
    private FlxEmitter tripas;

    public boolean isHero = false;

    /**
     * True from an attack until secsCounter reaches shootSecondsLimit, blocking further attacks
     * meanwhile.
     */
    private boolean justShoot;

    public int jumpPower;
    private int jumpPowerBkp;
    public float shootSecondsLimit;
    private float secsCounter;

    /**
     * When false, a hit that lands while the sprite still flickers from the previous one does no
     * damage.
     */
    private boolean hurtWhileFlickering;
    /**
     * Set on each jump; nothing in this class resets it.
     */
    public boolean justJumped = false;
    public FlxSound sfxDie;


    /**
     * Shared setup for both constructors. accelX becomes drag.x, which update also uses as the
     * walking push; accelY becomes gravity and its backup; jumpSpeed is both the jump velocity and
     * the vertical speed cap. Health starts at maxHealth.
     */
    private void _buenConstructor(float posicionX, float posicionY, int speedX, int jumpSpeed, float accelX,
                              float accelY, float maxHealth, Atacador ataque, FlxGroup proyectiles,
                              String sprite, int sHeight, int sWidth, Array<AnimationData> animations,
                                 boolean hurtWhileFlickering, FlxSound fSound, FlxEmitter gibs)
    {
        justShoot = false;

        respawnX = posicionX;
        respawnY = posicionY;
        this.maxHealth = maxHealth;
        this.health = maxHealth;
        this.proyectiles = proyectiles;
        this.atacador = ataque;
        // With FlxG.elapsed near 1/60 s, about 20 frames pass before another attack is allowed.
        shootSecondsLimit = (float)1/3;
        secsCounter = 0;

        this.hurtWhileFlickering = hurtWhileFlickering;
        sfxDie = fSound;

        this.sprite = sprite;
        this.animations = animations;
        this.sWidth = sWidth;
        this.sHeight = sHeight;

        try {
            tripas = gibs;
        }
        catch (Exception e)
        {

        }

        this.drag.x = accelX;
        this.accelYbkp = this.acceleration.y = accelY;
        this.jumpPower = jumpSpeed;
        this.jumpPowerBkp = jumpSpeed;
        this.maxVelocity.x = speedX;
        this.maxVelocity.y = jumpSpeed;
        // Lets update start the walk animation at once, and lets a killed character be removed on
        // the next update.
        finished = true;
    }

    /**
     * Constructor para vivientes sin proyectiles propios.
     * @param posicionX
     * @param posicionY
     * @param speedX
     * @param jumpSpeed
     * @param accelX
     * @param accelY
     * @param maxHealth
     * @param ataque
     * @param proyectiles
     * @param sprite - Nombre del tile sprite
     * @param sHeight
     * @param sWidth
     * @param animations
     * @param hurtWhileFlickering
     * @param fSound
     * @param gibs
     */
    public VivienteConcreto (float posicionX, float posicionY, int speedX, int jumpSpeed, float accelX,
                             float accelY, float maxHealth, Atacador ataque, FlxGroup proyectiles,
                             String sprite, int sHeight, int sWidth, Array<AnimationData> animations,
                             boolean hurtWhileFlickering, FlxSound fSound, FlxEmitter gibs) {
        // setSprites runs last because it reads the sprite path, size and animations stored by
        // _buenConstructor.
        super(posicionX,posicionY);
        _buenConstructor(posicionX, posicionY, speedX, jumpSpeed, accelX, accelY, maxHealth, ataque, proyectiles,
                sprite, sHeight, sWidth, animations, hurtWhileFlickering, fSound, gibs);
        setSprites();
    }

    /**
     * Constructor que además crea los proyectiles. Las animaciones de los proyectiles están definidas por defecto.
     * @param posicionX
     * @param posicionY
     * @param speedX
     * @param jumpSpeed
     * @param accelX
     * @param accelY
     * @param maxHealth
     * @param ataque
     * @param proyectiles
     * @param sprite
     * @param sHeight
     * @param sWidth
     * @param animations
     * @param flickering
     * @param fSound
     * @param gibs
     * @param URLproyectiles
     */
    public VivienteConcreto (float posicionX, float posicionY, int speedX, int jumpSpeed, float accelX,
                             float accelY, float maxHealth, Atacador ataque,
                             FlxGroup proyectiles, String sprite, int sHeight, int sWidth, Array<AnimationData> animations,
                             boolean flickering, FlxSound fSound, FlxEmitter gibs, String URLproyectiles) {
        super(posicionX,posicionY);
        _buenConstructor(posicionX, posicionY, speedX, jumpSpeed, accelX, accelY, maxHealth, ataque,
                proyectiles, sprite, sHeight, sWidth, animations, flickering, fSound, gibs);

        // Five identical projectiles, each with "fire" on frames 0 to 2 and "hit" on frame 3 at 5
        // fps, start with exists false so they stay hidden until the attack code uses them.
        Proyectil p;
        p = new Proyectil(URLproyectiles, true);
        p.addAnimation("fire", new int[]{0,1,2}, 5, false);
        p.addAnimation("hit", new int[]{3}, 5, false);
        p.exists = false;
        this.proyectiles.add(p);

        p = new Proyectil(URLproyectiles, true);
        p.addAnimation("fire", new int[]{0,1,2}, 5, false);
        p.addAnimation("hit", new int[]{3}, 5, false);
        p.exists = false;
        this.proyectiles.add(p);

        p = new Proyectil(URLproyectiles, true);
        p.addAnimation("fire", new int[]{0,1,2}, 5, false);
        p.addAnimation("hit", new int[]{3}, 5, false);
        p.exists = false;
        this.proyectiles.add(p);

        p = new Proyectil(URLproyectiles, true);
        p.addAnimation("fire", new int[]{0,1,2}, 5, false);
        p.addAnimation("hit", new int[]{3}, 5, false);
        p.exists = false;
        this.proyectiles.add(p);

        p = new Proyectil(URLproyectiles, true);
        p.addAnimation("fire", new int[]{0,1,2}, 5, false);
        p.addAnimation("hit", new int[]{3}, 5, false);
        p.exists = false;
        this.proyectiles.add(p);

        setSprites();
    }

    /**
     * Loads the sheet as animated with reversed frames for facing left, then adds the stored
     * animations; a null list throws and leaves just an "idle" animation on frame 0. It also
     * zeroes velocity and acceleration, including gravity, which update puts back from accelYbkp
     * on the first unpaused frame.
     */
    public void setSprites() {
        loadGraphic(this.sprite, true, true, this.sWidth, this.sHeight);

        try {
            for (AnimationData a : this.animations) {
                addAnimation(a.name, a.frames, a.fps, a.mustLoop);
            }
        } catch (NullPointerException e) {
            addAnimation("idle", new int[]{0});
        }
        play("idle");

        velocity.x = acceleration.x = velocity.y = acceleration.y = 0;
        setOriginToCorner();
    }

    /**
     * Adds the animations before loading the graphic and, unlike the other overload, neither plays
     * "idle" nor resets motion or origin.
     */
    public void setSprites (String sprite, Array<AnimationData> anim, int sWidth, int sHeight ) {
        try {
            for (AnimationData a : anim) {
                addAnimation(a.name, a.frames, a.fps, a.mustLoop);
            }
        } catch (NullPointerException e) {
            addAnimation("idle", new int[]{0});
        }

        loadGraphic(sprite, true, true, sWidth, sHeight);
    }

    @Override
    public void destroy() {
        // Drops the controller before the sprite's own teardown.
        this.movedor = null;
        super.destroy();
    }

    @Override
    public void update() {

        // kill only clears alive; the removal through super.kill waits here until the current
        // animation has finished.
        if (finished  &&  !alive) {
            super.kill();
            return;
        }

        // Dead or off-screen characters get no input and no gravity restore until they are back on
        // screen.
        if (!alive  ||  !onScreen())  return;

        if ( !FlxG.paused ) {
            // The push is rebuilt each frame, so it lasts only while a direction is held and drag
            // slows the sprite afterwards.
            acceleration.x = 0;

            // After a pause, both gravity and jumpPower are 0; this restores them on the first
            // unpaused frame, also for a character without gravity.
            if ( this.acceleration.y != accelYbkp  ||  this.jumpPower != jumpPowerBkp ) {
                this.acceleration.y = this.accelYbkp;
                this.jumpPower = jumpPowerBkp;
            }

            if ( alive ) {
                try {
                    // Left is checked first, so holding both directions moves left.
                    if (movedor.moverIzquierda()) {
                        setFacing(FlxObject.LEFT);
                        this.acceleration.x -= drag.x;
                        try {
                            if (finished) this.play("walk");
                        } catch (NullPointerException e){

                        }
                    } else if (movedor.moverDerecha()) {
                        setFacing(FlxObject.RIGHT);
                        this.acceleration.x += drag.x;
                        try {
                            if (finished) this.play("walk");
                        } catch (NullPointerException e) {

                        }
                    } else {
                        try {
                            // Unlike walk, idle plays whether or not the current animation has
                            // finished.
                            this.play("idle");
                        } catch (NullPointerException e) {

                        }
                    }

                    if (movedor.saltar()) saltar();

                    // The cooldown only advances when there is an Atacador; without one, justShoot
                    // stays true after the first press.
                    if (atacador != null) {

                        // Agrego timer al ataque.
                        if (justShoot)
                            secsCounter += FlxG.elapsed;

                        if (secsCounter >= shootSecondsLimit) {
                            justShoot = false;
                            secsCounter = 0;
                        }
                    }

                    try {
                        // An attack fires only outside the cooldown; the hero also vibrates for 11
                        // ms when Constants.VIBRATE is set.
                        if (movedor.atacar())
                            if (!justShoot) {
                                atacar();
                                justShoot = true;
                                if (isHero && Constants.VIBRATE)
                                    try {
                                        FlxG.vibrate(11);
                                    } catch (Exception e) {
                                    }
                            }
                    }
                    catch (NullPointerException e) {
                    }
                }
                catch (NullPointerException e){
                    // VIVIENTE SIN CONTROL
                }
            }
        }
        else { // Si el juego está pausado, no se mueve ni nada.
            // Freezes falling and jumping by zeroing gravity, vertical speed and jump power;
            // horizontal velocity is left alone.
            play("idle");
            acceleration.x = acceleration.y = velocity.y = jumpPower = 0;
        }
    }

    @Override
    public void hurt(float Damage){
        // Damage is ignored while paused. FlxObject.hurt lowers health and calls kill at zero or
        // below, which reaches the override further down.
        if ( !FlxG.paused ) {
            if (this.hurtWhileFlickering || !this.getFlickering()) {
                flicker();
                super.hurt(Damage);
            }
        }
    }

    @Override
    public void kill() {
        if ( !super.alive )  return; // Si no está vivo, ya debe estar muerto. No puede morirse dos veces.
        try {
            // Bursts 15 gib particles from the sprite, each living 3 seconds; a null emitter or
            // sound is skipped.
            tripas.at(this);
            tripas.start(true, 3, 0, 15);
        } catch (NullPointerException e) {
        }
        try { sfxDie.play(true); } catch (NullPointerException e) { }
        // Only marks death; update performs super.kill once the animation has finished.
        alive = false;
    }

    // Viviente.java //

    @Override
    public void saltar(){
        // Truncation allows a jump whenever vertical speed lies strictly between -1 and 1, such as
        // 0.7 while standing, and also at the top of a jump.
        if ( (int)velocity.y == 0 ) {
            justJumped = true;
            velocity.y = -jumpPower;
        }
    }

    @Override
    public void atacar(){
        if ( !FlxG.paused ) {
            try {
                // Aims the attack from the sprite's midpoint in its facing direction; a null
                // Atacador does nothing.
                atacador.atacar(getFacing(), getMidpoint());
            } catch (NullPointerException e) {

            }
        }
    }

    public void aumentarPuntaje ( ) {
        puntaje.setPuntaje(puntaje.getPuntaje() + 1);
    }

    public int getPuntaje ( ) {
        return puntaje.getPuntaje();
    }

    public void aumentarMuertes ( ) {
        puntaje.setMuertes(puntaje.getMuertes() + 1);
    }

    public int getMuertes ( ) {
        return puntaje.getMuertes();
    }

    @Override
    public void moverDerecha() {
        // Queries the controller and drops its answer; the actual movement happens in update.
        movedor.moverDerecha();
    }

    @Override
    public void moverIzquierda() {
        movedor.moverIzquierda();
    }

    @Override
    public void atacarPU() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void moverPU() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void ciclarPUA() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void ciclarPUM() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public RombsIControlador getMovedor() {
        return movedor;
    }

    /**
     * The new controller is read from the next update; null leaves the character without input.
     */
    public void setMovedor(RombsIControlador movedor) {
        this.movedor = movedor;
    }

    public Atacador getAtacador() {
        return atacador;
    }

    public void setAtacador(Atacador ataque) {
        atacador = ataque;
    }
}
