/*
 * Checks drawing through the editor's buttons and touches on the container, judging each result by
 * pixels of the container drawn to a bitmap. Each test opens the editor on a 200 by 100 green
 * photo picked through the launcher; strokes are horizontal drags from x 60 to 260, so pixel x 150
 * lies in a stroke's middle, and white pixels there mean nothing was drawn.
 */
package com.ZenreTec.romanticosfotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4, 5, 6 and 10: draw, brush width, undo, clear. */
@RunWith(RobolectricTestRunner.class)
public class DibujoTest {

    private Editor editor;

    @Before
    public void abrir() throws Exception {
        editor = Arranque.editorConFoto(Arranque.foto(200, 100, Color.GREEN));
    }

    /**
     * Keeps the last DrawView among the container's children, the topmost layer since later
     * children draw over earlier ones; null when there is none.
     */
    private DrawView capaDeArriba() {
        DrawView capa = null;
        for (int i = 0; i < editor.contenedor.getChildCount(); i++) {
            if (editor.contenedor.getChildAt(i) instanceof DrawView) {
                capa = (DrawView) editor.contenedor.getChildAt(i);
            }
        }
        return capa;
    }

    private void trazo(float y) {
        Arranque.arrastrar(editor.contenedor, 60, y, 260, y);
    }

    private int pixel(int x, int y) {
        return Arranque.pantalla(editor.contenedor).getPixel(x, y);
    }

    private int color(int id) {
        return editor.getResources().getColor(id);
    }

    @Test
    public void swatchStartsLayerAndDragDrawsOnlyWithDrawingTool() {
        DrawView antes = capaDeArriba();
        // A colour swatch adds a new layer on top, so the topmost layer is no longer the one seen
        // before.
        editor.findViewById(R.id.azul_oscuro).performClick();
        assertNotSame(antes, capaDeArriba());
        trazo(60);
        assertEquals(color(R.color.azul_oscuro), pixel(150, 60));

        // With the text tool chosen the layer passes touches on, so the drag at height 120 leaves
        // white.
        editor.findViewById(R.id.texto).performClick();
        trazo(120);
        assertEquals(Color.WHITE, pixel(150, 120));
    }

    @Test
    public void brushCyclesWidthAndIconAndColoursKeepIt() {
        ImageView pincel = editor.findViewById(R.id.pincel);
        // Layers start at width 16, so the presses go on to 24, then 8, 16 and back to 24, the
        // icon following each width.
        float[] anchos = {24, 8, 16, 24};
        int[] iconos = {R.drawable.trazo_g, R.drawable.trazo_p, R.drawable.trazo_m, R.drawable.trazo_g};
        for (int i = 0; i < anchos.length; i++) {
            pincel.performClick();
            assertEquals(anchos[i], capaDeArriba().getStrokewidth(), 0);
            assertEquals(iconos[i], shadowOf(pincel.getDrawable()).getCreatedFromResId());
        }
        // The new red layer keeps width 24: a stroke at y 60 covers 48 to 72, so y 70 is red and y
        // 74 is white.
        editor.findViewById(R.id.rojo).performClick();
        trazo(60);
        assertEquals(color(R.color.rojo), pixel(150, 70));
        assertEquals(Color.WHITE, pixel(150, 74));
    }

    @Test
    public void undoRemovesLastStrokeThenTheEmptyLayer() {
        editor.findViewById(R.id.negro).performClick();
        DrawView capa = capaDeArriba();
        trazo(60);
        trazo(100);
        View deshacer = editor.findViewById(R.id.deshacer);

        // Undo takes the newest stroke first, so y 100 turns white while y 60 stays black.
        deshacer.performClick();
        assertEquals(Color.BLACK, pixel(150, 60));
        assertEquals(Color.WHITE, pixel(150, 100));
        deshacer.performClick();
        assertEquals(Color.WHITE, pixel(150, 60));
        assertSame(capa, capaDeArriba());
        // With no strokes left on the layer, this press removes the layer itself from the
        // container.
        deshacer.performClick();
        assertEquals(-1, editor.contenedor.indexOfChild(capa));
    }

    @Test
    public void binClearsDrawingsTextsAndFrameButKeepsPhoto() {
        editor.findViewById(R.id.texto).performClick();
        ((EditText) editor.findViewById(R.id.editText)).setText("Hola");
        editor.findViewById(R.id.ok).performClick();
        editor.findViewById(R.id.rojo).performClick();
        trazo(60);

        // After the bin four children remain, three checked by position: the photo, the event
        // container and the frame image, whose frame is cleared so the corner shows white while
        // the photo stays green at the centre.
        editor.findViewById(R.id.papelera).performClick();
        FrameLayout contenedor = editor.contenedor;
        assertEquals(4, contenedor.getChildCount());
        assertSame(editor.foto, contenedor.getChildAt(0));
        assertSame(editor.contenedorEventos, contenedor.getChildAt(1));
        assertEquals(R.id.frame_img, contenedor.getChildAt(2).getId());
        assertEquals(Color.WHITE, pixel(150, 60));
        assertEquals(Color.WHITE, pixel(2, 2));
        assertEquals(Color.GREEN, pixel(contenedor.getWidth() / 2, contenedor.getHeight() / 2));

        // The cleared layer still draws, and the removed text can no longer be tapped.
        trazo(60);
        assertEquals(color(R.color.rojo), pixel(150, 60));
        editor.findViewById(R.id.texto).performClick();
        // A tap at (5, 5), where the new text had been placed, now selects nothing, so the
        // selection frame is not in the container.
        Arranque.tocar(contenedor, MotionEvent.ACTION_DOWN, 5, 5);
        Arranque.tocar(contenedor, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(-1, contenedor.indexOfChild(editor.cuadroSeleccion));
    }

    @Test
    public void binInBackgroundModeKeepsTheBackground() throws Exception {
        editor = Arranque.editorDeFondo(Arranque.foto(50, 50, Color.BLUE));
        editor.findViewById(R.id.papelera).performClick();
        // In background mode there is no photo object, so one child fewer remains than with a
        // picked photo.
        assertEquals(3, editor.contenedor.getChildCount());
    }
}
