/*
 * Records finger strokes into a single Path and redraws it with a round-capped black 12 px stroke.
 * onTouchEvent adds points to the path and invalidates the view, which leads to onDraw painting
 * the path again. The path is never reset here, so every stroke stays until the view is dropped.
 */
package rooh.com.learnlanguage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing canvas of the alphabet detail page: it draws the strokes a finger traces on it.
 */
public class CanvasView extends View {

    /**
     * One path collects every stroke drawn on this view.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(12f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new subpath, so a new stroke is not joined to the end of the
                // previous one.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Up, cancel and other actions return false. DOWN has to return true, or no MOVE
                // events would follow.
                return false;
        }
        // Schedules onDraw, so the stroke appears while the finger moves.
        invalidate();
        return true;
    }
}
