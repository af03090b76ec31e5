package com.linecorp.foodcam.android.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the focus frame where focus was asked, coloured by its state, and gives the camera that
 * place as a focus area.
 */
public class CameraFocusLayer extends View {
    /** Half the side of the focus area, in the camera's -1000..1000 coordinates. */
    private static final int FOCUS_AREA_HALF = 100;
    private static final int FRAME_HALF_PX = 60;

    private enum State { NONE, FOCUSING, SUCCESS, FAILED }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private State state = State.NONE;
    private Point focusPoint;

    public CameraFocusLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * Focus starts at the point on this view, or at its centre when the point is null.
     */
    public void autoFocus(Point displayPos) {
        focusPoint = displayPos != null ? new Point(displayPos) : new Point(getWidth() / 2, getHeight() / 2);
        state = State.FOCUSING;
        invalidate();
    }

    /**
     * The focus area around the focus point, mapped from this view to -1000..1000 and kept inside.
     */
    public Rect getFocusRect() {
        int x = 0;
        int y = 0;
        if (focusPoint != null && getWidth() > 0 && getHeight() > 0) {
            x = focusPoint.x * 2000 / getWidth() - 1000;
            y = focusPoint.y * 2000 / getHeight() - 1000;
        }
        x = Math.max(-1000 + FOCUS_AREA_HALF, Math.min(1000 - FOCUS_AREA_HALF, x));
        y = Math.max(-1000 + FOCUS_AREA_HALF, Math.min(1000 - FOCUS_AREA_HALF, y));
        return new Rect(x - FOCUS_AREA_HALF, y - FOCUS_AREA_HALF, x + FOCUS_AREA_HALF, y + FOCUS_AREA_HALF);
    }

    public void onAutoFocus(boolean success) {
        state = success ? State.SUCCESS : State.FAILED;
        invalidate();
    }

    public void clear() {
        state = State.NONE;
        focusPoint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == State.NONE || focusPoint == null) {
            return;
        }
        paint.setColor(state == State.SUCCESS ? Color.GREEN : state == State.FAILED ? Color.RED : Color.WHITE);
        canvas.drawRect(focusPoint.x - FRAME_HALF_PX, focusPoint.y - FRAME_HALF_PX,
                focusPoint.x + FRAME_HALF_PX, focusPoint.y + FRAME_HALF_PX, paint);
    }
}
