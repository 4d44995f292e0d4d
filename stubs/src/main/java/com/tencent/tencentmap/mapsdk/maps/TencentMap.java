// Plain stand-in for the Tencent map SDK (a renderer): keeps the markers, lines and camera it is
// given, draws them on the fragment's plain view (no tiles), and reports each camera change on
// the main looper once that view is laid out.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TencentMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private static final int BACKGROUND = 0xFFF2EFE9;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    // The SDK opens on Beijing.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908823, 116.39747), 10, 0, 0);
    private OnCameraChangeListener onCameraChangeListener;
    private View surface;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (surface != null) {
                surface.postInvalidate();
            }
        }
    };

    TencentMap() {
    }

    void setSurface(View surface) {
        this.surface = surface;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        redraw.run();
    }

    public void clearAllOverlays() {
        markers.clear();
        polylines.clear();
        redraw.run();
    }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition moved = update.change.apply(cameraPosition, width(), height());
        cameraPosition = moved;
        redraw.run();
        afterLayout(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = onCameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(moved);
                    listener.onCameraChangeFinished(moved);
                }
            }
        });
    }

    /** Posts to the main looper once the map's view is laid out: a map reports its camera only once it is shown. */
    private void afterLayout(final Runnable r) {
        final View view = surface;
        if (view == null || view.isLaidOut()) {
            mainHandler.post(r);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainHandler.post(r);
            }
        });
    }

    /** Jumps like moveCamera: there are no frames to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Draws the map as it is now into a bitmap of the view's size, delivered on the main looper. */
    public void snapshot(final SnapshotReadyCallback callback, final Bitmap.Config config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(width(), 1), Math.max(height(), 1), config);
                draw(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    private int width() {
        return surface == null ? 0 : surface.getWidth();
    }

    private int height() {
        return surface == null ? 0 : surface.getHeight();
    }

    /** Tilt and bearing are not drawn. */
    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(BACKGROUND);
        double scale = Math.pow(2, cameraPosition.zoom);
        double[] centre = Projection.toWorld(cameraPosition.target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (PolylineOptions line : polylines) {
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                double[] w = Projection.toWorld(p);
                float x = (float) (width / 2.0 + (w[0] - centre[0]) * scale);
                float y = (float) (height / 2.0 + (w[1] - centre[1]) * scale);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        List<Marker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getOptions().getZIndex(), b.getOptions().getZIndex());
            }
        });
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE53935);
        for (Marker marker : sorted) {
            MarkerOptions o = marker.getOptions();
            if (o.getPosition() == null) {
                continue;
            }
            double[] w = Projection.toWorld(o.getPosition());
            float x = (float) (width / 2.0 + (w[0] - centre[0]) * scale);
            float y = (float) (height / 2.0 + (w[1] - centre[1]) * scale);
            Bitmap icon = o.getIcon() == null ? null : o.getIcon().getBitmap();
            if (icon == null) {
                canvas.drawCircle(x, y, 12, paint);
            } else {
                canvas.drawBitmap(icon, x - o.getAnchorU() * icon.getWidth(), y - o.getAnchorV() * icon.getHeight(), null);
            }
        }
    }
}
