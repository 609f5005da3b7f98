/*
 * Drives the start of the app as a user would: the launcher, the gallery pick and the editor's
 * first layout, plus a cancelled pick.
 */
package com.ZenreTec.romanticosfotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 1: from the launcher through the gallery into Editor. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void pickedPhotoOpensCentredSelectedAndFramed() throws Exception {
        File foto = Arranque.foto(200, 100, Color.GREEN);
        Editor editor = Arranque.editorConFoto(foto);

        assertEquals(foto.getPath(), editor.getIntent().getStringExtra("imagen"));
        assertSame(editor.foto, editor.objetoSeleccionado);
        int ancho = editor.contenedor.getWidth();
        int alto = editor.contenedor.getHeight();
        // A centred 200 by 100 photo has its left at half the container's width minus 100 and its
        // top at half the height minus 50.
        assertEquals(ancho / 2 - 100, editor.foto.getX(), 0);
        assertEquals(alto / 2 - 50, editor.foto.getY(), 0);
        // The selection frame takes the photo's width and left edge.
        assertEquals(200, editor.cuadroSeleccion.getWidth());
        assertEquals(editor.foto.getX(), editor.cuadroSeleccion.getLeft(), 0);

        Bitmap pantalla = Arranque.pantalla(editor.contenedor);
        assertEquals(Color.GREEN, pantalla.getPixel(ancho / 2, alto / 2));
        // frame 1 over the picture's edge
        assertEquals(Arranque.colorDeMarco(1), pantalla.getPixel(2, 2));
    }

    @Test
    public void cancelledPickStaysOnMenu() throws Exception {
        // The gallery intent was already taken from the queue inside menuConFoto, so null here
        // means no editor was started.
        Menu menu = Arranque.menuConFoto(Arranque.foto(10, 10, Color.RED), Activity.RESULT_CANCELED);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
