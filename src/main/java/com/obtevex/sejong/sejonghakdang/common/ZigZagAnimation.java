/*
 * Moves a view along a fixed four-segment zigzag path, starting at (0,0) and measured in pixels,
 * over four seconds. Each frame maps the interpolated time to a distance along the path and
 * translates the matrix to that point. For example, at time 0.5 the view sits halfway along the
 * path's length.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ZigZagAnimation extends Animation {
    private PathMeasure pm;
    float[] position = new float[2];

    public ZigZagAnimation(float diff) {

        Path path = new Path();

        path.moveTo(0,0);
        path.lineTo(12, 5);
        path.lineTo(8, 14);
        path.lineTo(25, 17);
        path.lineTo(13, 31);

        pm = new PathMeasure(path, false);
        this.setDuration(4000);
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float dist = pm.getLength() * interpolatedTime;
        pm.getPosTan(dist, position, null);

        Matrix matrix = t.getMatrix();
        matrix.postTranslate(position[0], position[1]);
    }
}
