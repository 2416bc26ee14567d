// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): a plain view that stands for the map.
// It draws its AMap flat, pans on a drag and clicks markers on a tap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean panning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /**
     * Always the same map.
     */
    public AMap getMap() {
        return map;
    }

    /**
     * The map loads (OnMapLoadedListener) once this has run.
     */
    public void onCreate(Bundle savedInstanceState) {
        map.load();
    }

    /**
     * Nothing renders continuously, so there is nothing to resume.
     */
    public void onResume() {
    }

    /**
     * Nothing renders continuously, so there is nothing to pause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    /**
     * The camera and overlays live in the AMap object, which the app sets up again on re-creation.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.touched(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                panning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)
                    panning = true;
                if (panning) {
                    map.pan(lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (panning)
                    map.panFinished();
                else
                    map.tap(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return true;
    }
}
