package com.soldavio.mesh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.soldavio.mesh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills the shape whose corners are the mesh node centres on the dashboard. The points come as
 * x, y pairs; a pair left at 0, 0 is a slot with no node. The corners are joined in order of
 * their angle around the centre, so the outline never crosses itself.
 */
public class DrawPolygon extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public DrawPolygon(Context context, int[] points) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.node_polygon_fill));

        List<float[]> corners = new ArrayList<>();
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i + 1 < points.length; i += 2) {
            if (points[i] != 0 || points[i + 1] != 0) {
                corners.add(new float[]{points[i], points[i + 1]});
                sumX += points[i];
                sumY += points[i + 1];
            }
        }
        final float midX = sumX / corners.size();
        final float midY = sumY / corners.size();
        Collections.sort(corners, (a, b) -> Double.compare(Math.atan2(a[1] - midY, a[0] - midX),
                Math.atan2(b[1] - midY, b[0] - midX)));
        mPath.moveTo(corners.get(0)[0], corners.get(0)[1]);
        for (int i = 1; i < corners.size(); i++) {
            mPath.lineTo(corners.get(i)[0], corners.get(i)[1]);
        }
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }
}
