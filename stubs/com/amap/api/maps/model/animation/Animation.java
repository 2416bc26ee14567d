// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): a marker animation. No frames are drawn;
// starting one reports its start and, when it ends at all, its end on the main looper.
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Interpolator;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private long duration;
    private int repeatCount;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Shapes frames only, and none are drawn here.
     */
    public void setInterpolator(Interpolator interpolator) {
    }

    /**
     * A negative count repeats for ever.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Says which frame stays after the end, and none are drawn here.
     */
    public void setFillMode(int fillMode) {
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * How long the animation runs in milliseconds, or -1 if it never ends.
     */
    long runTime() {
        return repeatCount < 0 ? -1 : duration * (repeatCount + 1);
    }

    /**
     * Called by Marker.startAnimation.
     */
    public void start() {
        if (listener == null)
            return;
        final AnimationListener started = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                started.onAnimationStart();
            }
        });
        long runTime = runTime();
        if (runTime >= 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    started.onAnimationEnd();
                }
            }, runTime);
        }
    }
}
