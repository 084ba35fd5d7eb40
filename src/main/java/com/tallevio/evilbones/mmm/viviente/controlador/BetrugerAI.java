/*
 * Drives Betruger from a small state machine. Each RombsIControlador query is passed to the
 * current state object, which answers from its own fixed rules and from the public irDerecha flag.
 * The four states are built once in the constructor and stored by index, and switchState picks
 * which one answers. Left and right queries go through the allowMovement gate first, while jump
 * and attack queries go straight to the state. Outside code steers by calling switchState and
 * setting irDerecha between polls.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.mmm.utils.Constants;

/**
 * This class is a finite state machine. It can control the movements of Betruger
 * by emulating her key presses and releases.
 * 
 * call switchState(x) where x is:
 * 0 IDLE
 * 1 RUN
 * 2 JUMP
 * 3 FIRE
 */
public class BetrugerAI implements RombsIControlador
{

    /**
     * Gates only the left and right queries. Every state constructor overwrites it, so the initial
     * true does not survive construction.
     */
    public boolean allowMovement = true;
    /**
     * Read live by RunB and JumpB to choose a direction; false means left.
     */
    public boolean irDerecha = false;
    /**
     * Indexed by the Constants state values, so each slot holds the state whose whoami returns
     * that same index.
     */
    private BetrugerState[] states = new BetrugerState[4];

    public BetrugerAI()
    {

        // Order matters: each state constructor writes allowMovement, so after these four lines it
        // holds the value FireB sets, false, and switchState never changes it.
        states[Constants.IDLE] = new IdleB(this);
        states[Constants.RUN] = new RunB(this);
        states[Constants.JUMP] = new JumpB(this);
        states[Constants.FIRE] = new FireB(this);
        // Betruger starts idle.
        currState = states[Constants.IDLE];

    }

    //START CONTROLLER FOR THE FSM (this implements RombsIControlador)
    @Override
    public boolean moverIzquierda()
    {
        // Example: in RunB with allowMovement true and irDerecha false, this returns true and
        // moverDerecha returns false.
        if (allowMovement)
        {
            return currState.moverIzquierda();
        } else
        {
            return false;
        }
    }

    @Override
    public boolean moverDerecha()
    {
        if (allowMovement)
        {
            return currState.moverDerecha();
        } else
        {
            return false;
        }
    }

    /**
     * Not gated by allowMovement, so JumpB still reports a jump while movement is blocked.
     */
    @Override
    public boolean saltar()
    {
        return currState.saltar();
    }

    @Override
    public boolean atacar()
    {
        return currState.atacar();
    }

    @Override
    public boolean moverArriba()
    {
        return false;
    }

    @Override
    public boolean moverAbajo()
    {
        return false;
    }

    //FSM IMPLEMENTATION
    private BetrugerState currState;

    public void switchState(int state)
    {
        // Negative values and values of 4 or more are ignored, and the current state stays.
        if (state < states.length && state >= 0)
        {
            currState = states[state];
        }
    }

    /**
     * Returns the index last accepted by switchState, or IDLE if none was accepted.
     */
    public int currentState()
    {
        return currState.whoami();
    }

    public interface BetrugerState extends RombsIControlador
    {

        int whoami(); // index of this state
    }

    /**
     * Walks in the direction given by irDerecha and never jumps or attacks.
     */
    public class RunB implements BetrugerState
    {

        private BetrugerAI ai;

        public RunB(BetrugerAI arg_BAI)
        {
            ai = arg_BAI;
            arg_BAI.allowMovement = true;
        }

        @Override
        public int whoami()
        {
            return Constants.RUN;
        }

        @Override
        public boolean moverIzquierda()
        {

            return !ai.irDerecha;
        }

        @Override
        public boolean saltar()
        {
            return false;
        }

        @Override
        public boolean moverDerecha()
        {
            return ai.irDerecha;
        }

        @Override
        public boolean atacar()
        {
            return false;
        }

        @Override
        public boolean moverArriba()
        {
            return false;
        }

        @Override
        public boolean moverAbajo()
        {
            return false;
        }
    }

    /**
     * Answers false to every query.
     */
    public class IdleB implements BetrugerState
    {

        public IdleB(BetrugerAI arg_BAI)
        {
            arg_BAI.allowMovement = false;
        }

        @Override
        public int whoami()
        {
            return Constants.IDLE;
        }

        @Override
        public boolean moverIzquierda()
        {
            return false;
        }

        @Override
        public boolean saltar()
        {
            return false;
        }

        @Override
        public boolean moverDerecha()
        {
            return false;
        }

        @Override
        public boolean atacar()
        {
            return false;
        }

        @Override
        public boolean moverArriba()
        {
            return false;
        }

        @Override
        public boolean moverAbajo()
        {
            return false;
        }
    }

    /**
     * Uses the same direction rule as RunB, but reports a jump on every poll.
     */
    public class JumpB implements BetrugerState
    {

        private BetrugerAI ai;

        public JumpB(BetrugerAI arg_BAI)
        {
            ai = arg_BAI;
            arg_BAI.allowMovement = true;
        }

        @Override
        public int whoami()
        {
            return Constants.JUMP;
        }

        @Override
        public boolean moverIzquierda()
        {
            return !ai.irDerecha;
        }

        @Override
        public boolean saltar()
        {
            return true;
        }

        @Override
        public boolean moverDerecha()
        {
            return ai.irDerecha;
        }

        @Override
        public boolean atacar()
        {
            return false;
        }

        @Override
        public boolean moverArriba()
        {
            return false;
        }

        @Override
        public boolean moverAbajo()
        {
            return false;
        }
    }

    /**
     * Only attacks; both directions stay false even when allowMovement is true.
     */
    public class FireB implements BetrugerState
    {

        public FireB(BetrugerAI arg_BAI)
        {
            arg_BAI.allowMovement = false;
        }

        @Override
        public int whoami()
        {
            return Constants.FIRE;
        }

        @Override
        public boolean moverIzquierda()
        {
            return false;
        }

        @Override
        public boolean saltar()
        {
            return false;
        }

        @Override
        public boolean moverDerecha()
        {
            return false;
        }

        @Override
        public boolean atacar()
        {
            return true;
        }

        @Override
        public boolean moverArriba()
        {
            return false;
        }

        @Override
        public boolean moverAbajo()
        {
            return false;
        }
    }
}
