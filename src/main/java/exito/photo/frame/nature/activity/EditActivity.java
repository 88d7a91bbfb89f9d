/*
 * Runs the photo-frame editor. The image named by the FINAL_URI extra is decoded in the background
 * together with twenty frame bitmaps, then placed in editArea as a ShapeView cut to a mask shape,
 * while text and clip-art stickers go into stickerArea. Each added photo is recorded as a
 * ShapeItem in the static AppConstants.shapeItems list, and the shape and effect pickers find the
 * tapped photo by matching its view id against selectedViewId. Adding a photo chains a permission
 * request, a gallery pick, a square crop and a decode, each started from the callback of the step
 * before. Confirming hides all controls, captures both layers into AppConstants.frameBitmap and
 * opens FinalActivity.
 */
package exito.photo.frame.nature.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.standlib.imagetasklib.bitmaputils.f;

import exito.photo.frame.nature.MitUtils.loader.ThumbnailLoader;
import exito.photo.frame.nature.R;
import exito.photo.frame.nature.ShapeUtils.ShapeItem;
import exito.photo.frame.nature.ShapeUtils.ShapeView;
import exito.photo.frame.nature.StickUtils.ClipArt;
import exito.photo.frame.nature.StickUtils.StickerTextView;
import exito.photo.frame.nature.StickUtils.StickerView;
import exito.photo.frame.nature.util.AppConstants;
import exito.photo.frame.nature.util.AssetCatalog;
import exito.photo.frame.nature.util.BitmapUtils;
import exito.photo.frame.nature.util.PathUtils;
import exito.photo.frame.nature.crop.CropImage;
import exito.photo.frame.nature.crop.CropImageView;

import java.util.ArrayList;

/**
 * Serves as the click listener for every menu button and panel, and overrides
 * requestStoragePermissions, onPermissionGranted and onPermissionDenied from
 * RuntimePermissionsActivity to run the add-photo flow.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    /**
     * Set in onCreate after initViews and used as the context for the ThumbnailLoader.
     */
    Activity activity;

    ThumbnailLoader thumbnailLoader;

    /**
     * Filled off the main thread by loadFrameBitmaps; FrameAdapter keeps a reference to this same
     * list, so clearing it in onDestroy also empties the adapter's data.
     */
    ArrayList<Bitmap> frameBitmaps;

    /**
     * Index of the frame shown when loading finishes; frame clicks record their choice in
     * selectedFramePosition instead.
     */
    int selectedFrameIndex = 0;
    int selectedShapeIndex = 0;
    /**
     * Shape ids are incremented before use, so the first shape gets id 1, while clip-art and text
     * ids are used before incrementing and start at 0.
     */
    int shapeIdCounter = 0;
    int clipArtIdCounter = 0;
    int textIdCounter = 0;
    /**
     * Id of the shape the user last tapped, or -1 after a tap on the empty edit area; the shape
     * and effect pickers do nothing while it is -1.
     */
    int selectedViewId = 0;

    /**
     * Receives the mask index of the tapped shape, and is reset to 0 when a photo is added and in
     * onDestroy.
     */
    int selectedShapeId = 0;
    int selectedFramePosition = 0;

    /**
     * Each of the first three flags turns true when the first item of its kind is added, and no
     * code in this class sets them back to false; refreshControls does nothing while all three are
     * false.
     */
    boolean hasShape = false;
    boolean hasClipArt = false;
    boolean hasText = false;
    /**
     * True only after a shape is tapped; adding or tapping text or clip art and tapping the empty
     * area clear it, which blocks the shape and effect menus.
     */
    boolean hasSelectedItem = false;
    int effectProgress;
    Uri imageUri;
    /**
     * Mutable ARGB_8888 working copy that effects change in place before it is stored as a shape's
     * current bitmap.
     */
    Bitmap effectSourceBitmap;
    /**
     * Unmasked bitmap of the most recently added or tapped shape, including any effect stored in
     * its ShapeItem at tap time; effects copy from it.
     */
    Bitmap currentBitmap;
    /**
     * Both fields are written by createMaskedBitmap, which returns maskedBitmap, and are set back
     * to null after each picker click.
     */
    Bitmap maskedBitmap;
    Bitmap maskBitmap;
    ImageView frameImage, shapeBackButton, frameBackButton, effectBackButton;
    StickerTextView textSticker;
    ClipArt clipArt;
    ShapeView shapeView;
    RelativeLayout editArea, stickerArea;
    LinearLayout navigationMenu, shapeLayout, frameLayout, effectLayout, opacityShapeLayout,
            addButton, shapeButton, frameButton, effectButton, stickerButton, textButton, confirmButton;
    RecyclerView shapeRecycler, frameRecycler, effectRecycler;
    ShapeAdapter shapeAdapter;
    FrameAdapter frameAdapter;
    com.lyrebirdstudio.lyrebirdlibrary.e effectAdapter;
    Bitmap effectBitmap;
    /**
     * Its progress is used directly as the drawable alpha for reshaped photos and is passed to
     * every ShapeView, sticker and clip art.
     */
    SeekBar opacitySeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Must run before any code below that uses the view fields, including the RecyclerView
        // setup.
        initViews();
        activity = this;

        thumbnailLoader = new ThumbnailLoader(activity);

        // If the extra is missing or parsing fails, the exception is printed and the screen stays
        // without an image or progress dialog.
        try {
            Intent intent = getIntent();
            if (null != intent) {
                imageUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                // onPostExecute of this task runs on the main thread only after onCreate returns,
                // so the layout managers set below are in place before showResult attaches
                // adapters.
                new LoadImageTask(imageUri).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each RecyclerView needs its own LayoutManager, because one manager can be attached to
        // only one RecyclerView.
        LinearLayoutManager horizontalLayoutManagaer1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        shapeRecycler.setLayoutManager(horizontalLayoutManagaer1);
        frameRecycler.setLayoutManager(horizontalLayoutManagaer2);


        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecycler.setLayoutManager(lm);
    }

    /**
     * Looks up every view field and registers the activity as their click listener; onClick tells
     * them apart by view id.
     */
    private void initViews() {
        frameImage = (ImageView) findViewById(R.id.imageFrame);
        editArea = (RelativeLayout) findViewById(R.id.relative_edit);
        stickerArea = (RelativeLayout) findViewById(R.id.relative_stickerview);
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        shapeRecycler = (RecyclerView) findViewById(R.id.recyclerViewShape);
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerViewEffect);
        navigationMenu = (LinearLayout) findViewById(R.id.layout_navigation_menu);
        shapeLayout = (LinearLayout) findViewById(R.id.layout_shape);
        frameLayout = (LinearLayout) findViewById(R.id.layout_frame);
        effectLayout = (LinearLayout) findViewById(R.id.layout_effect);
        opacityShapeLayout = (LinearLayout) findViewById(R.id.layout_opacity_shape);
        addButton = (LinearLayout) findViewById(R.id.btn_addNAVMENU);
        shapeButton = (LinearLayout) findViewById(R.id.btn_shapeNAVMENU);
        frameButton = (LinearLayout) findViewById(R.id.btn_frameNAVMENU);
        effectButton = (LinearLayout) findViewById(R.id.btn_effectNAVMENU);
        stickerButton = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        textButton = (LinearLayout) findViewById(R.id.btn_textNAVMENU);
        confirmButton = (LinearLayout) findViewById(R.id.btn_confirmNAVMENU);
        shapeBackButton = (ImageView) findViewById(R.id.btn_back_shape);
        frameBackButton = (ImageView) findViewById(R.id.btn_back_frame);
        effectBackButton = (ImageView) findViewById(R.id.btn_back_effect);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity_shape);

        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        shapeBackButton.setOnClickListener(this);
        frameBackButton.setOnClickListener(this);
        effectBackButton.setOnClickListener(this);

        // The panels and editArea also route through onClick; a tap on editArea is the deselect
        // gesture.
        navigationMenu.setOnClickListener(this);
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editArea.setOnClickListener(this);
    }

//    End Views Initialization

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.btn_addNAVMENU:
                // Clears the current selection so the new photo starts unselected.
                hasSelectedItem = false;
                selectedShapeId = 0;

                // The limit counts entries in the static shared list, so when three photos are
                // stored the permission flow is not started.
                if (AppConstants.shapeItems.size() == 3) {
                    f.a(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    // Starts the chain: permission code 200, then gallery request 1, then the crop
                    // result on 203, then decoding and addShapeView.
                    requestStoragePermissions();
                }
                break;
            case R.id.btn_back_effect:
                // Each back button hides its panel, shows the navigation menu again and scrolls a
                // picker list back to its first item.
                frameRecycler.scrollToPosition(0);
                effectLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:
                frameRecycler.scrollToPosition(0);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_shape:
                shapeRecycler.scrollToPosition(0);
                shapeLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confirmNAVMENU:

                try {
                    // The dialog uses a custom layout and is not cancelable, so only YES or CANCEL
                    // closes it.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View viewDailog = inflater.inflate(R.layout.native_dialoglayout, null);
                    CheckBox chkCreation = (CheckBox) viewDailog.findViewById(R.id.chk_deletecreation);
                    TextView txtTitle = (TextView) viewDailog.findViewById(R.id.txt_titleAlert);
                    TextView txtDescription = (TextView) viewDailog.findViewById(R.id.txt_titleMessage);
                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtDescription.setText(R.string.native_confirmmessage);
                    // The checkbox from the shared dialog layout is hidden here but still receives
                    // the same layout params as the two texts.
                    chkCreation.setVisibility(View.GONE);
                    // One params object is shared by all three views; the margins are in pixels,
                    // not dp.
                    LinearLayout.LayoutParams textparms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textparms.leftMargin = 35;
                    textparms.topMargin = 2;
                    textparms.bottomMargin = 2;
                    txtTitle.setLayoutParams(textparms);
                    txtDescription.setLayoutParams(textparms);
                    chkCreation.setLayoutParams(textparms);
                    builder.setView(viewDailog);
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Controls of every shape, sticker and clip art are hidden before
                            // captureViews reads editArea and stickerArea, so they are not part of
                            // the captured image.
                            hideAllShapeControls();
                            hideStickerControls();
                            hideClipArtControls();
                            // The captured bitmap goes into a static field rather than the intent,
                            // and FinalActivity is started with no extras.
                            AppConstants.frameBitmap = AppConstants.captureViews(editArea, stickerArea);
                            Intent finalView = new Intent(EditActivity.this, FinalActivity.class);
                            startActivity(finalView);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_effectNAVMENU:
                // With exactly one child in editArea the panel is refused; otherwise a shape must
                // have been tapped (hasSelectedItem) before the effect panel opens.
                if (editArea.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else {
                    if (!hasSelectedItem) {
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    } else {
                        navigationMenu.setVisibility(View.GONE);
                        effectLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // The frame panel needs no selection because the frame applies to the whole picture.
            case R.id.btn_frameNAVMENU:
                navigationMenu.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_shapeNAVMENU:
                // Uses the same two checks as the effect button: more than one child in editArea,
                // then a tapped shape.
                if (editArea.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else {
                    if (!hasSelectedItem) {
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    } else {
                        navigationMenu.setVisibility(View.GONE);
                        shapeLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_stickerNAVMENU:
                // The sticker picker answers with request code 3, handled in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);
                break;
            case R.id.btn_textNAVMENU:
                // Controls are hidden before the text screen opens; its result comes back with
                // request code 2.
                hideAllShapeControls();
                hideClipArtControls();
                hideStickerControls();
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;
            case R.id.relative_edit:
                // A tap on the empty edit area closes the opacity panel and deselects everything.
                opacityShapeLayout.setVisibility(View.GONE);
                // Only the shape and frame panels keep the menu hidden; if the effect panel is
                // open, the menu is shown alongside it.
                if ((shapeLayout.getVisibility() == View.VISIBLE) || (frameLayout.getVisibility() == View.VISIBLE)) {
                    navigationMenu.setVisibility(View.GONE);
                } else {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                hasSelectedItem = false;
                refreshControls();
                // -1 marks that no shape is selected, so the pickers skip their work.
                setSelectedViewId(-1);
                break;
            case R.id.relative_stickerview:

                hideClipArtControls();
                break;
        }
    }

//    End Button Functions

    private void loadFrameBitmaps() {
        // Replaces the list with a new one and fills indexes 0 to 19 from thumbnailLoader; it is
        // called from LoadImageTask's background thread.
        frameBitmaps = new ArrayList<>();
        if (frameBitmaps.size() == 0) {
            for (int i = 0; i < 20; i++) {
                Bitmap bitmap = thumbnailLoader.getFrameBitmap(i);
                frameBitmaps.add(bitmap);
            }
        }
    }

    private void showFrameBitmap(int position) {
        try {
            // An empty list leaves the frame unchanged; an index outside the list throws, and the
            // catch passes the error string to f.a.
            if (frameBitmaps.size() != 0) {
                frameImage.setImageBitmap(frameBitmaps.get(position));
            }
        } catch (Exception ex) {
            f.a(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Masks the bitmap with selectedShapeIndex, wraps it in a ShapeView inside editArea and
     * records a ShapeItem so later pickers can find it by view id.
     */
    private void addShapeView(Bitmap bitmap) {
        hideAllShapeControls();
        try {
            if (editArea.getChildCount() != 0) {
                hideAllShapeControls();

            }

            // currentBitmap points to the new photo, so setupEffectAdapter and later effects start
            // from it.
            currentBitmap = bitmap;
            Bitmap shapeBitmap = createMaskedBitmap(selectedShapeIndex, bitmap);
            shapeView = new ShapeView(getApplicationContext(), shapeBitmap, opacitySeekBar, opacityShapeLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
            editArea.addView(shapeView);
            // The counter is incremented before setId, so shape ids start at 1 and never equal the
            // -1 used for no selection.
            shapeIdCounter++;
            shapeView.setId(shapeIdCounter);

            ShapeItem item = new ShapeItem();
            item.setImageView(shapeView.getImageView());
            item.setViewId(shapeIdCounter);
            item.setSourceBitmap(bitmap);
            item.setShapeBitmap(shapeBitmap);
            item.setShapeIndex(selectedShapeIndex);
            // The current bitmap starts as the same object as the source; effects later replace it
            // with a modified copy.
            item.setCurrentBitmap(currentBitmap);
            AppConstants.shapeItems.add(item);
            hasShape = true;
            // Hides the controls of every shape, clip art and sticker after the new view is added.
            refreshControls();

            // A tap on this shape marks it selected and loads its ShapeItem data into the activity
            // fields used by the pickers.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasSelectedItem = true;
                    refreshControls();
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }


                    // Linear scan of the shared list by view id; shape ids only grow, so at most
                    // one shape item matches.
                    for (int i = 0; i <= AppConstants.shapeItems.size() - 1; i++) {

                        if (AppConstants.shapeItems.get(i).getViewId() == v.getId()) {
                            setSelectedViewId(v.getId());
                            ShapeItem data = AppConstants.shapeItems.get(i);
                            // currentBitmap switches to this photo, including effects applied
                            // earlier, so the next effect works on it.
                            currentBitmap = data.getCurrentBitmap();
                            selectedShapeId = data.getShapeIndex();


                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing while currentBitmap is null, which is why showResult calls it only after
     * addShapeView.
     */
    public void setupEffectAdapter() {

        try {
            if (null != currentBitmap) {

                // The working copy is made once here; each effect click makes a fresh one.
                if (null == effectSourceBitmap) {
                    effectSourceBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                if (null == EffectFragment.d) {
                    EffectFragment.a();
                }

                effectAdapter = new com.lyrebirdstudio.lyrebirdlibrary.e(com.lyrebirdstudio.lyrebirdlibrary.b.a, new com.lyrebirdstudio.lyrebirdlibrary.e.a() {
                    @Override
                    public void a(int itemposition) {
                        // Runs for each tapped effect item and applies the same two checks as the
                        // shape menu before touching the selected shape.
                        int viewid_Id = getSelectedViewId();

                        if (editArea.getChildCount() == 1) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!hasSelectedItem) {
                                Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                            } else {
                                if (viewid_Id != -1) {

                                    for (int i = 0; i <= AppConstants.shapeItems.size() - 1; i++) {
                                        if (AppConstants.shapeItems.get(i).getViewId() == viewid_Id) {
                                            ShapeItem data = AppConstants.shapeItems.get(i);

                                            // The copy comes from the currentBitmap field, which
                                            // changes only when a shape is added or tapped; two
                                            // effects picked in a row both start from that bitmap,
                                            // and a later effect builds on an earlier one only
                                            // after the shape is tapped again.
                                            if (null != effectSourceBitmap) {
                                                effectSourceBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            // Positions 0 to 33 pass the copy to EffectFragment.a;
                                            // for a higher position, such as 34, the copy stays
                                            // unchanged and the shape is re-masked from it.
                                            if (itemposition <= 33) {
                                                EffectFragment.a(itemposition, effectSourceBitmap);

                                            }
                                            // Storing the result in the ShapeItem makes the shape
                                            // picker and the next tap on this shape use the
                                            // modified bitmap.
                                            AppConstants.shapeItems.get(i).setCurrentBitmap(effectSourceBitmap);
                                            // Masks with the shape's own stored index, not with
                                            // selectedShapeIndex.
                                            effectBitmap = createMaskedBitmap(data.getShapeIndex(), effectSourceBitmap);
                                            final Drawable mask = new BitmapDrawable(getResources(), effectBitmap);
                                            ImageView view_back = data.getImageView();
                                            // The old background is cleared before the new
                                            // drawable is set, and its alpha comes from the
                                            // opacity bar.
                                            view_back.setBackground(null);
                                            view_back.setBackground(mask);
                                            view_back.getBackground().setAlpha(opacitySeekBar.getProgress());
                                            view_back.invalidate();

                                            // The drawable set as background keeps its own
                                            // reference to the bitmap, so these fields can be
                                            // nulled after use.
                                            if (null != effectBitmap) {
                                                effectBitmap = null;
                                                maskedBitmap = null;
                                                maskBitmap = null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, R.color.colorWhite, R.color.colorWhite, 100, false);

                // The second listener stores the reported position in effectProgress.
                effectAdapter.a(new com.lyrebirdstudio.lyrebirdlibrary.e.b() {
                    @Override
                    public void a(int itemposition) {
                        effectProgress = itemposition;
                    }
                });
            }
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
        }
    }

    /**
     * Opens the system image picker; the choice returns with request code 1 and is sent to
     * startCrop.
     */
    private void openGalleryPicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            f.a(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Returns the id of the tapped shape, -1 after deselection, or 0 before any tap.
     */
    public int getSelectedViewId() {
        return selectedViewId;
    }

    public void setSelectedViewId(int selectedViewId) {
        this.selectedViewId = selectedViewId;
    }


    /**
     * Only ShapeView children have their controls hidden; other children of editArea are skipped.
     */
    public void hideAllShapeControls() {
        for (int i = 0; i <= editArea.getChildCount() - 1; i++) {
            if (editArea.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editArea.getChildAt(i)).hideControls();
            }
        }
    }

    // Cuts the source bitmap to the selected shape mask (DST_IN keeps only the masked area).
    private Bitmap createMaskedBitmap(int shapeIndex, Bitmap src) {
        // For a null src nothing is drawn, and the method returns whatever the maskedBitmap field
        // already holds.
        if (src != null) {
            try {
                int w = src.getWidth();
                int h = src.getHeight();
                // The output has the source's size, and the mask is scaled to the same size so the
                // pixels line up; a 1000x1000 crop gets a 1000x1000 mask.
                maskedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                maskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        AssetCatalog.maskResIds[shapeIndex]), w, h, true);
                Canvas mCanvas = new Canvas(maskedBitmap);
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // With DST_IN the destination keeps its colour and its alpha is multiplied by the
                // mask's alpha: mask alpha 0 gives a transparent pixel, 255 leaves it unchanged
                // and 128 roughly halves it.
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The source is drawn first with no paint so it becomes the destination that the
                // mask is applied to.
                mCanvas.drawBitmap(src, 0, 0, null);
                mCanvas.drawBitmap(maskBitmap, 0, 0, mPaint);
                mPaint.setXfermode(null);
                mPaint.setStyle(Paint.Style.STROKE);


            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
        return maskedBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the gallery, 2 the text screen and 3 the sticker picker; the crop
        // result is checked in a separate if below.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // A picked image is cropped first, never added directly.
                    Uri galleryUri = data.getData();
                    startCrop(galleryUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Missing extras fall back to 0 or false, which selects the first font, pattern
                // and shader entries.
                String text = data.getStringExtra("TEXT");
                int color = data.getIntExtra("TEXT_COLOR", 0);
                int typefacePos = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int patternPos = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean patternEnabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int shaderPos = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean shaderEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                addTextView(text, color, typefacePos, patternPos, patternEnabled, shaderPos, shaderEnabled);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The sticker result gives a category string and an index within that category.
                String category = data.getStringExtra("CATAGORY_NAME");
                int smiley = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                addSmiley(category, smiley);
            }
        }

        // Result of the crop screen
        if (requestCode == 203) {
            // The crop result is read before resultCode is checked, so it is available on both the
            // success and error paths.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The cropped file is resolved to a real path and decoded the same way
                    // LoadImageTask decodes the starting image.
                    String path = PathUtils.getRealPath(getApplicationContext(), resultUri.getPath());
                    Uri realUri = Uri.parse(path);
                    Bitmap bitmap = BitmapUtils.decodeFile(realUri);
                    // The crop becomes a new ShapeView masked with selectedShapeIndex.
                    addShapeView(bitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (resultCode == CropImage.RESULT_ERROR) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Categories "1" to "8" pick one of eight id arrays. Any other category leaves id null, and
     * unboxing it for getDrawable throws; the catch prints it and nothing is added. An index
     * beyond the array is handled the same way.
     */
    private void addSmiley(String category, int smiley) {
        try {
            Integer id = null;
            if (category.equalsIgnoreCase("1")) {
                id = AssetCatalog.smileyIds1[smiley];
            } else if (category.equalsIgnoreCase("2")) {
                id = AssetCatalog.smileyIds2[smiley];
            } else if (category.equalsIgnoreCase("3")) {
                id = AssetCatalog.smileyIds3[smiley];
            } else if (category.equalsIgnoreCase("4")) {
                id = AssetCatalog.smileyIds4[smiley];
            } else if (category.equalsIgnoreCase("5")) {
                id = AssetCatalog.smileyIds5[smiley];
            } else if (category.equalsIgnoreCase("6")) {
                id = AssetCatalog.smileyIds6[smiley];
            } else if (category.equalsIgnoreCase("7")) {
                id = AssetCatalog.smileyIds7[smiley];
            } else if (category.equalsIgnoreCase("8")) {
                id = AssetCatalog.smileyIds8[smiley];
            }
            // The drawable is loaded with the application context and passed to addClipArt.
            Drawable yourDrawable = android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), id);
            addClipArt(yourDrawable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only StickerView children are affected, and exceptions are printed without being passed on.
     */
    public void hideStickerControls() {
        try {
            for (int i = 0; i <= stickerArea.getChildCount() - 1; i++) {
                if (stickerArea.getChildAt(i) instanceof StickerView) {
                    ((StickerView) stickerArea.getChildAt(i)).hideControls();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addTextView(String text, int color, int typefacePos,
                             int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        try {
            // If building or styling the sticker throws, for example because typefacePos is out of
            // range or the font asset is missing, the catch prints it before addView and nothing
            // is added.
            textSticker = new StickerTextView(this, opacitySeekBar, opacityShapeLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
            textSticker.settext(text);
            textSticker.settextcolor(color);
            // Fonts are read from the assets folder under style/, using the name at typefacePos in
            // AppConstants.fontFileNames.
            textSticker.settypeface(Typeface.createFromAsset(getAssets(), "style/" + AppConstants.fontFileNames[typefacePos]));
            textSticker.setshader(patternPos, patternEnabled);
            textSticker.setColorCombinationShaderAddText(shaderPos, shaderEnabled);
            // The text sticker is 400 by 250 pixels and centred in stickerArea.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 250);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerArea.addView(textSticker, params);
            // Ids are used before incrementing, so text stickers start at 0.
            textSticker.setId(textIdCounter++);
            hasText = true;
            // Adding text clears the shape selection, so the shape and effect menus refuse until a
            // shape is tapped again.
            hasSelectedItem = false;
            refreshControls();

            // A tap on a text sticker also clears the shape selection and closes the opacity
            // panel.
            textSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasSelectedItem = false;
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshControls();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The crop is a fixed 1:1 square with guidelines on and multi-touch off; its result is the 203
     * case in onActivityResult.
     */
    public void startCrop(Uri source) {
        CropImage
                .activity(source)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(this);
    }

    //    Run time Permission
    @Override
    public void requestStoragePermissions() {
        // Requests both storage permissions with code 200. The gallery opens only when
        // onPermissionGranted receives that code.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only code 200 opens the gallery; any other granted code is ignored.
        if (requestCode == 200) {
            openGalleryPicker();
        }
    }

    /**
     * A denial leaves the screen unchanged and shows no message.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * The item count comes from shapeIds (the mask ids in showResult), while thumbnails come from
     * AssetCatalog.shapeThumbResIds at the same position, so that array needs at least as many
     * entries.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

        private Context context;
        private Integer[] shapeIds;

        public ShapeAdapter(Context contex, Integer[] mShapeId) {
            this.context = contex;
            this.shapeIds = mShapeId;
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_shape_row, parent, false);
            return new ShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ShapeViewHolder holder, final int position) {

            // Glide loads each thumbnail from its resource id, fitted inside the row's image view.
            Glide.with(context).load(AssetCatalog.shapeThumbResIds[position]).fitCenter().into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // A click uses the row position as the new mask index for the tapped
                        // shape, after the same two checks as the shape menu.
                        int viewid_Id = getSelectedViewId();

                        if (editArea.getChildCount() == 1) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else {

                            if (!hasSelectedItem) {
                                Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                            } else {

                                if (viewid_Id != -1) {

                                    for (int i = 0; i <= AppConstants.shapeItems.size() - 1; i++) {
                                        if (AppConstants.shapeItems.get(i).getViewId() == viewid_Id) {
                                            ShapeItem data = AppConstants.shapeItems.get(i);

                                            // The new shape index is stored before masking, so
                                            // data.getShapeIndex() below already returns it. The
                                            // unmasked current bitmap keeps any applied effect.
                                            AppConstants.shapeItems.get(i).setShapeIndex(holder.getAdapterPosition());
                                            Bitmap shapeBitmap = createMaskedBitmap(data.getShapeIndex(), data.getCurrentBitmap());
                                            // The reshaped bitmap replaces the image view's
                                            // background, and its alpha comes from the opacity
                                            // bar.
                                            final Drawable mask = new BitmapDrawable(getResources(), shapeBitmap);
                                            ImageView view_back = data.getImageView();
                                            view_back.setBackground(null);
                                            view_back.setBackground(mask);
                                            view_back.getBackground().setAlpha(opacitySeekBar.getProgress());


                                            // The drawable holds its own reference, so the shared
                                            // mask fields can be cleared.
                                            if (null != maskedBitmap) {
                                                maskedBitmap = null;
                                                maskBitmap = null;
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryError oe) {
                        // An OutOfMemoryError while masking is printed, and the shape keeps
                        // showing its previous background.
                        oe.printStackTrace();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return shapeIds.length;
        }

        class ShapeViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ShapeViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    /**
     * Its data is a reference to frameBitmaps taken when it is built, so the item count follows
     * that list, twenty entries after loading.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        Context context;
        ArrayList<Bitmap> bitmaps;

        public FrameAdapter(Context context) {
            this.context = context;
            bitmaps = frameBitmaps;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {
            // Each bind makes a new 250 by 100 scaled copy without filtering for the thumbnail.
            Bitmap dstBitmap = Bitmap.createScaledBitmap(bitmaps.get(position), 250, 100, false);
            holder.imageView.setImageBitmap(dstBitmap);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click stores the bound position and shows that full-size frame over the
                    // photo.
                    selectedFramePosition = position;
                    showFrameBitmap(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public FrameViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }

    /**
     * The progress dialog is shown on the main thread, decoding runs in doInBackground, and
     * showResult runs in onPostExecute back on the main thread.
     */
    private class LoadImageTask extends AsyncTask {
        private Uri imageUri;
        ProgressDialog progressDialog;

        public LoadImageTask(Uri ImageUri) {
            this.imageUri = ImageUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity as context and cannot be dismissed by back or by touching outside.
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a worker thread, so it only loads bitmaps and touches no views.
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Object param) {
            Bitmap bitmap = (Bitmap) param;
            showResult(bitmap);
        }

        protected Bitmap decodeBitmap(Object... params) {
            Bitmap bitmap = null;
            try {

                // Frames load before the image so showResult can show a frame right away.
                loadFrameBitmaps();

                // The URI path is resolved to a file path before decoding.
                String url = PathUtils.getRealPath(getApplicationContext(), imageUri.getPath());

                Uri realUri = Uri.parse(url);

                /** Decode actual uri to bitmap **/
                bitmap = BitmapUtils.decodeFile(realUri);
            } catch (Exception e) {
                // Any failure leaves bitmap null, so showResult takes its error branch.
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void showResult(Bitmap result) {
            if (result != null) {

                // Shows frame 0 first, then adds the photo, so the frame appears as soon as
                // loading ends.
                showFrameBitmap(selectedFrameIndex);
                // addShapeView sets currentBitmap, which setupEffectAdapter requires, so this call
                // must come before it.
                addShapeView(result);

                // The frame list is attached only when frames loaded, and the shape list only when
                // mask ids exist.
                if (frameBitmaps.size() != 0) {
                    frameAdapter = new FrameAdapter(EditActivity.this);
                    frameRecycler.setAdapter(frameAdapter);
                }

                if (AssetCatalog.maskResIds.length > 0) {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), AssetCatalog.maskResIds);
                    shapeRecycler.setAdapter(shapeAdapter);
                }

                // If setupEffectAdapter returned early, effectAdapter is still null and the effect
                // list stays empty.
                setupEffectAdapter();
                effectRecycler.setAdapter(effectAdapter);

            } else {
                // On a null result the error string is passed to f.a and no shape or adapter is
                // set up.
                f.a(getApplicationContext(), R.string.error_went_wrong);
            }

            // The dialog is dismissed on both the success and error paths.
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * The clip art is added with default layout params and an id counted from 0, and adding it
     * clears the shape selection.
     */
    private void addClipArt(Drawable drawable) {
        try {
            clipArt = new ClipArt(this, drawable, opacitySeekBar, navigationMenu, opacityShapeLayout, shapeLayout, frameLayout, effectLayout);
            stickerArea.addView(clipArt);
            hasSelectedItem = false;
            hasClipArt = true;
            clipArt.setId(clipArtIdCounter++);
            refreshControls();

            // A tap on clip art clears the shape selection and closes the opacity panel if it is
            // open.
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasSelectedItem = false;
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshControls();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Once any item exists, hides the controls of every shape, clip art and sticker together.
     */
    private void refreshControls() {
        if (hasText || hasShape || hasClipArt) {
            hideAllShapeControls();
            hideClipArtControls();
            hideStickerControls();
        }
    }

    /**
     * Only ClipArt children of stickerArea are affected.
     */
    public void hideClipArtControls() {
        for (int i = 0; i <= stickerArea.getChildCount() - 1; i++) {
            if (stickerArea.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) stickerArea.getChildAt(i)).hideControls();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Builds a FrameAdapter over whatever frameBitmaps holds at this moment; showResult
            // later builds and attaches its own.
            frameAdapter = new FrameAdapter(EditActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list lets the next editor start with zero photos and a fresh
        // three-photo limit; frames and bitmap references are released only when the list was not
        // empty.
        if (AppConstants.shapeItems.size() != 0) {
            AppConstants.shapeItems.clear();
            frameBitmaps.clear();
            currentBitmap = null;
            effectSourceBitmap = null;
            hasSelectedItem = false;
            selectedShapeId = 0;
        }
    }
}
