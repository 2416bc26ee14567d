// Stand-in for the Amap navigation SDK (a navigation device that cannot run here): a plain view that stands for
// the turn-by-turn navigation screen.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
