package com.ZenreTec.romanticosfotos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * One drawing layer of the editor: the strokes a finger drew on it, all in one colour and width.
 * It draws only while the editor's tool is 1 (drawing) and otherwise leaves the touch to the views
 * below it.
 */
public class DrawView extends View {

    private final ArrayList<Path> trazos = new ArrayList<Path>();
    private Paint paint;
    private float strokewidth = 16;

    public DrawView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        nuevoPaint(Color.BLACK);
    }

    public void nuevoPaint(int color) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokewidth);
        invalidate();
    }

    public void setStrokewidth(float strokewidth) {
        this.strokewidth = strokewidth;
        paint.setStrokeWidth(strokewidth);
        invalidate();
    }

    public float getStrokewidth() {
        return strokewidth;
    }

    /**
     * Removes the last stroke. Returns false when the layer has none.
     */
    public boolean deshacerTrazo() {
        if (trazos.isEmpty()) {
            return false;
        }
        trazos.remove(trazos.size() - 1);
        invalidate();
        return true;
    }

    public void borrar() {
        trazos.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path trazo : trazos) {
            canvas.drawPath(trazo, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (((Editor) getContext()).getHerramienta() != 1) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A tap alone leaves a dot.
            Path trazo = new Path();
            trazo.moveTo(x, y);
            trazo.lineTo(x, y);
            trazos.add(trazo);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !trazos.isEmpty()) {
            trazos.get(trazos.size() - 1).lineTo(x, y);
        }
        invalidate();
        return true;
    }
}
