// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): animations that run together.
package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {

    private final List<Animation> animations = new ArrayList<>();

    /**
     * @param shareInterpolator whether the parts share the set's interpolator, which shapes frames only
     */
    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    /**
     * As long as its longest part, or its own duration if that is longer.
     */
    @Override
    long runTime() {
        long runTime = super.runTime();
        for (Animation animation : animations) {
            long part = animation.runTime();
            if (part < 0 || runTime < 0)
                return -1;
            runTime = Math.max(runTime, part);
        }
        return runTime;
    }
}
