package com.ZenreTec.romanticosfotos;

/**
 * An object on the editor's canvas (the photo or a text) that can be selected, moved, scaled and
 * rotated. Its identificador is also its view id.
 */
public interface ObjetoEditorAcciones {

    int getIdentificador();

    float getX();

    float getY();

    int getWidth();

    int getHeight();

    double getAngulo();

    void rotar(double angulo);
}
