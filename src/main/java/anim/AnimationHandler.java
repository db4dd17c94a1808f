/*
 * Holds the per-thread state for frame-stepped animations: the active callbacks list, optional
 * start times, a frame scheduler made on first need, and a flag marking nulled list slots.
 */
package anim;

import java.util.ArrayList;

import collection.SimpleMap;
import callback.CallbackRunnable;
import frame.FrameScheduler;

public final class AnimationHandler {
    public static final ThreadLocal handlerThreadLocal = new ThreadLocal();
    public FrameScheduler frameScheduler;

    public final SimpleMap startTimes = new SimpleMap();

    public final ArrayList callbacks = new ArrayList();

    public final CallbackRunnable commitCallback = new CallbackRunnable(this, 22);
    public boolean pendingRemoval = false;
}
