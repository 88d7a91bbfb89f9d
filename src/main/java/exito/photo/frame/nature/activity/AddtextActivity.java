/*
 * Lets the user type a piece of text, style it on a live preview TextView, and hand the text and
 * style choices back to the activity that started this one. onCreate binds the views and builds
 * three horizontal pickers at run time: fonts from AppConstants.fontFileNames, solid colors from
 * ColorPalettes, and tiled patterns from the shared AppConstants.overlayShapes list. Fourteen
 * gradient buttons in the layout are routed through onClick. Each pick changes the preview's
 * typeface, text color or paint shader and records an index, while shaderEnabled and
 * patternEnabled record whether solid color, gradient or pattern is in force. The done menu item
 * packs these values into the result Intent; back and the toolbar arrow finish without setting
 * one.
 */
package exito.photo.frame.nature.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.ShapeUtils.ShapeOverlay;
import exito.photo.frame.nature.util.ColorPalettes;
import exito.photo.frame.nature.util.AppConstants;

public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    /**
     * Last text confirmed in the add-text dialog. A pattern pick writes it back into previewText,
     * so until the dialog is used the preview reverts to this default.
     */
    String currentText = "hello";

    /**
     * Last solid color picked, black until a swatch is tapped. It keeps its value while a gradient
     * or pattern is shown and is still sent back in the result.
     */
    int textColor = Color.BLACK;
    /**
     * Index into AppConstants.fontFileNames. The default 0 matches the font onCreate puts on the
     * preview.
     */
    int typefaceIndex;
    /**
     * Index into AppConstants.overlayShapes. Its meaning depends on the order loadPatterns fills
     * that list.
     */
    int patternIndex;

    /**
     * At most one of the two flags is true: applySolidColor clears both, a pattern pick clears
     * shaderEnabled, and applyGradient clears patternEnabled. Both false means the solid textColor
     * is what shows.
     */
    boolean shaderEnabled = false;
    boolean patternEnabled = false;
    /**
     * Gradient number 0 to 13, matching the order of the gradient buttons in onClick and the
     * branches in applyGradient.
     */
    int shaderIndex = 0;

    AdView adView;
    Toolbar toolbar;
    LinearLayout colorPlatterLayout, multiColorPlatterLayout;
    ImageView backColorPlatterButton, backMultiColorPlatterButton, multiColorSelectButton;
    /**
     * Fourteen gradient swatches from the layout; onClick maps them, in this order, to gradient
     * indexes 0 to 13.
     */
    ImageView rainbowColorButton, yellowOrangeColorButton, redBlueColorButton, orangePinkColorButton, tealGreyColorButton, cyanBlueColorButton,
            yellowGreenColorButton, ltBlueGreenColorButton, dpOrangeBlueGreyColorButton, dpOrangePurpleColorButton, tealPinkColorButton, purpleOrangeColorButton,
            tealLightBlueColorButton, cyanLightGreenButton;
    HorizontalScrollView styleScrollView, colorScrollView, patternScrollView;
    TextView previewText;
    EditText textInput;
    ImageView addTextButton, setStyleButton, setColorButton, setPatternButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // initViews must run before the set* calls below, because those calls add their pickers
        // into the scroll views it looks up.
        initViews();
        activity = AddtextActivity.this;
        adView = (AdView) findViewById(R.id.adView);
        // No ad is requested when there is no active or connecting network.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // The listener only logs load success or failure; the other callbacks do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        setupFontStyles();
        setupColors();
        // loadPatterns has to fill the shared list before setupPatterns reads it; with an empty
        // list the pattern strip would have no items.
        loadPatterns();
        setupPatterns();
        // The toolbar must already be bound by initViews; the back arrow finishes with no result
        // set, so the caller sees RESULT_CANCELED.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Matches typefaceIndex's default of 0, so the preview and the returned index agree before
        // any font is picked.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + AppConstants.fontFileNames[0]));
    }

    /**
     * Reports whether the active network is connected or connecting. A null NetworkInfo, as when
     * no network is active, counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Binds every view from activity_addtext and makes this activity the click listener for the
     * panel buttons, the back and switch buttons of the two palettes, and each gradient swatch. A
     * missing id in the layout would leave a null here and fail on the setOnClickListener that
     * follows.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.addtext_toolbar);
        colorPlatterLayout = (LinearLayout) findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPlatterLayout = (LinearLayout) findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPlatterButton = (ImageView) findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPlatterButton = (ImageView) findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectButton = (ImageView) findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        rainbowColorButton = (ImageView) findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorButton = (ImageView) findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorButton = (ImageView) findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorButton = (ImageView) findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorButton = (ImageView) findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorButton = (ImageView) findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorButton = (ImageView) findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorButton = (ImageView) findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyColorButton = (ImageView) findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleColorButton = (ImageView) findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorButton = (ImageView) findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorButton = (ImageView) findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorButton = (ImageView) findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenButton = (ImageView) findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

        rainbowColorButton.setOnClickListener(this);
        yellowOrangeColorButton.setOnClickListener(this);
        redBlueColorButton.setOnClickListener(this);
        orangePinkColorButton.setOnClickListener(this);
        tealGreyColorButton.setOnClickListener(this);
        cyanBlueColorButton.setOnClickListener(this);
        yellowGreenColorButton.setOnClickListener(this);
        ltBlueGreenColorButton.setOnClickListener(this);
        dpOrangeBlueGreyColorButton.setOnClickListener(this);
        dpOrangePurpleColorButton.setOnClickListener(this);
        tealPinkColorButton.setOnClickListener(this);
        purpleOrangeColorButton.setOnClickListener(this);
        tealLightBlueColorButton.setOnClickListener(this);
        cyanLightGreenButton.setOnClickListener(this);

        addTextButton = (ImageView) findViewById(R.id.btn_addnewtext);
        setStyleButton = (ImageView) findViewById(R.id.btn_setstyletext);
        setColorButton = (ImageView) findViewById(R.id.btn_setcolortext);
        setPatternButton = (ImageView) findViewById(R.id.btn_setpatterntext);
        previewText = (TextView) findViewById(R.id.txt_previewtext);
        patternScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_pattern);
        colorScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_color);
        styleScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_style);
        addTextButton.setOnClickListener(this);
        setStyleButton.setOnClickListener(this);
        setColorButton.setOnClickListener(this);
        setPatternButton.setOnClickListener(this);
        backColorPlatterButton.setOnClickListener(this);
        backMultiColorPlatterButton.setOnClickListener(this);
        multiColorSelectButton.setOnClickListener(this);
    }

    /**
     * Handles every button registered in initViews. The style, color and pattern buttons toggle
     * their panels so that at most one panel is open; the palette buttons switch between the solid
     * and multi-color palettes; each gradient swatch picks a gradient.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;
            case R.id.btn_setstyletext:
                // If the style strip is hidden, the pattern strip and both palettes are closed and
                // the style strip opens; otherwise all four are closed.
                if (styleScrollView.getVisibility() == View.GONE) {
                    patternScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.VISIBLE);
                } else {
                    styleScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    patternScrollView.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setcolortext:
                // Unlike the style and pattern toggles, this branch leaves multiColorPlatterLayout
                // as it is in both cases.
                if (colorPlatterLayout.getVisibility() == View.GONE) {
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                    patternScrollView.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                } else {
                    colorPlatterLayout.setVisibility(View.GONE);
                    patternScrollView.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setpatterntext:
                if (patternScrollView.getVisibility() == View.GONE) {
                    patternScrollView.setVisibility(View.VISIBLE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                } else {
                    patternScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_backcolorplatterADDTEXT:
                colorPlatterLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_backmulticolorplatterADDTEXT:
                // Goes back from the multi-color palette to the solid palette only when the
                // multi-color palette is currently shown.
                if (multiColorPlatterLayout.getVisibility() == View.VISIBLE) {
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_multicolorcolorselectADDTEXT:
                // Switches to the multi-color palette only while the solid palette is open, so the
                // two palettes are never shown together by this button.
                if (colorPlatterLayout.getVisibility() == View.VISIBLE) {
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Each gradient case sets shaderEnabled before calling applyGradient, which does
            // nothing while the flag is false. For example, tapping the red-blue swatch stores 2
            // and draws ColorPalettes.getRedBlueColors().
            case R.id.btn_rainbowcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 0;
                applyGradient(0);
                break;
            case R.id.btn_yelloworangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 1;
                applyGradient(1);
                break;
            case R.id.btn_redbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 2;
                applyGradient(2);
                break;
            case R.id.btn_orangepinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 3;
                applyGradient(3);
                break;
            case R.id.btn_tealgreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 4;
                applyGradient(4);
                break;
            case R.id.btn_cyanbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 5;
                applyGradient(5);
                break;
            case R.id.btn_yellowgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 6;
                applyGradient(6);
                break;
            case R.id.btn_ltbluegreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 7;
                applyGradient(7);
                break;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 8;
                applyGradient(8);
                break;
            case R.id.btn_dporangepurplecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 9;
                applyGradient(9);
                break;
            case R.id.btn_tealpinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 10;
                applyGradient(10);
                break;
            case R.id.btn_purpleorangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 11;
                applyGradient(11);
                break;
            case R.id.btn_teallightbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 12;
                applyGradient(12);
                break;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 13;
                applyGradient(13);
                break;
        }
    }


    /**
     * Builds the font strip: one "Style" label per entry in fontFileNames, each drawn in its own
     * font from the assets "style/" folder. A tap stores the label's index and puts the same font
     * on the preview. If any font file fails to load, the exception is caught before the strip is
     * added, so no font label is shown at all.
     */
    private void setupFontStyles() {
        try {
            LinearLayout fontList = new LinearLayout(this);
            fontList.setOrientation(LinearLayout.HORIZONTAL);
            fontList.setGravity(Gravity.CENTER);
            for (int i = 0; i < AppConstants.fontFileNames.length; i++) {
                // A final copy of the loop index, so each listener keeps its own position.
                final int index = i;
                TextView item = new TextView(this);
                fontList.addView(item);
                item.setText("Style");
                item.setTextColor(Color.BLACK);
                item.setTextSize(24);
                item.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + AppConstants.fontFileNames[index]));
                item.setPadding(20, 8, 20, 8);
                fontList.setBackgroundColor(Color.parseColor("#bcbcbc"));
                item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typefaceIndex = index;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + AppConstants.fontFileNames[index]));
                    }
                });
            }
            styleScrollView.addView(fontList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the solid color strip, one tinted swatch per ColorPalettes.getSolidColors() entry.
     * Nothing is added when that list is empty.
     */
    private void setupColors() {
        try {
            if (!ColorPalettes.getSolidColors().isEmpty()) {
                LinearLayout mainLinearLayout = new LinearLayout(this);
                mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < ColorPalettes.getSolidColors().size(); i++) {
                    ImageView colorImageView = new ImageView(this);
                    // Each swatch gets its list position, 0 up to size minus one, as its view id.
                    colorImageView.setId(i);
                    // The color itself is kept as the tag and read back on click
                    colorImageView.setTag(ColorPalettes.getSolidColors().get(i));
                    colorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    colorImageView.setImageResource(R.drawable.img_color);
                    // MULTIPLY tints the img_color drawable with the swatch color.
                    colorImageView.setColorFilter(new PorterDuffColorFilter(ColorPalettes.getSolidColors().get(i), PorterDuff.Mode.MULTIPLY));
                    mainLinearLayout.addView(colorImageView);
                    colorImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    colorImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unboxes the Integer tag that the loop stored.
                            int color = (int) view.getTag();
                            applySolidColor(color);
                        }
                    });
                }
                colorScrollView.addView(mainLinearLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the preview to a plain color. The text color is always stored and applied, and
     * while a gradient or pattern is active the paint shader is removed first, because a paint's
     * shader overrides its color when text is drawn. Both mode flags are then cleared, so the
     * result reports solid color.
     */
    private void applySolidColor(int color) {
        try {
            if (shaderEnabled == true || patternEnabled == true) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                shaderEnabled = false;
                patternEnabled = false;
            } else {
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pattern strip from AppConstants.overlayShapes. Each entry shows a thumbnail
     * sampled for 90 by 90 inside a 100 by 100 pixel view. A tap decodes the full drawable and
     * tiles it across the text as the paint shader.
     */
    private void setupPatterns() {
        try {
            LinearLayout patternList = new LinearLayout(this);
            patternList.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < AppConstants.overlayShapes.size(); i++) {
                final int index = i;
                ImageView item = new ImageView(this);
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setImageBitmap(AppConstants.decodeSampledResource(getResources(), AppConstants.overlayShapes.get(index).getDrawableId(), 90, 90));
                patternList.addView(item);
                item.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview is then reset to currentText, so text typed only into the
                        // view is replaced by the last dialog entry.
                        refreshText(previewText.getText().toString());
                        previewText.setText(currentText);
                        // The full-size bitmap is decoded again on every tap; only the thumbnails
                        // are sampled down.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppConstants.overlayShapes.get(index).getDrawableId());
                        // REPEAT on both axes tiles the bitmap over text of any size.
                        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        previewText.getPaint().setShader(bitmapShader);
                        patternIndex = index;
                        // Recording the pattern mode clears gradient mode, which keeps the two
                        // flags exclusive.
                        patternEnabled = true;
                        shaderEnabled = false;
                    }
                });
            }
            patternScrollView.addView(patternList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns the chosen text and style to the caller. patternIndex and shaderIndex keep their
     * last values even when their mode is off, so the receiver must check the two enabled flags
     * first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The returned TEXT is whatever the preview shows. TEXT_COLOR is the last solid color even
        // when a shader mode is on. The receiver has to read the same key strings used here.
        if (item.getItemId() == R.id.addtext_done) {
            Intent intent = new Intent();
            intent.putExtra("TEXT", previewText.getText().toString());
            intent.putExtra("TEXT_COLOR", textColor);
            intent.putExtra("TEXT_TYPEFACE_POS", typefaceIndex);
            intent.putExtra("TEXT_PATTERN_POS", patternIndex);
            intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
            intent.putExtra("TEXT_SHADER_POS", shaderIndex);
            intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving by back sets no result, so the caller gets RESULT_CANCELED and no extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Fills the shared static AppConstants.overlayShapes with the 52 pattern drawables, in the
     * order pattern1 to pattern52, so list position n minus one holds patternN. The isEmpty check
     * means a later launch of this activity reuses the list instead of appending duplicates,
     * keeping each patternIndex pointing at the same drawable.
     */
    private void loadPatterns() {
        try {
            if (AppConstants.overlayShapes.isEmpty()) {
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern1));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern2));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern3));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern4));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern5));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern6));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern7));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern8));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern9));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern10));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern11));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern12));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern13));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern14));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern15));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern16));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern17));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern18));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern19));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern20));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern21));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern22));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern23));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern24));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern25));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern26));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern27));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern28));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern29));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern30));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern31));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern32));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern33));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern34));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern35));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern36));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern37));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern38));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern39));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern40));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern41));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern42));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern43));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern44));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern45));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern46));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern47));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern48));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern49));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern50));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern51));
                AppConstants.overlayShapes.add(new ShapeOverlay(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with a fresh EditText each time, stored in textInput so the OK handler can
     * read it. CANCEL only dismisses the dialog, keeping the previous text.
     */
    private void showAddTextDialog() {
        try {
            LayoutInflater inflater = LayoutInflater.from(AddtextActivity.this);
            // Inflated with no parent view because the dialog builder attaches it through setView.
            View dialogView = inflater.inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddtextActivity.this, R.style.AlertNativeStyle);
            dialogBuilder.setTitle("Add New Text");
            dialogBuilder.setView(dialogView);
            textInput = (EditText) dialogView.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String text = textInput.getText().toString();
                    // Only a completely empty string is rejected; text of just spaces is accepted.
                    if (text.equals("")) {
                        // Reopen the dialog until some text is entered
                        textInput.setError("* Text Required");
                        showAddTextDialog();
                    } else {
                        // Only the text changes; the paint and any shader on it are left as they
                        // are, so the current gradient or pattern covers the new text. currentText
                        // is kept in step so a later pattern pick restores this text.
                        previewText.setText(text);
                        currentText = text;
                    }
                }
            });

            dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets one of fourteen gradients as the preview's paint shader, but only while shaderEnabled
     * is true, so callers must set the flag first. A position outside 0 to 13 leaves colors empty;
     * LinearGradient then rejects the array with an exception that is caught and printed, and the
     * preview's shader is not changed.
     */
    public void applyGradient(int position) {
        int[] colors = new int[]{};
        try {
            if (shaderEnabled == true) {
                // A gradient replaces a picked pattern, as a pattern pick replaces a gradient.
                patternEnabled = false;
                // Position matches the order of the gradient buttons
                if (position == 0) {
                    colors = ColorPalettes.getRainbowColors();
                } else if (position == 1) {
                    colors = ColorPalettes.getYellowOrangeColors();
                } else if (position == 2) {
                    colors = ColorPalettes.getRedBlueColors();
                } else if (position == 3) {
                    colors = ColorPalettes.getOrangePinkColors();
                } else if (position == 4) {
                    colors = ColorPalettes.getTealGreyColors();
                } else if (position == 5) {
                    colors = ColorPalettes.getCyanBlueColors();
                } else if (position == 6) {
                    colors = ColorPalettes.getYellowGreenColors();
                } else if (position == 7) {
                    colors = ColorPalettes.getLightBlueGreenColors();
                } else if (position == 8) {
                    colors = ColorPalettes.getDeepOrangeBlueGreyColors();
                } else if (position == 9) {
                    colors = ColorPalettes.getDeepOrangePurpleColors();
                } else if (position == 10) {
                    colors = ColorPalettes.getTealPinkColors();
                } else if (position == 11) {
                    colors = ColorPalettes.getPurpleOrangeColors();
                } else if (position == 12) {
                    colors = ColorPalettes.getTealLightBlueColors();
                } else if (position == 13) {
                    colors = ColorPalettes.getCyanLightGreenColors();
                }
                // Vertical gradient from y 0 to 150 with evenly spaced colors, mirrored beyond
                // that band.
                Shader shader = new LinearGradient(0, 0, 0, 150, colors, null, Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                // Rotating 180 degrees about the origin moves the band to the negative side, where
                // MIRROR reflects it. So down the view, y 0 shows the first color, y 150 the last,
                // and y 300 the first again.
                matrix.setRotate(180);
                shader.setLocalMatrix(matrix);
                // The preview is drawn into a software layer with its own paint. The setting stays
                // on after later solid-color or pattern picks.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                refreshText(previewText.getText().toString());
                previewText.getPaint().setShader(shader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes text back into previewText. An empty argument falls back to reading the view's own
     * current text, so both branches leave the preview showing text it already had or the string
     * passed in.
     */
    private void refreshText(String text) {
        try {
            if (!text.equals("")) {
                previewText.setText(text);
            } else {
                String text1 = previewText.getText().toString();
                previewText.setText(text1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
