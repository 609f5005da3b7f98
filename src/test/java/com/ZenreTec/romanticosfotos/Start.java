package com.ZenreTec.romanticosfotos;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric: the launcher opens Menu, the gallery answers with the photo given
 * as -Dphoto, Editor opens and its screen is written as PNG to -Dshot. Plain `mvn test` does not
 * run it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Editor editor = Arranque.editorConFoto(new File(System.getProperty("photo")));
        Bitmap pantalla = Arranque.pantalla(editor.getWindow().getDecorView());
        File shot = new File(System.getProperty("shot"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            pantalla.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to " + shot.getAbsolutePath());
    }
}
