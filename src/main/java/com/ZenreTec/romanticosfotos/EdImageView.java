package com.ZenreTec.romanticosfotos;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The photo as a canvas object. It takes its bitmap's size, fitted into the container with the
 * bitmap's proportions, until a two-finger gesture gives it another.
 */
public class EdImageView extends ImageView implements ObjetoEditorAcciones {

    private final int identificador;
    private double angulo = 0;

    public EdImageView(Editor editor) {
        super(editor);
        identificador = editor.getNextId();
        setId(identificador);
        setAdjustViewBounds(true);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getIdentificador() {
        return identificador;
    }

    @Override
    public double getAngulo() {
        return angulo;
    }

    @Override
    public void rotar(double angulo) {
        this.angulo = angulo;
        setRotation((float) angulo);
    }

    /**
     * Draws the bitmap without filtering while a gesture runs.
     */
    public void setLow() {
        setFiltrado(false);
    }

    /**
     * Restores the filtered drawing once the gesture ends.
     */
    public void setOriginal() {
        setFiltrado(true);
    }

    private void setFiltrado(boolean filtrado) {
        Drawable d = getDrawable();
        if (d != null) {
            d.setFilterBitmap(filtrado);
            invalidate();
        }
    }
}
