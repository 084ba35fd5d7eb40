package com.tallevio.evilbones.mmm.viviente;

/**
 * One animation of a spritesheet, added with addAnimation by VivienteConcreto.
 */
public class AnimationData {
    public String name;
    public int[] frames;
    public int fps;
    public boolean mustLoop;

    public AnimationData(String name, int[] frames, int fps, boolean mustLoop) {
        this.name = name;
        this.frames = frames;
        this.fps = fps;
        this.mustLoop = mustLoop;
    }
}
