// Stands in for Google Play services (maps): no tiles are drawn. The map keeps the markers and
// polygons it is given and its camera, and calls its listeners from touches on the map view: a tap
// on a marker clicks it, a tap elsewhere clicks the map at that point, and moving a draggable
// marker drags it. Screen points map linearly to degrees around the camera target (256 dp per 360
// degrees at zoom 0, doubling per zoom level).
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().build();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private View view;
    private Marker touched;
    private float downX, downY;
    private boolean dragging;

    GoogleMap() {
    }

    /**
     * The map view of SupportMapFragment; its touches drive the listeners.
     */
    void setView(View view) {
        this.view = view;
        view.setOnTouchListener((v, event) -> onTouch(event));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns nothing, unlike the real addPolygon, which returns a Polygon.
     */
    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
    }

    public void clear() {
        markers.clear();
        polygons.clear();
    }

    /**
     * Only this stub has this list; the real GoogleMap has no getter for its markers or polygons.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<PolygonOptions> getPolygons() {
        return polygons;
    }

    /**
     * The camera jumps at once, while the real animateCamera moves it over time, so its
     * intermediate positions never show.
     */
    public void animateCamera(CameraUpdate update) {
        camera = new CameraPosition.Builder()
                .target(update.target != null ? update.target : camera.target)
                .zoom(Float.isNaN(update.zoom) ? camera.zoom : update.zoom)
                .build();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * The device's last known location while the my-location layer is on, else null.
     */
    public Location getMyLocation() {
        if (!myLocationEnabled || view == null) {
            return null;
        }
        return LocationServices.getFusedLocationProviderClient(view.getContext()).getLastLocation().getResult();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /**
     * Nothing is rendered, so the map counts as loaded on the next main-loop turn.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    /**
     * Hands back a blank bitmap of the map view's size (at least 1x1) on the main thread.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        int width = view == null ? 1 : Math.max(1, view.getWidth());
        int height = view == null ? 1 : Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
    }

    /**
     * Pixels per degree at the current zoom.
     */
    private double scale() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom) / 360;
    }

    private LatLng toLatLng(float x, float y) {
        return new LatLng(camera.target.latitude - (y - view.getHeight() / 2f) / scale(),
                camera.target.longitude + (x - view.getWidth() / 2f) / scale());
    }

    private Marker markerAt(float x, float y) {
        // A fixed 24 dp circle around each position; the real map hits against the marker's drawn
        // icon.
        float radius = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            LatLng p = markers.get(i).getPosition();
            double dx = (p.longitude - camera.target.longitude) * scale() + view.getWidth() / 2f - x;
            double dy = (camera.target.latitude - p.latitude) * scale() + view.getHeight() / 2f - y;
            if (Math.hypot(dx, dy) <= radius) {
                return markers.get(i);
            }
        }
        return null;
    }

    private boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = markerAt(x, y);
                downX = x;
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null || !touched.isDraggable() || markerDragListener == null) {
                    break;
                }
                // Here a drag starts once the finger moves past touch slop, whereas the real map
                // starts it on a long press.
                if (!dragging && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    break;
                }
                if (!dragging) {
                    dragging = true;
                    markerDragListener.onMarkerDragStart(touched);
                }
                touched.setPosition(toLatLng(x, y));
                markerDragListener.onMarkerDrag(touched);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    markerDragListener.onMarkerDragEnd(touched);
                } else if (touched != null) {
                    if (markerClickListener != null) {
                        // The listener's return value is ignored; the real map, on false, centres
                        // on the marker and opens its info window.
                        markerClickListener.onMarkerClick(touched);
                    }
                } else if (mapClickListener != null) {
                    mapClickListener.onMapClick(toLatLng(x, y));
                }
                touched = null;
                dragging = false;
                break;
        }
        return true;
    }
}
