/*
 * Wraps a TextView as an editor object: the constructor takes the editor's next id as both
 * identificador and view id, and rotar stores the angle and also turns the view, so getAngulo
 * always reads back the last angle given to rotar.
 */
package com.ZenreTec.romanticosfotos;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text as a canvas object, as wide and high as its text.
 */
public class EdTextView extends TextView implements ObjetoEditorAcciones {

    private final int identificador;
    private double angulo = 0;

    public EdTextView(Editor editor) {
        super(editor);
        identificador = editor.getNextId();
        setId(identificador);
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
}
