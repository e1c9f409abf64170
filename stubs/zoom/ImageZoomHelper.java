package zoom;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the image zoom helper of a library that no registry here serves. Built on an
 * ImageView, it lets a pinch zoom the image around the fingers (1x to 4x), and a double tap zoom
 * in to 2x or back out.
 */
public class ImageZoomHelper implements View.OnTouchListener {

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final ScaleGestureDetector pinchDetector;
    private final GestureDetector tapDetector;
    private float scale = 1f;

    public ImageZoomHelper(ImageView imageView) {
        this.imageView = imageView;
        pinchDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                zoomTo(scale > 1f ? 1f : 2f, event.getX(), event.getY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float bounded = Math.max(1f, Math.min(MAX_SCALE, target));
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        matrix.postScale(bounded / scale, bounded / scale, focusX, focusY);
        scale = bounded;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        pinchDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
