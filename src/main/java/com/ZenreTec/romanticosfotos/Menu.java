package com.ZenreTec.romanticosfotos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The launcher screen: a button that asks the gallery for a photo and opens Editor with its file
 * path. Started again by Editor with "ad" = true, it asks for an interstitial ad.
 */
public class Menu extends Activity {

    private static final int ELEGIR_FOTO = 1;

    private Common c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu);

        c = new Common();
        c.inicializar(this);
        if (getIntent().getBooleanExtra("ad", false)) {
            c.cargarInterstitialOp(this);
        }

        findViewById(R.id.elegir).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent galeria = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galeria, ELEGIR_FOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ELEGIR_FOTO && resultCode == RESULT_OK && data != null) {
            Intent editor = new Intent(this, Editor.class);
            editor.putExtra("imagen", rutaDeFoto(data.getData()));
            startActivity(editor);
        }
    }

    /**
     * The file path behind the gallery's answer: the media store's DATA column for a content uri,
     * the path itself for a file uri.
     */
    private String rutaDeFoto(Uri uri) {
        String ruta = uri.getPath();
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ruta = cursor.getString(0);
            }
            cursor.close();
        }
        return ruta;
    }
}
