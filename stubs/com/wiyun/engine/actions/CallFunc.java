// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

import java.lang.reflect.Method;

/** Calls a public method with no arguments on its target; the method is looked up when it is made. */
public class CallFunc extends Action {
    private final Object target;
    private final Method method;

    private CallFunc(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    public static CallFunc make(Object target, String method) {
        try {
            return new CallFunc(target, target.getClass().getMethod(method));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(method, e);
        }
    }
}
