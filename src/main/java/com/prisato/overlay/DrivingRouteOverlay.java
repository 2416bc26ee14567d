/*
 * Draws one driving route on an AMap map and removes it again. addToMap joins the start point,
 * every step's polyline points and the end point into a single one-colour polyline. It then adds
 * round text-icon markers for the start, the end and each waypoint, and, when node icons are on,
 * for the first point of each step after the first. Every polyline and marker it adds is kept in a
 * list so removeFromMap can take them off and clear the lists. Calling addToMap twice without
 * removing draws the route twice.
 */
package com.prisato.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.prisato.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：把 DrivePath 画成一条线，加起点、终点（和途经点）标记；removeFromMap 去掉本图层加的一切
 */
public class DrivingRouteOverlay {

    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#537edc");
    /**
     * 本图层的标记压在页面自己的标记（z 为 0 或更高）下面，同一位置上点到的仍是页面的标记
     */
    private static final float MARKER_Z_INDEX = -1f;

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath drivePath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    private final List<LatLonPoint> throughPointList;
    private final int lineColor;
    /**
     * Read only inside addToMap, so changing it afterwards has no effect until the route is added
     * again.
     */
    private boolean nodeIconVisible = true;
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        this(context, amap, path, start, end, throughPointList, null);
    }

    /**
     * @param lineColor 线的颜色 "#rrggbb"，为空时用默认蓝色
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList, String lineColor) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        this.startPoint = start;
        this.endPoint = end;
        this.throughPointList = throughPointList;
        // A non-empty colour string must be a form Color.parseColor accepts, otherwise
        // construction throws.
        this.lineColor = TextUtils.isEmpty(lineColor) ? DEFAULT_LINE_COLOR : Color.parseColor(lineColor);
    }

    /**
     * 是否显示每段路的起点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 是否按路况分色。路况要由路线结果带来，而现在的路线结果（DrivePath）不带路况，所以线总是构造时给的颜色
     */
    public void setIsColorfulline(boolean colorful) {
    }

    /**
     * 起点 -> 各段路的点 -> 终点 连成一条线，再加起点、终点、途经点标记；打开了节点显示时每段路的起点也加标记
     */
    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        addPoint(points, startPoint);
        List<DriveStep> steps = drivePath.getSteps();
        if (steps != null) {
            // Uses an index rather than for-each so the node check can leave out the first step.
            for (int i = 0; i < steps.size(); i++) {
                List<LatLonPoint> stepPoints = steps.get(i).getPolyline();
                // A step with no points adds no line points and no node marker, but the index
                // still counts it. So if the first step is empty, the second step's start still
                // gets a node marker.
                if (stepPoints == null || stepPoints.isEmpty()) {
                    continue;
                }
                for (LatLonPoint point : stepPoints) {
                    addPoint(points, point);
                }
                if (nodeIconVisible && i > 0) {
                    addMarker(stepPoints.get(0), "节", "#537edc");
                }
            }
        }
        addPoint(points, endPoint);
        // The whole route is one polyline 6 dp wide, so its colour cannot change along the way.
        polylines.add(mAMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .color(lineColor)
                .width(DensityUtil.dip2px(mContext, 6))));

        // The start and end markers are added even when the path has no steps. In that case the
        // line runs straight from start to end.
        addMarker(startPoint, "起", "#2db400");
        addMarker(endPoint, "终", "#e53935");
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                addMarker(point, "途", "#ff9800");
            }
        }
    }

    /**
     * Removes only what this overlay added. Clearing the lists lets a later addToMap draw afresh
     * without removing old objects twice.
     */
    public void removeFromMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 与上一个点相同的点（段与段相接处）不重复加
     */
    private static void addPoint(List<LatLng> points, LatLonPoint point) {
        // Example: points [A] followed by a step [A, B, A] gives [A, B, A]. Only an immediate
        // repeat is dropped, and points are compared by exact double equality.
        LatLng latLng = toLatLng(point);
        LatLng last = points.isEmpty() ? null : points.get(points.size() - 1);
        if (last == null || last.latitude != latLng.latitude || last.longitude != latLng.longitude) {
            points.add(latLng);
        }
    }

    private void addMarker(LatLonPoint point, String text, String color) {
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .position(toLatLng(point))
                .icon(makeIcon(text, color)));
        marker.setZIndex(MARKER_Z_INDEX);
        markers.add(marker);
    }

    /**
     * 圆底白字的小图标
     */
    private BitmapDescriptor makeIcon(String text, String color) {
        // The icon is 22 dp on each side, converted to pixels for the current screen density.
        int size = DensityUtil.dip2px(mContext, 22);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor(color));
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(11);
        view.setGravity(Gravity.CENTER);
        view.setWidth(size);
        view.setHeight(size);
        view.setBackground(background);
        // The marker icon is a bitmap snapshot of this TextView, so later changes to the view do
        // not reach the marker.
        return BitmapDescriptorFactory.fromView(view);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
