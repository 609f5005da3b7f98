/*
 * Runs a photo editor screen that stacks a photo, movable text labels and freehand drawing layers
 * inside one FrameLayout, contenedor, along with a frame image and a touch overlay. onCreate
 * builds the first drawing layer and binds every button, and a global layout listener then loads
 * the photo path from the intent, either as a movable EdImageView or as the container background,
 * depending on the "marco" extra. Touches on the overlay go to transformarImagen, which drags,
 * pinch-scales and rotates objetoSeleccionado. A plain tap selects the last-added object under the
 * finger through seleccionarObjeto, which rebuilds the SeleccionView box each time.
 * guardarContenido captures the whole container as a PNG file, and the share button and the exit
 * dialog both reuse it.
 */
package com.ZenreTec.romanticosfotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Editor extends Activity {

    /**
     * Field whose text and typeface are copied into each new label when OK is pressed; while a
     * label is selected, its watcher also copies each edit into that label.
     */
    private EditText editorTexto;

    private Context context;
    /**
     * Current drawing layer. Each brush or color press replaces it with a new DrawView added on
     * top, and undo falls back to the previous entry of listviews.
     */
    private DrawView view;
    /**
     * View whose background carries the chosen frame picture; the trash handler re-adds it above
     * the overlay.
     */
    private View frame_img;
    /**
     * Decoded bitmap of the chosen frame, or null when none is chosen; in this class it is only
     * tested for null, by the frame button after the strip closes.
     */
    private Bitmap bmpMarco;
    /**
     * Color of the last drawing color pressed, copied by the brush button into each layer it
     * creates; it keeps the int default until a color button runs.
     */
    private int color_actual;
    /**
     * Palette values read from color resources in onCreate and shared by the drawing buttons and
     * the text color buttons.
     */
    private int color_negro;
    private int color_gris;
    private int color_carne;
    private int color_marron;
    private int color_amarillo;
    private int color_naranja;
    private int color_rojo;
    private int color_rosa;
    private int color_morado;
    private int color_azul_claro;
    private int color_azul_oscuro;
    private int color_verde_claro;
    private int color_verde_oscuro;
    private int color_blanco;
    /**
     * The activity itself, used from inner listeners to start the share intent.
     */
    private Activity esta;
    /**
     * App label read from the application's label resource and placed in the share text; this
     * works only when the label is a string resource.
     */
    private String APP_NAME;

    /**
     * Package name appended to the share text.
     */
    private String PACKAGE_NAME;
    /**
     * Canvas FrameLayout that holds the photo, the touch overlay, the frame view, the drawing
     * layers, the labels and the selection box; its drawing cache is what gets saved.
     */
    FrameLayout contenedor;
    /**
     * Overlay that receives every touch for transformarImagen; addFotoLienzo and addTextoLienzo
     * raise it above the photo and the labels.
     */
    View contenedorEventos;
    /**
     * Object currently being moved or edited, or null; herramientaSeleccionar clears it.
     */
    ObjetoEditorAcciones objetoSeleccionado;
    /**
     * Folder on external storage where guardarContenido writes its PNG files.
     */
    private String RUTA_FOTOS;
    /**
     * Horizontal strip of frame thumbnails, toggled by the frame button.
     */
    private HorizontalScrollView lmenuMarco;
    private Common c;
    /**
     * Photo as a movable object. It is null until addFotoLienzo runs and stays null when the photo
     * is loaded as the background.
     */
    EdImageView foto;
    private boolean textoselect;
    private boolean mostrado;
    /**
     * Drawing layers in creation order; the last entry is the one that view points to, and undo
     * pops from the end.
     */
    private ArrayList<DrawView> listviews = new ArrayList<DrawView>();
    /**
     * Tool code returned by getHerramienta: the drawing buttons set 1, text handling sets 2, and
     * the photo and the frame menu set 3.
     */
    private int herramienta;
    /**
     * Size given to every new DrawView, computed once in onCreate from the screen metrics.
     */
    int width, height;
    /**
     * Index 1 to 20 of the highlighted frame thumbnail; it starts at 0, so no thumbnail is
     * highlighted before a pick.
     */
    private int marcosel;
    // TOUCH
    float mover_objeto_xini, mover_objeto_yini;
    /**
     * mover_objeto_* hold the object's position and mover_* the finger's position at ACTION_DOWN;
     * a one-finger drag places the object at the first plus the finger's offset from the second.
     */
    float mover_xini, mover_yini;
    /**
     * Gesture state: 0 before a gesture is recognised, 1 for a one-finger drag, 2 for a two-finger
     * pinch and rotate; finalizarAccion sets it back to 0.
     */
    int accion_iniciada = 0;
    /**
     * Guards the layout listener, which stays registered and runs on every layout pass, so the
     * photo is loaded only once.
     */
    public boolean fondoCargado = false;
    /**
     * Finger distance in pixels when the pinch began; scaling is measured against it.
     */
    double separacion_dedos = 0;
    /**
     * Angle of the selected object when the pinch began, read through getAngulo.
     */
    double rotacionOriginal;
    /**
     * Angle in degrees of the line between the two fingers when the pinch began.
     */
    double angulo_dedos = 0;
    /**
     * Current selection box. A new one is created on every redraw after the old one is removed
     * from the container.
     */
    SeleccionView cuadroSeleccion = null;
    /**
     * Width of the selected view when the pinch began; image scaling adds the change in finger
     * distance to it.
     */
    float widthOriginal;
    /**
     * Width-to-height ratio at the start of the pinch, used to derive the new height so the image
     * keeps its shape.
     */
    float proporcionOriginal;
    // FIN TOUCH
    // view_editor
    private ImageView texto;
    private ImageView pincel;
    private ImageView compartir;
    private ImageView deshacer;
    private ImageView stickers;
    private ImageView papelera;
    private ImageView marco;
    private ImageView negro;
    private ImageView gris;
    private ImageView carne;
    private ImageView marron;
    private ImageView amarillo;
    private ImageView naranja;
    private ImageView rojo;
    private ImageView rosa;
    private ImageView morado;
    private ImageView azul_oscuro;
    private ImageView azul_claro;
    private ImageView verde_oscuro;
    private ImageView verde_claro;
    private ImageView blanco;
    private ImageView guardar;

    /**
     * Text entry panel; the text button shows it together with the text color row, and ocultarTodo
     * hides both.
     */
    private LinearLayout submenu_text;
    private LinearLayout submenu_colores_texto;
    /**
     * Drawing color row; ocultarTodo always makes it visible again.
     */
    private LinearLayout submenu_colores;
    private TextView no_text;
    private TextView ok_text;
    /**
     * Text color buttons. Each one recolors the selected label and the editor field together, so a
     * later OK uses the same color.
     */
    private ImageView texto_negro;
    private ImageView texto_gris;
    private ImageView texto_carne;
    private ImageView texto_marron;
    private ImageView texto_amarillo;
    private ImageView texto_naranja;
    private ImageView texto_rojo;
    private ImageView texto_rosa;
    private ImageView texto_morado;
    private ImageView texto_azul_oscuro;
    private ImageView texto_azul_claro;
    private ImageView texto_verde_oscuro;
    private ImageView texto_verde_claro;
    private ImageView texto_blanco;

    /**
     * Movable objects in the order they were added, searched from last to first when a tap picks
     * what to select; the photo is included when it exists.
     */
    ArrayList<ObjetoEditorAcciones> objetos;

    /**
     * Text size in pixels captured at ACTION_DOWN on a label; pinch scaling multiplies it by the
     * finger-distance ratio.
     */
    float tamanyoInicial = 10;

    // menu_marco
    ImageView marco1;
    /**
     * Frame thumbnails; they are null until mostrarMenuMarco looks them up.
     */
    ImageView marco2;
    ImageView marco3;
    ImageView marco4;
    ImageView marco5;
    ImageView marco6;
    ImageView marco7;
    ImageView marco8;
    ImageView marco9;
    ImageView marco10;
    ImageView marco11;
    ImageView marco12;
    ImageView marco13;
    ImageView marco14;
    ImageView marco15;
    ImageView marco16;
    ImageView marco17;
    ImageView marco18;
    ImageView marco19;
    ImageView marco20;

    /**
     * Display names for the font strip. Entry i is drawn with the asset fuente(i+1).otf, so this
     * order must match the asset numbering.
     */
    private ArrayList<String> typefaceList;
    LinearLayout scrollTextFont;

    private static final int NUM_STICKERS = 10;
    /**
     * Counter behind getNextId, which pre-increments it, so the first id handed out is 126.
     */
    int contador_identificadores = 125;
    /**
     * Receives the first drawing layer in onCreate.
     */
    ArrayList<DrawView> drawViewsList = new ArrayList<DrawView>();
    public ImageView fondo;

    {
        // Instance initializer; it runs at construction, before onCreate, so the font list exists
        // when iniciaListaTextTypeface reads it.
        typefaceList = new ArrayList<String>(Arrays.asList("Boogaloo-Regular", "Cinnamon_cake",
                "DESIB", "Duckie", "Englebert-Regular", "Folks-Normal", "Grilcbto", "Happy Sans"));
        textoselect = false;
        mostrado = false;
    }

    /**
     * Stroke width given to new layers; each brush press advances it through 16, 24 and 8.
     */
    protected float stroke = 16;

    /**
     * Builds the editor: it reads the palette, creates the first drawing layer, leaves photo
     * placement to the layout callback and binds the menu handlers. Finally, when the "marco"
     * extra is true or absent, it opens the frame strip and picks the first frame.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_editor);

        c = new Common();
        c.inicializar(this);
        c.cargarBannerOp(this);

        context = Editor.this;

        esta = this;
        herramienta = 1;
        APP_NAME = context.getString(context.getApplicationInfo().labelRes);
        PACKAGE_NAME = context.getPackageName();
        // Saved pictures go to a fixed folder directly under the external storage root.
        RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath() + "/Painting Photo";

        objetos = new ArrayList<ObjetoEditorAcciones>();

        color_negro = context.getResources().getColor(R.color.negro);
        color_gris = context.getResources().getColor(R.color.gris);
        color_carne = context.getResources().getColor(R.color.carne);
        color_marron = context.getResources().getColor(R.color.marron);
        color_amarillo = context.getResources().getColor(R.color.amarillo);
        color_naranja = context.getResources().getColor(R.color.naranja);
        color_rojo = context.getResources().getColor(R.color.rojo);
        color_rosa = context.getResources().getColor(R.color.rosa);
        color_morado = context.getResources().getColor(R.color.morado);
        color_azul_claro = context.getResources().getColor(R.color.azul_claro);
        color_azul_oscuro = context.getResources().getColor(R.color.azul_oscuro);
        color_verde_claro = context.getResources().getColor(R.color.verde_claro);
        color_verde_oscuro = context.getResources().getColor(R.color.verde_oscuro);
        color_blanco = context.getResources().getColor(R.color.blanco);

        // Screen metrics set the drawing layer size; for example, a 1080x1920 screen gives layers
        // of 1080x1248, since 1920 * 0.65 = 1248.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        width = displaymetrics.widthPixels;
        height = (int) (displaymetrics.heightPixels * 0.65f);

        view = new DrawView(Editor.this, width, height);

        listviews.add(view);

        frame_img = findViewById(R.id.frame_img);
        contenedor = findViewById(R.id.contenedor);
        contenedorEventos = findViewById(R.id.eventos);

        lmenuMarco = findViewById(R.id.menuMarco);

        // The container's size is known only after layout, so photo placement waits for this
        // callback.
        contenedor.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Cambiar al fondo seleccionado
                        if (!fondoCargado) {
                            fondoCargado = true;

                            // First let's get the width and height of the view
                            int width = contenedor.getWidth();
                            int height = contenedor.getHeight();

                            // Path of the photo to edit, taken from the "imagen" extra; both
                            // branches below build a file Uri from it.
                            img = getIntent().getStringExtra("imagen");

                            // When the "marco" extra is true or missing, the photo becomes a
                            // movable object; when it is false, the photo fills the container
                            // background and cannot be selected.
                            if (getIntent().getBooleanExtra("marco", true)) {

                                addFotoLienzo(img);

                                // Integer division centres the photo using its size, measured and
                                // laid out here since its first layout pass has not run yet; then
                                // the frame is drawn there. For example, a 1080 px container and a
                                // 600 px photo give x = 240.
                                foto.measure(
                                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                                foto.layout(0, 0, foto.getMeasuredWidth(), foto.getMeasuredHeight());
                                foto.setX(width / 2 - foto.getWidth() / 2);
                                foto.setY(height / 2 - foto.getHeight() / 2);
                                // addFotoLienzo already selected the photo at its old place;
                                // selecting it again rebuilds the box around the centred position.
                                seleccionarObjeto(foto);

                            } else {
                                Uri uriFoto = Uri.fromFile(new File(img));
                                try {
                                    // If the load fails, the error is only logged and the
                                    // container keeps its previous background.
                                    Bitmap bmpFoto = MediaStore.Images.Media.getBitmap(
                                            getContentResolver(), uriFoto);

                                    BitmapDrawable background = new BitmapDrawable(getResources(),
                                            bmpFoto);
                                    contenedor.setBackgroundDrawable(background);

                                } catch (IOException e) {
                                    Log.e("", "aaa: Error al cargar la foto en el editor desde la uri \""
                                            + img + " \". " + e.toString());
                                }

                            }

                        }
                    }
                });

        // The first drawing layer is added during onCreate, so it sits above the children inflated
        // from the layout; the photo added later at index 0 goes beneath everything.
        contenedor.addView(view);
        drawViewsList.add(view);

        // Textos
        editorTexto = findViewById(R.id.editText);
        // Edits the selected label live. Only when a label is selected is each change copied into
        // it, and the selection box is then rebuilt to fit the new size.
        editorTexto.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (objetoSeleccionado instanceof EdTextView) {
                    EdTextView etv = (EdTextView) objetoSeleccionado;
                    etv.setText(editorTexto.getText().toString());
                    // measure(0, 0) passes the UNSPECIFIED spec, whose value is 0, so the label
                    // works out its natural size for the new text.
                    etv.measure(0, 0);
                    Log.d("", "aaa:" + etv.getWidth());

                    redibujarCuadroSeleccion();

                }

            }
        });

        contenedorEventos.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The return value tells Android whether this overlay handled the event;
                // transformarImagen returns false on ACTION_UP and in some MOVE cases.
                return transformarImagen(v, event);
            }
        });

        submenu_text = findViewById(R.id.submenuTexto);
        submenu_colores_texto = findViewById(R.id.text_colors);
        submenu_colores = findViewById(R.id.colores);

        scrollTextFont = findViewById(R.id.scrollTextFont);
        iniciaListaTextTypeface();

        ok_text = findViewById(R.id.ok);
        // OK builds a new label from the field's text, typeface and color every time, so pressing
        // it twice adds two labels.
        ok_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                EdTextView texto = new EdTextView(Editor.this);
                submenu_text.setVisibility(View.GONE);

                texto.setText(editorTexto.getText());
                texto.setTypeface(editorTexto.getTypeface());

                // Takes the field's default text color, which the text color buttons set.
                texto.setTextColor(editorTexto.getTextColors().getDefaultColor());

                // addTextoLienzo puts the label into the container and objetos; seleccionarObjeto
                // then draws its box and copies its text back into the field.
                addTextoLienzo(texto);

                seleccionarObjeto(texto);

            }
        });

        no_text = findViewById(R.id.no);
        no_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ocultarTodo();

            }
        });

        // Menú
        texto = findViewById(R.id.texto);
        // Toggles the text panel. Opening sets herramienta to 2 and swaps the color row for the
        // panel; closing goes through ocultarTodo and leaves herramienta at 3.
        texto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (submenu_text.getVisibility() == View.VISIBLE) {
                    ocultarTodo();
                    herramienta = 3;

                } else {
                    herramienta = 2;
                    ocultarTodo();
                    // ocultarTodo has just made the color row visible, so it is hidden again here;
                    // swapping the order would show both rows.
                    submenu_colores.setVisibility(View.GONE);
                    submenu_text.setVisibility(View.VISIBLE);
                    submenu_colores_texto.setVisibility(View.VISIBLE);
                }
            }
        });

        pincel = findViewById(R.id.pincel);
        // Each press starts a fresh layer in the current color and stroke, then advances the
        // stroke. The width check reads back the value just set from stroke, so presses cycle 16,
        // 24, 8, 16, and the new layer draws with the advanced width.
        pincel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ocultarTodo();
                // Clears the selection and its box, so a later drag draws instead of carrying an
                // old object along.
                herramientaSeleccionar();

                view = new DrawView(Editor.this, width, height);
                view.setStrokewidth(stroke);
                view.nuevoPaint(color_actual);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);
                textoselect = false;

                // Alterna el grosor del trazo: mediano -> grande -> pequeño
                if (view.getStrokewidth() == 16) {
                    pincel.setImageResource(R.drawable.trazo_g);
                    stroke = 24;
                    view.setStrokewidth(24);
                } else if (view.getStrokewidth() == 24) {
                    pincel.setImageResource(R.drawable.trazo_p);
                    stroke = 8;
                    view.setStrokewidth(8);
                } else {
                    pincel.setImageResource(R.drawable.trazo_m);
                    stroke = 16;
                    view.setStrokewidth(16);
                }
            }
        });

        compartir = findViewById(R.id.compartir);
        // Saves first and then shares that file; an empty path from guardarContenido means the
        // save failed, and nothing is sent.
        compartir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textoselect = false;
                String nImg = guardarContenido();
                if (nImg.equals("")) {
                    return;
                }

                // A file Uri points the receiving app at the saved PNG; the raw path also goes in
                // the "archivo" extra.
                Uri imagen = Uri.parse("file://" + nImg);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/png");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name));
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.compartido) + " " + APP_NAME
                                + getString(R.string.descargala)
                                + "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME);
                sendIntent.putExtra(Intent.EXTRA_STREAM, imagen);

                sendIntent.putExtra("archivo", nImg);

                // Started for a result with request code 1.
                esta.startActivityForResult(sendIntent, 1);
            }
        });

        deshacer = findViewById(R.id.deshacer);
        deshacer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // deshacerTrazo() is called first on every press. Only when it returns false and
                // layers remain is the whole current layer removed, and the previous layer then
                // becomes current. If the stack empties, view keeps pointing at the removed layer.
                if (view.deshacerTrazo() || listviews.size() <= 0) {

                } else {
                    contenedor.removeView(view);
                    listviews.remove(listviews.size() - 1);
                    if (listviews.size() > 0) {
                        view = listviews.get(listviews.size() - 1);
                    }
                }
            }
        });

        papelera = findViewById(R.id.papelera);
        papelera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                textoselect = false;
                ocultarTodo();
                // The selection box is removed before the rebuild, so no stale box is re-added.
                herramientaSeleccionar();
                view.borrar();
                // The container is rebuilt in z-order: photo (none in background mode) at the
                // bottom, touch overlay above it, frame image, then the cleared current drawing
                // layer on top. Texts and the other layers leave the container, objetos and
                // listviews alike.
                contenedor.removeAllViews();
                objetos.clear();
                listviews.clear();
                listviews.add(view);
                if (foto != null) {
                    contenedor.addView(foto);
                    objetos.add(foto);
                }
                contenedor.addView(contenedorEventos);
                contenedor.addView(frame_img);
                contenedor.addView(view);
                frame_img.setBackgroundResource(R.drawable.transparente);

            }
        });

        ImageView home = findViewById(R.id.home);
        // Reuses the back-press dialog, so the home button asks whether to save first.
        home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView guardar = findViewById(R.id.guardar);
        // Saves the canvas; the returned path is dropped, and the toast is the only feedback.
        guardar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                guardarContenido();
                c.cargarInterstitialOp(Editor.this);
            }
        });

        marco = findViewById(R.id.marco);
        marco.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // herramienta is set to 3 before either branch, so opening the strip also switches
                // the tool.
                herramienta = 3;

                // Closing the frame menu with no frame chosen puts herramienta back to 1. Choosing
                // a frame keeps 3. A thumbnail hides the strip, so the next press opens it again.
                if (lmenuMarco.getVisibility() == View.VISIBLE) {
                    ocultarTodo();

                    lmenuMarco.setVisibility(View.INVISIBLE);

                    if (bmpMarco == null) {
                        herramienta = 1;
                    }
                } else {
                    ocultarTodo();

                    lmenuMarco.setVisibility(View.VISIBLE);
                    // mostrarMenuMarco repeats the lookups and rebinds every thumbnail listener on
                    // each opening.
                    mostrarMenuMarco();
                }

            }
        });

        negro = findViewById(R.id.negro);
        // Each drawing color button follows one pattern: it creates a new top layer, makes drawing
        // the tool, hides the panels, resets the icons, then gives the new layer the color and the
        // current stroke. Earlier strokes keep their colors because they live on earlier layers.
        negro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view = new DrawView(Editor.this, width, height);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);

                ocultarTodo();
                limpiarColores();

                view.nuevoPaint(color_negro);
                view.setStrokewidth(stroke);

                color_actual = color_negro;

                mostrado = false;
                negro.setImageResource(R.drawable.negro);
            }
        });

        texto_negro = findViewById(R.id.t_negro);
        // Acts only when a label is selected; with the photo or nothing selected, the press does
        // nothing.
        texto_negro.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_negro);
                    editorTexto.setTextColor(color_negro);
                }
            }
        });

        blanco = findViewById(R.id.blanco);
        // Same new-layer pattern as the black button, with white paint.
        blanco.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                view = new DrawView(Editor.this, width, height);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);

                ocultarTodo();
                limpiarColores();

                view.nuevoPaint(color_blanco);
                color_actual = color_blanco;
                view.setStrokewidth(stroke);

                mostrado = false;
                blanco.setImageResource(R.drawable.blanco);
            }
        });

        texto_blanco = findViewById(R.id.t_blanco);
        texto_blanco.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_blanco);
                    editorTexto.setTextColor(color_blanco);

                }

            }
        });

        amarillo = findViewById(R.id.amarillo);
        // Same new-layer pattern, with yellow paint.
        amarillo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                view = new DrawView(Editor.this, width, height);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);

                ocultarTodo();
                limpiarColores();

                view.nuevoPaint(color_amarillo);
                color_actual = color_amarillo;
                view.setStrokewidth(stroke);

                mostrado = false;
                amarillo.setImageResource(R.drawable.amarillo);
            }
        });

        texto_amarillo = findViewById(R.id.t_amarillo);
        texto_amarillo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_amarillo);
                    editorTexto.setTextColor(color_amarillo);
                }

            }
        });

        rojo = findViewById(R.id.rojo);
        // Same new-layer pattern, with red paint.
        rojo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                view = new DrawView(Editor.this, width, height);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);

                ocultarTodo();
                limpiarColores();

                view.nuevoPaint(color_rojo);
                color_actual = color_rojo;
                view.setStrokewidth(stroke);

                mostrado = false;
                rojo.setImageResource(R.drawable.rojo);
            }
        });

        texto_rojo = findViewById(R.id.t_rojo);
        texto_rojo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_rojo);
                    editorTexto.setTextColor(color_rojo);

                }

            }
        });

        rosa = findViewById(R.id.rosa);
        // Same new-layer pattern, with pink paint.
        rosa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                view = new DrawView(Editor.this, width, height);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);

                ocultarTodo();
                limpiarColores();

                view.nuevoPaint(color_rosa);
                color_actual = color_rosa;
                view.setStrokewidth(stroke);

                mostrado = false;
                rosa.setImageResource(R.drawable.rosa);
            }
        });

        texto_rosa = findViewById(R.id.t_rosa);
        texto_rosa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_rosa);
                    editorTexto.setTextColor(color_rosa);

                }

            }
        });

        morado = findViewById(R.id.morado);
        // Same new-layer pattern, with purple paint.
        morado.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                view = new DrawView(Editor.this, width, height);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);

                ocultarTodo();
                limpiarColores();

                view.nuevoPaint(color_morado);
                color_actual = color_morado;
                view.setStrokewidth(stroke);

                mostrado = false;
                morado.setImageResource(R.drawable.morado);
            }
        });

        texto_morado = findViewById(R.id.t_morado);
        texto_morado.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_morado);
                    editorTexto.setTextColor(color_morado);

                }

            }
        });

        azul_oscuro = findViewById(R.id.azul_oscuro);
        // Same new-layer pattern, with dark blue paint.
        azul_oscuro.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                view = new DrawView(Editor.this, width, height);
                listviews.add(view);

                herramienta = 1;

                contenedor.addView(view);

                ocultarTodo();
                limpiarColores();

                view.nuevoPaint(color_azul_oscuro);
                color_actual = color_azul_oscuro;
                view.setStrokewidth(stroke);

                mostrado = false;
                azul_oscuro.setImageResource(R.drawable.azulosc);
            }
        });

        texto_azul_oscuro = findViewById(R.id.t_azul_oscuro);
        texto_azul_oscuro.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_azul_oscuro);
                    editorTexto.setTextColor(color_azul_oscuro);

                }

            }
        });

        texto_verde_claro = findViewById(R.id.t_verde_claro);
        // Recolors the selected label and the field, like the other text color buttons.
        texto_verde_claro.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (objetoSeleccionado instanceof EdTextView) {
                    ((EdTextView) objetoSeleccionado).setTextColor(color_verde_claro);
                    editorTexto.setTextColor(color_verde_claro);

                }

            }
        });

        // The order matters here. marco.performClick() runs mostrarMenuMarco(), which is what looks
        // up marco1 and binds its listener. Until that runs, marco1 is null, so it must come before
        // marco1.performClick().
        if (getIntent().getBooleanExtra("marco", true)) {
            // performClick runs the frame button's listener at once, on this thread, so the
            // thumbnails are bound by the next line.
            marco.performClick();
            marco1.performClick();
        }

    } // cierre create

    /**
     * Fills the font strip with one TextView per name, each drawn in its own font so the name
     * previews it. Fonts load from assets by list position, starting at fuente1.otf.
     */
    private void iniciaListaTextTypeface() {
        // Clearing first means a second call rebuilds the strip instead of adding duplicate
        // entries.
        scrollTextFont.removeAllViews();

        for (int i = 0; i < typefaceList.size(); i++) {
            TextView iv = new TextView(this);

            String nombre = typefaceList.get(i);
            String nombrefind = "fuente" + (i + 1) + ".otf";

            iv.setText(nombre);
            iv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.textsize));

            Typeface tpf = Typeface.createFromAsset(getAssets(), nombrefind);
            iv.setTypeface(tpf);
            iv.setTextColor(color_negro);
            scrollTextFont.addView(iv);

            // The anonymous listener keeps its own typeface through setTypeFace, which returns the
            // listener itself so it can be passed straight to setOnClickListener.
            iv.setOnClickListener(new OnClickListener() {
                Typeface tpf;

                @Override
                public void onClick(View v) {

                    // Only the editor field changes; the font reaches a label when OK creates one,
                    // not the label that is currently selected.
                    editorTexto.setTypeface(tpf);

                }

                public OnClickListener setTypeFace(Typeface tpf) {
                    this.tpf = tpf;
                    return this;
                }

            }.setTypeFace(tpf));

        }

    }

    /**
     * Set at ACTION_DOWN when the finger lands outside the selected object. While it is true,
     * every ACTION_MOVE is swallowed, so that touch can end only in the tap check on ACTION_UP.
     */
    private boolean ignorarEvento;

    /**
     * Writes the container as it is drawn to a new PNG file and returns its path, or an empty
     * string when an I/O error occurs.
     */
    public String guardarContenido() {

        // Clears the selection first, so the selection box is removed and does not appear in the
        // saved picture.
        herramientaSeleccionar();
        contenedor.setDrawingCacheEnabled(true);
        // The drawing cache gives the whole container as one bitmap, with the frame, layers and
        // labels included.
        Bitmap bm = contenedor.getDrawingCache();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 95 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 95, bytes);

        // The file name uses the current time in milliseconds, so saves made a millisecond apart
        // get different names. The folder is made first when missing: if it still cannot be
        // written, createNewFile throws, the error toast shows and "" is returned.
        String rutaFoto = RUTA_FOTOS + File.separator + "saved_"
                + System.currentTimeMillis() + ".png";

        String res = "";

        new File(RUTA_FOTOS).mkdirs();
        File f = new File(rutaFoto);
        try {
            f.createNewFile();
            FileOutputStream fo;

            fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            res = rutaFoto;

            Toast.makeText(Editor.this, "Picture saved!", Toast.LENGTH_LONG)
                    .show();
            // Asks the media scanner to index the new file so gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(Editor.this, new String[]{res},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (IOException e1) {
            Toast.makeText(Editor.this, "Error saving picutre",
                    Toast.LENGTH_LONG).show();
        }

        return res;

    }

    /**
     * Drops the selection and removes its box from the container; cuadroSeleccion still refers to
     * the removed view.
     */
    public void herramientaSeleccionar() {
        objetoSeleccionado = null;
        if (cuadroSeleccion != null) {
            contenedor.removeView(cuadroSeleccion);
        }

    }

    /**
     * Resets the drawing color buttons to their plain icons before the pressed one sets its own.
     */
    private void limpiarColores() {

        negro.setImageResource(R.drawable.negro);
        amarillo.setImageResource(R.drawable.amarillo);
        rojo.setImageResource(R.drawable.rojo);
        rosa.setImageResource(R.drawable.rosa);
        morado.setImageResource(R.drawable.morado);
        azul_oscuro.setImageResource(R.drawable.azulosc);
        blanco.setImageResource(R.drawable.blanco);

    }

    /**
     * Touch state machine for the overlay. DOWN records start points for the selected object. MOVE
     * chooses between a drag, once one finger has moved far enough, and a pinch, once a second
     * finger appears first; it then moves, scales and rotates. UP either selects a tapped object
     * or ends the gesture.
     */
    public boolean transformarImagen(View v, MotionEvent event) {
        // Pointer 0 coordinates are relative to the overlay and are compared directly with object
        // positions inside contenedor.
        float pointX = event.getX(0);
        float pointY = event.getY(0);

        // Secondary pointer down and up events carry a pointer index in getAction(), so they match
        // no case and return false; the pinch is picked up on the next ACTION_MOVE through
        // getPointerCount.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // With nothing selected, DOWN is consumed without recording anything, so the later
                // UP can still run the tap check.
                if (objetoSeleccionado == null) {
                    return true;
                }

                if (objetoSeleccionado instanceof EdTextView) {
                    tamanyoInicial = ((EdTextView) objetoSeleccionado).getTextSize();
                    herramienta = 2;
                }

                mover_xini = pointX;
                mover_yini = pointY;

                View comprobaciones = (View) objetoSeleccionado;
                // The hit test uses the axis-aligned box from the object's position and size, not
                // any rotation applied through rotar.
                if (pointX < comprobaciones.getX() || pointY < comprobaciones.getY()
                        || pointX > comprobaciones.getX() + comprobaciones.getWidth()
                        || pointY > comprobaciones.getY() + comprobaciones.getHeight()) {
                    // Evento fuera del objeto
                    ignorarEvento = true;
                    return true;
                }

                ignorarEvento = false;

                if (objetoSeleccionado instanceof EdImageView) {
                    // Bajar calidad
                    imgsToLow();
                    herramienta = 3;
                }

                View objeto = (View) objetoSeleccionado;
                mover_objeto_xini = objeto.getX();
                mover_objeto_yini = objeto.getY();

                // The box is removed while the gesture runs; finalizarAccion re-selects the
                // object, which draws the box again at the new place.
                contenedor.removeView(cuadroSeleccion);

                break;
            case MotionEvent.ACTION_UP:
                if (accion_iniciada == 0) {
                    // La acción no se ha iniciado, hay que comprobar si estoy
                    // pisando otro objeto
                    // La acción no iniciada implica que solo hay 1 dedo
                    // apretando
                    // Comprobar si estoy pisando otro objeto en la posición
                    // actual
                    for (int i = objetos.size() - 1; i >= 0; i--) {
                        ObjetoEditorAcciones otemp = objetos.get(i);
                        float tx = otemp.getX();
                        float ty = otemp.getY();
                        int tw = otemp.getWidth();
                        int th = otemp.getHeight();
                        if (tx < pointX && ty < pointY && tw + tx > pointX && th + ty > pointY) {
                            // He encontrado uno pisado, lo selecciono
                            seleccionarObjeto(otemp);
                            finalizarAccion();
                            return false;
                        }
                    }

                }

                finalizarAccion();
                return false;

            case MotionEvent.ACTION_MOVE:

                if (ignorarEvento) {
                    return true;
                }

                // Once a pinch is active, dropping to one finger stops all movement until UP
                // resets the state, so the object does not jump to the remaining finger.
                if (accion_iniciada == 2 && event.getPointerCount() < 2) {
                    return false;
                }

                if (accion_iniciada == 0) {
                    if (event.getPointerCount() == 2) {
                        // He detectado un segundo dedo
                        accion_iniciada = 2;

                        // Calculamos la separación y el ángulo entre los dos
                        // dedos.
                        float x = (event.getX(0) - event.getX(1));
                        float y = (event.getY(0) - event.getY(1));
                        // Initial finger distance; for example, fingers 300 px apart horizontally
                        // and 400 px vertically give 500.
                        separacion_dedos = Math.sqrt(x * x + y * y);

                        // atan2(x, y) takes x first, so the angle is measured from the vertical
                        // axis; the call in the pinch step uses the same order, so the two
                        // readings agree.
                        double inRads = Math.atan2(x, y);
                        angulo_dedos = Math.toDegrees(inRads);

                        if (objetoSeleccionado != null) {
                            rotacionOriginal = objetoSeleccionado.getAngulo();
                            // Necesito tanto el width como la proporcion
                            // width/height
                            View viewSeleccionado = (View) objetoSeleccionado;
                            widthOriginal = viewSeleccionado.getWidth();
                            proporcionOriginal = widthOriginal
                                    / viewSeleccionado.getHeight();
                        }

                    } else {
                        float despx = pointX - mover_xini;
                        float despy = pointY - mover_yini;
                        // A drag starts after moving more than a fifteenth of the container width;
                        // this is integer division, so a 1080 px container gives 72 px, and
                        // smaller jitters still count as a tap.
                        if (Math.sqrt(despx * despx + despy * despy) > (contenedor
                                .getWidth() / 15)) {
                            accion_iniciada = 1;
                        }
                    }
                }
                if (((accion_iniciada == 1) || accion_iniciada == 2) && objetoSeleccionado != null) {
                    // Mover uno de los objetos
                    View objeto2 = (View) objetoSeleccionado;
                    if (event.getPointerCount() == 2) {
                        // Posiciono el objeto en la media entre los dos
                        // pointers
                        // Obtengo el segundo punto
                        float pointX2 = event.getX(1);
                        float pointY2 = event.getY(1);

                        // Calculo la mitad
                        float puntoX = pointX + (pointX2 - pointX) / 2;
                        float puntoY = pointY + (pointY2 - pointY) / 2;

                        puntoX -= objeto2.getWidth() / 2;
                        puntoY -= objeto2.getHeight() / 2;

                        objeto2.setX(puntoX);
                        objeto2.setY(puntoY);
                    } else {

                        float despx = pointX - mover_xini;
                        float despy = pointY - mover_yini;

                        if (objeto2 != null) {

                            // The position is clamped so that x stays between -width and the
                            // overlay width, and y likewise. The object can be pushed almost fully
                            // off one side but no farther. For example, width 200, start x 50 and
                            // a drag of -400 gives max(-200, -350) = -200.
                            // Si se sale del margen, coloco el margen
                            int posFinalx = Math.max(-objeto2.getWidth(),
                                    (int) (mover_objeto_xini + despx));
                            int posFinaly = Math.max(-objeto2.getHeight(),
                                    (int) (mover_objeto_yini + despy));

                            // The upper bound is the overlay's size, so the object's left or top
                            // edge can reach the far side but go no further.
                            posFinalx = Math.min(v.getWidth(), posFinalx);
                            posFinaly = Math.min(v.getHeight(), posFinaly);

                            objeto2.setX(posFinalx);
                            objeto2.setY(posFinaly);

                        }
                    }
                }

                if (accion_iniciada == 2) {
                    if (event.getPointerCount() == 1)
                        return false; // No usa accion de dos dedos.

                    // Separación entre los dos puntos.
                    float x;
                    float y;

                    x = event.getX(0) - event.getX(1);
                    y = event.getY(0) - event.getY(1);

                    double tmp_separacion = Math.sqrt(x * x + y * y);
                    // Signed change in finger distance; it is negative when the fingers close.
                    double dif_separacion = tmp_separacion - separacion_dedos;

                    View viewSeleccionado = (View) objetoSeleccionado;
                    if (viewSeleccionado instanceof EdImageView) {
                        herramienta = 3;
                        // The width grows by the raw change in distance, not by a ratio: a width
                        // of 300 with fingers 60 px farther apart gives 360, and the height
                        // becomes 360 / 1.5 = 240.
                        double nuevoWidth = (widthOriginal + dif_separacion);
                        // New FrameLayout.LayoutParams carry no margins; the object's place comes
                        // from setX and setY, which this does not touch.
                        viewSeleccionado.setLayoutParams(new FrameLayout.LayoutParams(
                                (int) nuevoWidth, (int) (nuevoWidth / proporcionOriginal)));
                    }
                    if (viewSeleccionado instanceof EdTextView) {
                        // Text scales by the ratio of distances: 40 px text with fingers moving
                        // from 200 to 300 apart gives 40 * 300 / 200 = 60 px, and the int cast
                        // drops any fraction.
                        herramienta = 2;

                        ((EdTextView) viewSeleccionado)
                                .setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (tamanyoInicial * ((separacion_dedos + dif_separacion) / separacion_dedos)));
                    }

                    float x1 = event.getX(0) - event.getX(1);
                    float y1 = event.getY(0) - event.getY(1);

                    // Angulo en el que está actualmente
                    double inRads = Math.atan2(x1, y1);
                    double tempAnguloActual = Math.toDegrees(inRads);
                    // The new angle is the starting angle plus how far the finger line turned,
                    // with the sign set by the atan2(x, y) order; a finger angle going from 90 to
                    // 60 degrees adds 30.
                    double anguloActual = (rotacionOriginal + (angulo_dedos - tempAnguloActual));

                    // Rotar
                    if (objetoSeleccionado != null) {
                        objetoSeleccionado.rotar(anguloActual);
                    }
                }

                break;
            default:
                // Any other action, including secondary pointer events, is reported as not
                // handled.
                return false;
        }
        return true;
    }

    /**
     * Resets the gesture state and redraws the box for the current object at its final place; with
     * nothing selected, seleccionarObjeto only removes the box.
     */
    public void finalizarAccion() {
        accion_iniciada = 0;
        separacion_dedos = 0;

        if (objetoSeleccionado instanceof EdImageView) {
            // Si lo he bajado la calidad, restaurarla
            restaurarImgs();
            herramienta = 3;
        }

        seleccionarObjeto(objetoSeleccionado);
    }

    /**
     * Makes oea the selection and draws its box; passing null only removes the box and leaves
     * objetoSeleccionado unchanged.
     */
    public void seleccionarObjeto(ObjetoEditorAcciones oea) {
        if (cuadroSeleccion != null) {
            contenedor.removeView(cuadroSeleccion);
        }
        if (oea != null) {
            objetoSeleccionado = oea;
            redibujarCuadroSeleccion();

            if (objetoSeleccionado instanceof EdTextView) {
                // show menu
                EdTextView tempTv = (EdTextView) objetoSeleccionado;
                // setText fires the TextWatcher, which writes the same text back into the label
                // and rebuilds the box a second time.
                editorTexto.setText(tempTv.getText());

                herramienta = 2;
            }
            contenedor.invalidate();
        }
    }

    /**
     * Rebuilds the selection box instead of moving the old one, and needs objetoSeleccionado to be
     * non-null. A label is measured unspecified to get its natural size right after a text change;
     * other objects use their last laid-out size. The position goes into margins taken from getX
     * and getY.
     */
    public void redibujarCuadroSeleccion() {
        if (cuadroSeleccion != null) {
            contenedor.removeView(cuadroSeleccion);
        }
        View v = (View) objetoSeleccionado;
        FrameLayout.LayoutParams lp;

        if (objetoSeleccionado instanceof EdTextView) {
            EdTextView etv = (EdTextView) objetoSeleccionado;
            etv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            lp = new FrameLayout.LayoutParams(etv.getMeasuredWidth(), etv.getMeasuredHeight());
        } else {
            lp = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight());
        }
        lp.leftMargin = (int) v.getX();
        lp.topMargin = (int) v.getY();
        // The box receives the object's current angle, and this activity is passed twice.
        cuadroSeleccion = new SeleccionView(this, objetoSeleccionado.getAngulo(), this);
        cuadroSeleccion.setLayoutParams(lp);

        contenedor.addView(cuadroSeleccion);

        cuadroSeleccion.bringToFront();

        cuadroSeleccion.postInvalidate();
    }

    /**
     * Looks up the twenty thumbnails and binds them. Each frame listener decodes its bitmap, sets
     * the frame background, records its index, refreshes the highlight and hides the strip.
     */
    private void mostrarMenuMarco() {
        marco1 = findViewById(R.id.marco1);
        marco2 = findViewById(R.id.marco2);
        marco3 = findViewById(R.id.marco3);
        marco4 = findViewById(R.id.marco4);
        marco5 = findViewById(R.id.marco5);
        marco6 = findViewById(R.id.marco6);
        marco7 = findViewById(R.id.marco7);
        marco8 = findViewById(R.id.marco8);
        marco9 = findViewById(R.id.marco9);
        marco10 = findViewById(R.id.marco10);
        marco11 = findViewById(R.id.marco11);
        marco12 = findViewById(R.id.marco12);
        marco13 = findViewById(R.id.marco13);
        marco14 = findViewById(R.id.marco14);
        marco15 = findViewById(R.id.marco15);
        marco16 = findViewById(R.id.marco16);
        marco17 = findViewById(R.id.marco17);
        marco18 = findViewById(R.id.marco18);
        marco19 = findViewById(R.id.marco19);
        marco20 = findViewById(R.id.marco20);

        ImageView noMarco = findViewById(R.id.nomarco);

        redimensionMargenMarcoMenu();

        marco1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The frame is decoded here separately from the background resource set on the
                // next line; bmpMarco only has to be non-null for the frame button's check.
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco1);

                frame_img.setBackgroundResource(R.drawable.marco1);

                marcosel = 1;

                redimensionMargenMarcoMenu();

                // GONE closes the strip; the frame button tests for VISIBLE, so its next press
                // opens the strip again.
                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco2);

                frame_img.setBackgroundResource(R.drawable.marco2);

                marcosel = 2;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);

            }
        });

        marco3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco3);

                frame_img.setBackgroundResource(R.drawable.marco3);

                marcosel = 3;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);

            }
        });

        marco4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco4);

                frame_img.setBackgroundResource(R.drawable.marco4);

                marcosel = 4;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);

            }
        });

        marco5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco5);

                frame_img.setBackgroundResource(R.drawable.marco5);

                marcosel = 5;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);

            }
        });

        marco6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco6);

                frame_img.setBackgroundResource(R.drawable.marco6);

                marcosel = 6;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);

            }
        });

        marco7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco7);

                frame_img.setBackgroundResource(R.drawable.marco7);

                marcosel = 7;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco8);

                frame_img.setBackgroundResource(R.drawable.marco8);

                marcosel = 8;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);

            }
        });

        marco9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco9);

                frame_img.setBackgroundResource(R.drawable.marco9);

                marcosel = 9;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);

            }
        });

        marco10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco10);

                frame_img.setBackgroundResource(R.drawable.marco10);

                marcosel = 10;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco11);

                frame_img.setBackgroundResource(R.drawable.marco11);

                marcosel = 11;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco12);

                frame_img.setBackgroundResource(R.drawable.marco12);

                marcosel = 12;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco13.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco13);

                frame_img.setBackgroundResource(R.drawable.marco13);

                marcosel = 13;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco14.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco14);

                frame_img.setBackgroundResource(R.drawable.marco14);

                marcosel = 14;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco15.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco15);

                frame_img.setBackgroundResource(R.drawable.marco15);

                marcosel = 15;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco16.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco16);

                frame_img.setBackgroundResource(R.drawable.marco16);

                marcosel = 16;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco17.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco17);

                frame_img.setBackgroundResource(R.drawable.marco17);

                marcosel = 17;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco18.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco18);

                frame_img.setBackgroundResource(R.drawable.marco18);

                marcosel = 18;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco19.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco19);

                frame_img.setBackgroundResource(R.drawable.marco19);

                marcosel = 19;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        marco20.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bmpMarco = BitmapFactory.decodeResource(context.getResources(), R.drawable.marco20);

                frame_img.setBackgroundResource(R.drawable.marco20);

                marcosel = 20;

                redimensionMargenMarcoMenu();

                lmenuMarco.setVisibility(View.GONE);
            }
        });

        noMarco.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing bmpMarco makes the next close of the strip put herramienta back to 1.
                bmpMarco = null;
                frame_img.setBackgroundResource(R.drawable.transparente);

                // After clearing, marcosel is 1, so the first thumbnail shows as highlighted;
                // unlike a frame pick, the strip stays open.
                marcosel = 1;

                redimensionMargenMarcoMenu();

            }
        });

    }

    /**
     * Gives every thumbnail 10 px of top padding, then removes it from the one matching marcosel
     * so that one stands out. A marcosel outside 1 to 20, such as its starting 0, leaves all of
     * them padded.
     */
    private void redimensionMargenMarcoMenu() {
        marco1.setPadding(0, 10, 0, 0);
        marco2.setPadding(0, 10, 0, 0);
        marco3.setPadding(0, 10, 0, 0);
        marco4.setPadding(0, 10, 0, 0);
        marco5.setPadding(0, 10, 0, 0);
        marco6.setPadding(0, 10, 0, 0);
        marco7.setPadding(0, 10, 0, 0);
        marco8.setPadding(0, 10, 0, 0);
        marco9.setPadding(0, 10, 0, 0);
        marco10.setPadding(0, 10, 0, 0);
        marco11.setPadding(0, 10, 0, 0);
        marco12.setPadding(0, 10, 0, 0);
        marco13.setPadding(0, 10, 0, 0);
        marco14.setPadding(0, 10, 0, 0);
        marco15.setPadding(0, 10, 0, 0);
        marco16.setPadding(0, 10, 0, 0);
        marco17.setPadding(0, 10, 0, 0);
        marco18.setPadding(0, 10, 0, 0);
        marco19.setPadding(0, 10, 0, 0);
        marco20.setPadding(0, 10, 0, 0);

        switch (marcosel) {
            case 1:
                marco1.setPadding(0, 0, 0, 0);
                break;
            case 2:
                marco2.setPadding(0, 0, 0, 0);
                break;
            case 3:
                marco3.setPadding(0, 0, 0, 0);
                break;
            case 4:
                marco4.setPadding(0, 0, 0, 0);
                break;
            case 5:
                marco5.setPadding(0, 0, 0, 0);
                break;
            case 6:
                marco6.setPadding(0, 0, 0, 0);
                break;
            case 7:
                marco7.setPadding(0, 0, 0, 0);
                break;
            case 8:
                marco8.setPadding(0, 0, 0, 0);
                break;
            case 9:
                marco9.setPadding(0, 0, 0, 0);
                break;
            case 10:
                marco10.setPadding(0, 0, 0, 0);
                break;
            case 11:
                marco11.setPadding(0, 0, 0, 0);
                break;
            case 12:
                marco12.setPadding(0, 0, 0, 0);
                break;
            case 13:
                marco13.setPadding(0, 0, 0, 0);
                break;
            case 14:
                marco14.setPadding(0, 0, 0, 0);
                break;
            case 15:
                marco15.setPadding(0, 0, 0, 0);
                break;
            case 16:
                marco16.setPadding(0, 0, 0, 0);
                break;
            case 17:
                marco17.setPadding(0, 0, 0, 0);
                break;
            case 18:
                marco18.setPadding(0, 0, 0, 0);
                break;
            case 19:
                marco19.setPadding(0, 0, 0, 0);
                break;
            case 20:
                marco20.setPadding(0, 0, 0, 0);
                break;
        }

    }

    /**
     * Removes the selected object from objetos and from the container, then clears the selection.
     * It needs a selection, and the view is found by id, so the object's view id must equal
     * getIdentificador().
     */
    public void borrarSeleccionado() {
        int idObjetoBorrar = objetoSeleccionado.getIdentificador();
        View objetoAborrar = contenedor.findViewById(idObjetoBorrar);
        objetos.remove(objetoSeleccionado);
        contenedor.removeView(objetoAborrar);
        herramientaSeleccionar();
    }

    /**
     * Tool code as last set by the handlers in this class.
     */
    public int getHerramienta() {
        return herramienta;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * Looks up the platform dimension by name; getIdentifier gives 0 when it is not found, and the
     * method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * Photo path from the "imagen" extra, set in the layout callback.
     */
    String img;

    /**
     * Replaces the default back action with a save prompt. Both buttons clear the layers and the
     * container, open Menu with "ad" set to true and finish this activity; cancelling the dialog
     * keeps the editor open.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Exit");
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(color_negro);
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setText("Do you want to save your picture?");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(this);
        b1.setText("Save");
        b1.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                // Leaving goes ahead even if the save fails; the toast is the only report.
                guardarContenido();
                listviews.clear();
                contenedor.removeAllViews();
                Intent setIntent = new Intent(Editor.this, Menu.class);
                setIntent.putExtra("ad", true);
                Editor.this.startActivity(setIntent);
                Editor.this.finish();
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(this);
        b2.setText("Don't save");
        b2.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                listviews.clear();
                contenedor.removeAllViews();
                Intent setIntent = new Intent(Editor.this, Menu.class);
                setIntent.putExtra("ad", true);
                Editor.this.startActivity(setIntent);

                Editor.this.finish();
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        dialog.setContentView(ll);
        dialog.show();

    }

    /**
     * On the first call, creates the photo object at index 0, under every other child, and records
     * it in objetos; later calls only swap its bitmap. Both paths select the photo. A load failure
     * is logged and leaves the view empty on the first call, or showing the old bitmap after that.
     */
    public void addFotoLienzo(String img) {
        if (foto == null) {

            foto = new EdImageView(this);

            Uri uriFoto = Uri.fromFile(new File(img));
            try {
                Bitmap bmpFoto = MediaStore.Images.Media.getBitmap(getContentResolver(), uriFoto);
                foto.setImageBitmap(bmpFoto);

            } catch (IOException e) {
                Log.e("", "aaa: Error al cargar la foto en el editor desde la uri \"" + img
                        + " \". " + e.toString());
            }

            contenedor.addView(foto, 0);
            objetos.add(foto);

            // Keeps the touch overlay above the new photo, so touches still reach
            // transformarImagen.
            contenedorEventos.bringToFront();
            contenedor.postInvalidate();

            seleccionarObjeto(foto);

        } else {
            // cambiar imagen

            Uri uriFoto = Uri.fromFile(new File(img));
            try {
                Bitmap bmpFoto = MediaStore.Images.Media.getBitmap(getContentResolver(), uriFoto);
                foto.setImageBitmap(bmpFoto);

            } catch (IOException e) {
                Log.e("", "aaa: Error al cargar la foto en el editor desde la uri \"" + img
                        + " \". " + e.toString());
            }

            contenedorEventos.bringToFront();

            seleccionarObjeto(foto);

        }

    }

    /**
     * The label goes on top of the container's children, and the overlay is then raised above it
     * so touches still reach transformarImagen.
     */
    public void addTextoLienzo(EdTextView tv) {
        contenedor.addView(tv);
        objetos.add(tv);
        contenedorEventos.bringToFront();
    }

    /**
     * Resets the bottom panel: the frame strip and the text panels are hidden, and the drawing
     * color row is shown.
     */
    public void ocultarTodo() {
        lmenuMarco.setVisibility(View.GONE);
        submenu_colores.setVisibility(View.VISIBLE);
        submenu_colores_texto.setVisibility(View.GONE);
        submenu_text.setVisibility(View.GONE);
    }

    /**
     * Walks only the container's direct children and calls setLow on each EdImageView while an
     * image is being moved.
     */
    public void imgsToLow() {
        int numChilds = contenedor.getChildCount();
        for (int i = 0; i < numChilds; i++) {
            if (contenedor.getChildAt(i) instanceof EdImageView) {
                ((EdImageView) contenedor.getChildAt(i)).setLow();
            }
        }
    }

    /**
     * Pre-increments, so each call returns one more than the last, starting at 126.
     */
    public int getNextId() {
        contador_identificadores++;
        return contador_identificadores;
    }

    /**
     * Counterpart of imgsToLow; calls setOriginal on each EdImageView among the direct children.
     */
    public void restaurarImgs() {
        int numChilds = contenedor.getChildCount();
        for (int i = 0; i < numChilds; i++) {
            if (contenedor.getChildAt(i) instanceof EdImageView) {
                ((EdImageView) contenedor.getChildAt(i)).setOriginal();
            }
        }

    }

    /**
     * Uses xdpi, the physical horizontal density, rather than the density bucket; xdpi 320 turns
     * 10 dp into round(10 * 320 / 160) = 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    /**
     * True when the selected object is the photo; requires objetoSeleccionado to be non-null.
     */
    public Boolean isfondo(){
        return objetoSeleccionado.equals(this.foto);

    }


}
