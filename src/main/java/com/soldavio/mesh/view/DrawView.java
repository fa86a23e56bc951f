package com.soldavio.mesh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.soldavio.mesh.R;

/**
 * Draws the line that links two mesh nodes on the dashboard, from one node centre to the other,
 * in the coordinates of the layout it is added to.
 */
public class DrawView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStartX;
    private final float mStartY;
    private final float mEndX;
    private final float mEndY;

    public DrawView(Context context, float startX, float startY, float endX, float endY) {
        super(context);
        mStartX = startX;
        mStartY = startY;
        mEndX = endX;
        mEndY = endY;
        mPaint.setColor(ContextCompat.getColor(context, R.color.node_connect_line));
        mPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.node_connect_line_width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(mStartX, mStartY, mEndX, mEndY, mPaint);
    }
}
