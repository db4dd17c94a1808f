/*
 * Runs once per display frame to move each registered spring animation on by the time since its
 * last frame, write the new value to its property and retire animations that have settled. It
 * reaches the AnimationHandler through the owning scheduler's callback target, walks its callbacks
 * list by index and honours the startTimes delays. Finished entries are set to null during the
 * walk and removed afterwards. The scheduler's frame callback is posted again only while some
 * animation remains, so stepping stops once the list is empty.
 */
package anim;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import frame.FrameScheduler;
import collection.SimpleMap;
import callback.CallbackRunnable;
import app.ads.ApiRequestBuilder;

public final class FrameCallbackDispatcher implements Choreographer.FrameCallback {
    public final FrameScheduler owner;


    public FrameCallbackDispatcher(FrameScheduler frameScheduler) {
        this.owner = frameScheduler;
    }

    /**
     * The Choreographer frame time argument is ignored; time comes from SystemClock.uptimeMillis,
     * read once for step deltas and once more for the start-delay check.
     */
    @Override
    public final void doFrame(long j) {
        boolean z;
        FrameScheduler frameScheduler = this.owner;
        CallbackRunnable callbackRunnable = (CallbackRunnable) frameScheduler.callback;
        callbackRunnable.getClass();

        long jUptimeMillis = SystemClock.uptimeMillis();
        AnimationHandler animationHandler = (AnimationHandler) callbackRunnable.target;
        animationHandler.getClass();

        long jUptimeMillis2 = SystemClock.uptimeMillis();
        // An indexed walk rather than an iterator: retired animations are set to null instead of
        // removed, so positions stay valid while the list is read.
        int i = 0;
        while (true) {
            ArrayList arrayList = animationHandler.callbacks;
            if (i < arrayList.size()) {
                DynamicAnimation dynamicAnimation = (DynamicAnimation) arrayList.get(i);
                if (dynamicAnimation != null) {
                    SimpleMap jVar = animationHandler.startTimes;
                    Long l = (Long) jVar.get(dynamicAnimation);
                    // A start time at or after now skips the animation this frame; once it has
                    // passed, the entry is dropped so later frames step it without checking.
                    if (l == null || l.longValue() < jUptimeMillis2) {
                        if (l != null) {
                            jVar.remove(dynamicAnimation);
                        }
                        long j2 = dynamicAnimation.lastFrameTime;
                        // A lastFrameTime of 0 marks the first frame: the clock is recorded and
                        // the current value written without stepping, so the first delta is
                        // measured from a real frame.
                        if (j2 == 0) {
                            dynamicAnimation.lastFrameTime = jUptimeMillis;
                            dynamicAnimation.setPropertyValue(dynamicAnimation.value);
                        } else {
                            long j3 = jUptimeMillis - j2;
                            dynamicAnimation.lastFrameTime = jUptimeMillis;
                            PositionVelocity positionVelocityA;
                            float f = dynamicAnimation.pendingPosition;
                            // A pending target, meaning anything but Float.MAX_VALUE, splits the
                            // step: half the elapsed time runs toward the old final position, then
                            // the new one is adopted for the second half; 17 ms gives two 8 ms
                            // steps because of integer division.
                            if (f != Float.MAX_VALUE) {
                                SpringForce springForce = dynamicAnimation.spring;
                                double d2 = springForce.finalPosition;
                                float f2 = dynamicAnimation.value;
                                long j4 = j3 / 2;
                                positionVelocityA = springForce.updateValues(f2, dynamicAnimation.velocity, j4);
                                SpringForce springForce2 = dynamicAnimation.spring;
                                double d4 = dynamicAnimation.pendingPosition;
                                springForce2.finalPosition = d4;
                                dynamicAnimation.pendingPosition = Float.MAX_VALUE;
                                positionVelocityA = springForce2.updateValues(positionVelocityA.value, positionVelocityA.velocity, j4);
                            } else {
                                positionVelocityA = dynamicAnimation.spring.updateValues(dynamicAnimation.value, dynamicAnimation.velocity, j3);
                            }
                            dynamicAnimation.value = positionVelocityA.value;
                            dynamicAnimation.velocity = positionVelocityA.velocity;
                            // An infinite result is clamped to plus or minus Float.MAX_VALUE
                            // before the settle test.
                            dynamicAnimation.value = Math.max(dynamicAnimation.value, -Float.MAX_VALUE);
                            dynamicAnimation.value = Math.min(dynamicAnimation.value, Float.MAX_VALUE);
                            float f3 = dynamicAnimation.value;
                            SpringForce springForce3 = dynamicAnimation.spring;
                            springForce3.getClass();
                            // Settled only when both speed and distance to the target are under
                            // the spring's thresholds; then the value snaps exactly to the target
                            // and velocity to zero.
                            if (Math.abs(dynamicAnimation.velocity) < springForce3.velocityThreshold && Math.abs(f3 - ((float) dynamicAnimation.spring.finalPosition)) < springForce3.positionThreshold) {
                                dynamicAnimation.value = (float) dynamicAnimation.spring.finalPosition;
                                dynamicAnimation.velocity = 0.0f;
                                z = true;
                            } else {
                                z = false;
                            }
                            dynamicAnimation.value = Math.min(dynamicAnimation.value, Float.MAX_VALUE);
                            dynamicAnimation.value = Math.max(dynamicAnimation.value, -Float.MAX_VALUE);
                            dynamicAnimation.setPropertyValue(dynamicAnimation.value);
                            // Retiring: the handler is fetched through the thread-local, created
                            // if absent, the animation's slot is nulled and pendingRemoval set so
                            // the removal pass below runs; lastFrameTime goes back to 0 so a
                            // restart takes the first-frame path.
                            if (z) {
                                dynamicAnimation.running = false;
                                ThreadLocal threadLocal = AnimationHandler.handlerThreadLocal;
                                if (threadLocal.get() == null) {
                                    threadLocal.set(new AnimationHandler());
                                }
                                AnimationHandler animationHandler2 = (AnimationHandler) threadLocal.get();
                                animationHandler2.startTimes.remove(dynamicAnimation);
                                ArrayList arrayList2 = animationHandler2.callbacks;
                                int iIndexOf = arrayList2.indexOf(dynamicAnimation);
                                if (iIndexOf >= 0) {
                                    arrayList2.set(iIndexOf, null);
                                    animationHandler2.pendingRemoval = true;
                                }
                                dynamicAnimation.lastFrameTime = 0L;
                                int i2 = 0;
                                ArrayList arrayList3;
                                while (true) {
                                    arrayList3 = dynamicAnimation.endListeners;
                                    if (i2 >= arrayList3.size()) {
                                        break;
                                    }
                                    if (arrayList3.get(i2) != null) {
                                        ApiRequestBuilder.fail(arrayList3.get(i2));
                                        throw null;
                                    }
                                    i2++;
                                }
                                // Null listener slots are removed from the back so each removal
                                // does not shift the indices still to be visited.
                                for (int size = arrayList3.size() - 1; size >= 0; size--) {
                                    if (arrayList3.get(size) == null) {
                                        arrayList3.remove(size);
                                    }
                                }
                            }
                        }
                    }
                }
                i++;
            } else {
                // Also runs backwards for the same reason, and is skipped unless some slot was
                // nulled during this pass.
                if (animationHandler.pendingRemoval) {
                    for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                        if (arrayList.get(size2) == null) {
                            arrayList.remove(size2);
                        }
                    }
                    animationHandler.pendingRemoval = false;
                }
                // Another frame is requested only while animations remain; the scheduler is built
                // from the handler's commitCallback the first time it is needed.
                if (arrayList.size() > 0) {
                    if (animationHandler.frameScheduler == null) {
                        animationHandler.frameScheduler = new FrameScheduler(animationHandler.commitCallback);
                    }
                    FrameScheduler frameScheduler2 = animationHandler.frameScheduler;
                    FrameCallbackDispatcher frameCallbackDispatcher = (FrameCallbackDispatcher) frameScheduler2.frameCallback;
                    ((Choreographer) frameScheduler2.choreographer).postFrameCallback(frameCallbackDispatcher);
                    return;
                }
                return;
            }
        }
    }
}
