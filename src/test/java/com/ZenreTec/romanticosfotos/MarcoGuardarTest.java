/*
 * Checks background mode, the frame strip, saving to the "Painting Photo" folder under external
 * storage, sharing and the exit dialog, mostly through button clicks and pixels of the container
 * drawn to a bitmap. Interstitial requests are seen through Robolectric's log under the tag
 * Common.
 */
package com.ZenreTec.romanticosfotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Jobs 2, 3, 11, 12 and 13: background mode, frames, save, share, back to the menu. */
@RunWith(RobolectricTestRunner.class)
public class MarcoGuardarTest {

    private Editor editor;
    private File carpeta;

    @Before
    public void abrir() throws Exception {
        editor = Arranque.editorConFoto(Arranque.foto(200, 100, Color.GREEN));
        carpeta = new File(Environment.getExternalStorageDirectory(), "Painting Photo");
    }

    private void pulsar(int id) {
        editor.findViewById(id).performClick();
    }

    private int pixel(int x, int y) {
        return Arranque.pantalla(editor.contenedor).getPixel(x, y);
    }

    /**
     * True when any log entry under the tag Common starts with the request message naming the
     * given screen.
     */
    private boolean interstitialPedido(String por) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Common")) {
            if (item.msg.startsWith("interstitial requested by " + por)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backgroundModeShowsPhotoBehindWithoutObjectOrFrameMenu() throws Exception {
        editor = Arranque.editorDeFondo(Arranque.foto(50, 50, Color.BLUE));
        assertNull(editor.foto);
        assertTrue(editor.objetos.isEmpty());
        assertEquals(View.GONE, editor.findViewById(R.id.menuMarco).getVisibility());
        // A 50 by 50 blue photo still shows blue near both top corners, so the background spans
        // the container's width.
        assertEquals(Color.BLUE, pixel(10, 10));
        assertEquals(Color.BLUE, pixel(editor.contenedor.getWidth() - 10, 10));
    }

    @Test
    public void frameStripSetsHighlightsAndClearsTheFrame() {
        View tira = editor.findViewById(R.id.menuMarco);
        pulsar(R.id.marco);
        assertEquals(View.VISIBLE, tira.getVisibility());
        // Picking frame 7 closes the strip with GONE, draws frame 7's edge at the corner and
        // leaves the photo in the middle; the chosen button loses the top padding of 10 the others
        // keep.
        pulsar(R.id.marco7);
        assertEquals(View.GONE, tira.getVisibility());
        assertEquals(Arranque.colorDeMarco(7), pixel(2, 2));
        assertEquals(Color.GREEN, pixel(editor.contenedor.getWidth() / 2, editor.contenedor.getHeight() / 2));
        assertEquals(0, editor.findViewById(R.id.marco7).getPaddingTop());
        assertEquals(10, editor.findViewById(R.id.marco1).getPaddingTop());

        pulsar(R.id.marco);
        assertEquals(View.VISIBLE, tira.getVisibility());
        pulsar(R.id.nomarco);
        assertEquals(Color.WHITE, pixel(2, 2));
        // INVISIBLE here, not GONE, shows the no-frame choice left the strip open and this press
        // closed it.
        pulsar(R.id.marco);
        assertEquals(View.INVISIBLE, tira.getVisibility());
    }

    @Test
    public void saveWritesTheScreenAsPngThenAsksForAnAd() throws Exception {
        // One press writes exactly one saved_ file as wide as the container, holding the photo's
        // centre and frame 1's edge, then shows a toast and asks for an ad.
        pulsar(R.id.guardar);
        File[] guardadas = carpeta.listFiles();
        assertEquals(1, guardadas.length);
        assertTrue(guardadas[0].getName().matches("saved_\\d+\\.png"));
        byte[] bytes = Files.readAllBytes(guardadas[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(editor.contenedor.getWidth(), png.getWidth());
        assertEquals(Color.GREEN, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(Arranque.colorDeMarco(1), png.getPixel(2, 2));
        assertEquals("Picture saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(interstitialPedido("Editor"));
    }

    @Test
    public void saveErrorShowsItsToastAndReturnsNothing() throws Exception {
        // A plain file put at the folder's path makes saving fail, so guardarContenido returns the
        // empty string instead of a path.
        assertTrue(carpeta.createNewFile());
        assertEquals("", editor.guardarContenido());
        assertEquals("Error saving picutre", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesThenSendsThePng() {
        // Sharing saves first: the stream extra points to a file that exists in the save folder.
        pulsar(R.id.compartir);
        Intent enviar = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals("image/png", enviar.getType());
        Uri png = enviar.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(png.getPath()).isFile());
        assertEquals(carpeta.getPath(), new File(png.getPath()).getParent());
        String app = editor.getString(R.string.app_name);
        assertEquals(app, enviar.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins the shared and download strings, the app name and the store address
        // ending in the package name.
        assertEquals(editor.getString(R.string.compartido) + " " + app
                        + editor.getString(R.string.descargala)
                        + "https://play.google.com/store/apps/details?id=" + editor.getPackageName(),
                enviar.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Presses home, clicks the dialog button whose text is exactly boton and checks the editor
     * finishes and starts the menu with "ad" set; the exact comparison matters because
     * findViewsWithText also returns views whose text only contains the search text, ignoring
     * case, so "Save" would also find "Don't save".
     */
    private Intent salirCon(String boton) {
        pulsar(R.id.home);
        View raiz = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> encontrados = new ArrayList<View>();
        raiz.findViewsWithText(encontrados, boton, View.FIND_VIEWS_WITH_TEXT);
        for (View v : encontrados) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(boton)) {
                v.performClick();
            }
        }
        assertTrue(editor.isFinishing());
        Intent menu = shadowOf(editor).getNextStartedActivity();
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("ad", false));
        return menu;
    }

    @Test
    public void backAsksToSaveThenReturnsToMenuWhichAsksForAnAd() throws Exception {
        // Not saving leaves the folder uncreated; the menu started from the returned intent then
        // asks for its own ad.
        Intent menu = salirCon("Don't save");
        assertFalse(carpeta.exists());
        Robolectric.buildActivity(Menu.class, menu).setup();
        assertTrue(interstitialPedido("Menu"));

        // A fresh editor is opened because the first one is already finishing.
        editor = Arranque.editorConFoto(Arranque.foto(200, 100, Color.GREEN));
        salirCon("Save");
        assertEquals(1, carpeta.listFiles().length);
    }
}
