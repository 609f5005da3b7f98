package com.ZenreTec.romanticosfotos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame drawn around the selected object, turned by the object's angle. For a text (not for
 * the photo) its top right corner is a delete control that calls Editor.borrarSeleccionado().
 * Every other touch goes on to the views below.
 */
public class SeleccionView extends View {

    private static final int LADO_BORRAR_DP = 24;

    private final Editor editor;
    private final boolean borrable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeleccionView(Context context, double angulo, Editor editor) {
        super(context);
        this.editor = editor;
        borrable = !editor.isfondo();
        setRotation((float) angulo);
        paint.setStrokeWidth(3);
    }

    /**
     * Side of the delete control: 24 dp, or less on a small object.
     */
    private float ladoBorrar() {
        float lado = LADO_BORRAR_DP * getResources().getDisplayMetrics().density;
        return Math.min(lado, Math.min(getWidth(), getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(30, 136, 229));
        canvas.drawRect(1, 1, w - 1, h - 1, paint);
        if (borrable) {
            float lado = ladoBorrar();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(198, 40, 40));
            canvas.drawRect(w - lado, 0, w, lado, paint);
            paint.setColor(Color.WHITE);
            canvas.drawLine(w - lado * 3 / 4, lado / 4, w - lado / 4, lado * 3 / 4, paint);
            canvas.drawLine(w - lado / 4, lado / 4, w - lado * 3 / 4, lado * 3 / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!borrable || event.getX() < getWidth() - ladoBorrar() || event.getY() > ladoBorrar()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            editor.borrarSeleccionado();
        }
        return true;
    }
}
