/*
 * A Y-axis flip animation about a given pivot that also reports each frame's interpolated time to
 * an optional listener; initialize creates the Camera, so applyTransformation relies on it having
 * run first.
 */
package io.topstory.news;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private Camera camera;
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private FlipProgressListener listener;

    public FlipAnimation(float pivotX, float pivotY, boolean reverse) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    public void setListener(FlipProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.onProgress(interpolatedTime);
        }
        float fromDegrees = 0;
        float toDegrees = 0;

        if (reverse) {
            fromDegrees = 0;
            toDegrees = 180;
        } else if (!reverse) {
            fromDegrees = 360;
            toDegrees = 180;
        }

        // The angle is linear in time: reverse goes from 0 to 180 and the other direction from 360
        // to 180, so at time 0.25 that is 45 or 315 degrees.
        float currentDegrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        // Past the halfway point 180 is subtracted, so at time 0.75 a reverse flip draws at 135 -
        // 180 = -45 degrees instead of 135.
        boolean isReversed = interpolatedTime > 0.5;
        if (isReversed) {
            currentDegrees -= 180;
        }

        // The Z offset is 0 at both ends and peaks at 0.5 mid-animation, e.g. 0.25 at time 0.25 or
        // 0.75.
        float translateZ = 1f * ((float) 0.5 - Math.abs((float) interpolatedTime - (float) 0.5));

        Matrix matrix = t.getMatrix();

        camera.save();

        camera.translate(0, 0, translateZ);
        camera.rotateY(currentDegrees);

        camera.getMatrix(matrix);

        camera.restore();

        // Translating before and after makes the rotation turn about (pivotX, pivotY) instead of
        // the view's origin.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
