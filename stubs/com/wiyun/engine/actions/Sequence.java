// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

/** Runs its actions one after another; it lasts as long as its interval actions together. */
public class Sequence extends IntervalAction {
    private final Action[] actions;

    private Sequence(float duration, Action[] actions) {
        super(duration);
        this.actions = actions;
    }

    public static Sequence make(Action... actions) {
        float duration = 0;
        for (Action a : actions) {
            if (a instanceof IntervalAction) {
                duration += ((IntervalAction) a).getDuration();
            }
        }
        return new Sequence(duration, actions);
    }
}
