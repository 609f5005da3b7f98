package com.ZenreTec.romanticosfotos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part in tests and in Start: the phone's launcher, the gallery's answer and the screen.
 */
final class Arranque {

    private Arranque() {
    }

    /**
     * Starts the launcher activity as a phone's launcher would, presses its button and answers the
     * gallery's pick with the given file.
     */
    static Menu menuConFoto(File foto, int resultado) throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = contexto.getPackageManager()
                .getLaunchIntentForPackage(contexto.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class);
        Menu menu = (Menu) Robolectric.buildActivity(clase, lanzador).setup().get();
        menu.findViewById(R.id.elegir).performClick();
        ShadowActivity sombra = shadowOf(menu);
        Intent galeria = sombra.getNextStartedActivity();
        sombra.receiveResult(galeria, resultado, new Intent().setData(Uri.fromFile(foto)));
        return menu;
    }

    /** From the launcher to Editor, with the photo picked in the gallery. */
    static Editor editorConFoto(File foto) throws Exception {
        Intent intent = shadowOf(menuConFoto(foto, Activity.RESULT_OK)).getNextStartedActivity();
        return abrir(intent);
    }

    /** Editor started with "marco" = false: the photo as the container's background. */
    static Editor editorDeFondo(File foto) {
        return abrir(new Intent(RuntimeEnvironment.getApplication(), Editor.class)
                .putExtra("imagen", foto.getPath())
                .putExtra("marco", false));
    }

    static Editor abrir(Intent intent) {
        Editor editor = Robolectric.buildActivity(Editor.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A solid photo of the given size and colour, written as PNG. */
    static File foto(int ancho, int alto, int color) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File f = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** What the view shows, drawn as the screen would. */
    static Bitmap pantalla(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    /** One touch event on the view, with a finger at each (x, y) pair given. */
    static void tocar(View v, int accion, float... xy) {
        int dedos = xy.length / 2;
        MotionEvent.PointerProperties[] propiedades = new MotionEvent.PointerProperties[dedos];
        MotionEvent.PointerCoords[] puntos = new MotionEvent.PointerCoords[dedos];
        for (int i = 0; i < dedos; i++) {
            propiedades[i] = new MotionEvent.PointerProperties();
            propiedades[i].id = i;
            propiedades[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            puntos[i] = new MotionEvent.PointerCoords();
            puntos[i].x = xy[2 * i];
            puntos[i].y = xy[2 * i + 1];
            puntos[i].pressure = 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
        MotionEvent evento = MotionEvent.obtain(0, 0, accion, dedos, propiedades, puntos, 0, 0, 1, 1,
                0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(evento);
        evento.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A one-finger drag from (x0, y0) to (x1, y1), through its middle. */
    static void arrastrar(View v, float x0, float y0, float x1, float y1) {
        tocar(v, MotionEvent.ACTION_DOWN, x0, y0);
        tocar(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        tocar(v, MotionEvent.ACTION_MOVE, x1, y1);
        tocar(v, MotionEvent.ACTION_UP, x1, y1);
    }

    /** The colour of frame n's edge. */
    static int colorDeMarco(int n) {
        Context contexto = RuntimeEnvironment.getApplication();
        int id = contexto.getResources().getIdentifier("marco" + n, "drawable",
                contexto.getPackageName());
        return BitmapFactory.decodeResource(contexto.getResources(), id).getPixel(0, 0);
    }
}
