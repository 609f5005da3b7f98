/*
 * Checks the canvas objects through touches on the container: adding and editing a text, selecting
 * by tap, one-finger drag, two-finger move, scale and rotate, and the delete control. Events come
 * from Arranque.tocar, one pointer per coordinate pair.
 */
package com.ZenreTec.romanticosfotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Jobs 7, 8 and 9: text, select, move, scale, rotate, delete. */
@RunWith(RobolectricTestRunner.class)
public class ObjetosTest {

    /**
     * Pointer actions for the finger at index 1, the index shifted into the bits above
     * ACTION_POINTER_INDEX_SHIFT.
     */
    private static final int SEGUNDO_DEDO_ABAJO = MotionEvent.ACTION_POINTER_DOWN
            | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SEGUNDO_DEDO_ARRIBA = MotionEvent.ACTION_POINTER_UP
            | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private Editor editor;
    private EditText campo;

    @Before
    public void abrir() throws Exception {
        editor = Arranque.editorConFoto(Arranque.foto(200, 100, Color.GREEN));
        campo = editor.findViewById(R.id.editText);
    }

    /**
     * Adds a text through the text menu and returns it as the newest entry in the editor's object
     * list.
     */
    private EdTextView anadirTexto(String texto) {
        editor.findViewById(R.id.texto).performClick();
        campo.setText(texto);
        editor.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (EdTextView) editor.objetos.get(editor.objetos.size() - 1);
    }

    private void tocar(float x, float y) {
        Arranque.tocar(editor.contenedor, MotionEvent.ACTION_DOWN, x, y);
        Arranque.tocar(editor.contenedor, MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers: down at a and b, then b moves to c, then both lift. */
    private void dosDedos(float ax, float ay, float bx, float by, float cx, float cy) {
        View v = editor.contenedor;
        Arranque.tocar(v, MotionEvent.ACTION_DOWN, ax, ay);
        Arranque.tocar(v, SEGUNDO_DEDO_ABAJO, ax, ay, bx, by);
        Arranque.tocar(v, MotionEvent.ACTION_MOVE, ax, ay, bx, by);
        Arranque.tocar(v, MotionEvent.ACTION_MOVE, ax, ay, cx, cy);
        Arranque.tocar(v, SEGUNDO_DEDO_ARRIBA, ax, ay, cx, cy);
        Arranque.tocar(v, MotionEvent.ACTION_UP, ax, ay);
    }

    @Test
    public void textMenuAddsSelectsEditsAndRecoloursText() {
        editor.findViewById(R.id.texto).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.submenuTexto).getVisibility());
        LinearLayout fuentes = editor.findViewById(R.id.scrollTextFont);
        // Each of the eight font buttons must draw "Ag" differently from every earlier one,
        // compared pixel by pixel with sameAs.
        assertEquals(8, fuentes.getChildCount());
        ArrayList<Bitmap> muestras = new ArrayList<Bitmap>();
        for (int i = 0; i < 8; i++) {
            Bitmap muestra = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setTextSize(30);
            paint.setTypeface(((TextView) fuentes.getChildAt(i)).getTypeface());
            new Canvas(muestra).drawText("Ag", 5, 30, paint);
            for (Bitmap otra : muestras) {
                assertFalse("font " + (i + 1) + " repeats another", muestra.sameAs(otra));
            }
            muestras.add(muestra);
        }

        // Picking the fourth font and confirming adds a text in that typeface, selects it, puts
        // the selection frame in the container and closes the submenu.
        fuentes.getChildAt(3).performClick();
        campo.setText("Hola");
        editor.findViewById(R.id.ok).performClick();
        EdTextView texto = (EdTextView) editor.objetos.get(editor.objetos.size() - 1);
        assertEquals("Hola", texto.getText().toString());
        assertSame(((TextView) fuentes.getChildAt(3)).getTypeface(), texto.getTypeface());
        assertSame(texto, editor.objetoSeleccionado);
        assertSame(editor.contenedor, editor.cuadroSeleccion.getParent());
        assertEquals(View.GONE, editor.findViewById(R.id.submenuTexto).getVisibility());

        // Typing in the field after confirming still changes the selected text.
        campo.setText("Adios");
        assertEquals("Adios", texto.getText().toString());
        editor.findViewById(R.id.t_rojo).performClick();
        assertEquals(editor.getResources().getColor(R.color.rojo), texto.getCurrentTextColor());

        editor.findViewById(R.id.texto).performClick();
        editor.findViewById(R.id.no).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.submenuTexto).getVisibility());
    }

    @Test
    public void tapSelectsTopmostAndOneFingerDragMoves() {
        EdTextView texto = anadirTexto("Hola");
        // The text sits at the origin, so the drag from (5, 5) grabs it and moves it by (140,
        // 190), the selection frame following.
        Arranque.arrastrar(editor.contenedor, 5, 5, 145, 195);
        assertEquals(140, texto.getX(), 0);
        assertEquals(190, texto.getY(), 0);
        assertEquals(140, editor.cuadroSeleccion.getLeft());
        assertEquals(190, editor.cuadroSeleccion.getTop());

        float fotoX = editor.foto.getX();
        float fotoY = editor.foto.getY();
        // Each tap selects the object under it: first the photo near its corner, then the moved
        // text.
        tocar(fotoX + 5, fotoY + 5);
        assertSame(editor.foto, editor.objetoSeleccionado);
        tocar(145, 195);
        assertSame(texto, editor.objetoSeleccionado);
    }

    @Test
    public void twoFingersMoveScaleAndRotateThePhoto() {
        EdImageView foto = editor.foto;
        // x is the photo's left plus 50, so the expected left after the first move, x + 50 - 100,
        // equals the photo's starting left: fingers that have not moved must not move it.
        float x = foto.getX() + 50;
        float y = foto.getY() + 30;
        View v = editor.contenedor;
        Arranque.tocar(v, MotionEvent.ACTION_DOWN, x, y);
        // Filtering is off from the first finger down and back on once all fingers lift.
        assertFalse(foto.getDrawable().isFilterBitmap());
        Arranque.tocar(v, SEGUNDO_DEDO_ABAJO, x, y, x + 100, y);
        Arranque.tocar(v, MotionEvent.ACTION_MOVE, x, y, x + 100, y);
        assertEquals(x + 50 - 100, foto.getX(), 0);
        // The second finger swings from (x + 100, y) to (x + 100, y + 100), turning the line
        // between the fingers by 45 degrees, which both the photo and the selection frame take.
        Arranque.tocar(v, MotionEvent.ACTION_MOVE, x, y, x + 100, y + 100);
        Arranque.tocar(v, SEGUNDO_DEDO_ARRIBA, x, y, x + 100, y + 100);
        Arranque.tocar(v, MotionEvent.ACTION_UP, x, y);

        assertEquals(241, foto.getWidth());
        assertEquals(120, foto.getHeight());
        assertEquals(45, foto.getAngulo(), 0.001);
        assertEquals(45, foto.getRotation(), 0.001);
        assertTrue(foto.getDrawable().isFilterBitmap());
        assertEquals(45, editor.cuadroSeleccion.getRotation(), 0.001);
        assertEquals(241, editor.cuadroSeleccion.getWidth());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void twoFingersScaleTheTextSize() {
        EdTextView texto = anadirTexto("Hola");
        assertEquals(28, texto.getTextSize(), 0);
        dosDedos(5, 20, 105, 20, 205, 20);
        assertEquals(56, texto.getTextSize(), 0);
    }

    @Test
    public void deleteControlRemovesTextButIsNotOfferedForThePhoto() {
        EdTextView texto = anadirTexto("Hola");
        View cuadro = editor.cuadroSeleccion;
        // A point 3 pixels inside the frame's top right corner lies in the delete square; a second
        // finger goes down and up elsewhere before the first lifts, and the text must still leave
        // both the container and the object list.
        float x = cuadro.getRight() - 3;
        float y = cuadro.getTop() + 3;
        Arranque.tocar(editor.contenedor, MotionEvent.ACTION_DOWN, x, y);
        Arranque.tocar(editor.contenedor, SEGUNDO_DEDO_ABAJO, x, y, 300, 300);
        Arranque.tocar(editor.contenedor, SEGUNDO_DEDO_ARRIBA, x, y, 300, 300);
        Arranque.tocar(editor.contenedor, MotionEvent.ACTION_UP, x, y);
        assertNull(editor.contenedor.findViewById(texto.getIdentificador()));
        assertFalse(editor.objetos.contains(texto));

        EdImageView foto = editor.foto;
        // The photo gets no delete control, so after selecting it a tap at its top right corner
        // keeps it in the container and selected.
        tocar(foto.getX() + 5, foto.getY() + 5);
        tocar(foto.getX() + foto.getWidth() - 3, foto.getY() + 3);
        assertNotNull(editor.contenedor.findViewById(foto.getIdentificador()));
        assertSame(foto, editor.objetoSeleccionado);
    }
}
