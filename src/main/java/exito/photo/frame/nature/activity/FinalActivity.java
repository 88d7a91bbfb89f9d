/*
 * Final step of making a framed photo: it previews the bitmap held in AppConstants.frameBitmap and
 * offers save, share and set-wallpaper actions. Save shows a confirm dialog and then asks for
 * storage permissions with request code 200; the grant callback runs image task "1" on the bitmap.
 * Wallpaper runs task "3" after its own dialog. Share writes the bitmap to a new PNG in the app's
 * pictures folder and sends it through the FileProvider. When ads are enabled, closing the
 * interstitial also runs task "1".
 */
package exito.photo.frame.nature.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.core.ImageTaskHandler;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.util.AppConstants;
import exito.photo.frame.nature.util.AssetCatalog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    RelativeLayout imageContainer;
    LinearLayout saveButton, shareButton, setWallButton;
    ImageView nextButton;
    AdView adView;
    /**
     * Runs the numbered image tasks on a bitmap; it is built near the end of onCreate with the
     * folder name and share text.
     */
    ImageTaskHandler imageTasks;
    Activity activity;
    /**
     * Copy of the AppConstants.frameBitmap reference taken in onCreate; the buttons and the
     * permission callback use this field.
     */
    Bitmap bitmap;

    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().
                addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").
                build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate and setContentView, because a
        // title feature has to be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        interstitialAd = new InterstitialAd(this);
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Uses AppConstants.frameBitmap as it is when the ad closes, not the bitmap
                    // field, and then loads the next ad.
                    imageTasks.runTask(AppConstants.frameBitmap, "1");
                    loadInterstitialAd();
                }

            });
            loadInterstitialAd();
        }

        initViews();
        bitmap = AppConstants.frameBitmap;
        activity = this;
        adView = (AdView) findViewById(R.id.adView);

        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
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
        // Assigned after the ad listeners are registered; those listeners only use it once their
        // callbacks fire.
        imageTasks = new ImageTaskHandler(this, AssetCatalog.folderName,
                AssetCatalog.shareText);
        try {
            showPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        // Code 200 matches requestStoragePermissions, so this runs only after SAVE has been
        // confirmed and the permissions were granted; a denial does nothing.
        if (requestCode == 200) {
            imageTasks.runTask(bitmap, "1");
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void initViews() {
        imageContainer = (RelativeLayout) findViewById(R.id.rel_img);
        saveButton = (LinearLayout) findViewById(R.id.btn_save);
        shareButton = (LinearLayout) findViewById(R.id.btn_share);
        setWallButton = (LinearLayout) findViewById(R.id.btn_setWall);
        nextButton = (ImageView) findViewById(R.id.img_next);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        setWallButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FinalActivity.this, R.style.AlertNativeStyle);
                LayoutInflater inflater = LayoutInflater.from(FinalActivity.this);
                View dialogView = inflater.inflate(R.layout.native_dialoglayout, null);
                CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.chk_deletecreation);
                TextView title = (TextView) dialogView.findViewById(R.id.txt_titleAlert);
                TextView message = (TextView) dialogView.findViewById(R.id.txt_titleMessage);
                title.setText(R.string.native_confirmationtitle);
                message.setText(R.string.native_savemessage);
                checkBox.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 35 on the left and 2 above and below the title and
                // message.
                params.setMargins(35, 2, 0, 2);
                title.setLayoutParams(params);
                message.setLayoutParams(params);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("SAVE",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // SAVE does not write anything itself; the work continues in
                                // onPermissionGranted after the permission request.
                                requestStoragePermissions();
                                dialog.dismiss();
                            }

                        });

                dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                break;

            case R.id.btn_share:
                // Each share writes a fresh PNG. A null uri from a missing picture or a write
                // failure ends in a toast instead of an empty share.
                Uri imageUri = createShareUri(bitmap);
                if (imageUri != null) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, AssetCatalog.shareText);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.setType("image/*");
                    startActivity(Intent.createChooser(share, "Share Image"));

                } else {
                    Toast.makeText(FinalActivity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_setWall:
                AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(FinalActivity.this, R.style.AlertNativeStyle);
                LayoutInflater inflater1 = LayoutInflater.from(FinalActivity.this);
                View dialogView1 = inflater1.inflate(R.layout.native_dialoglayout, null);
                CheckBox checkBox1 = (CheckBox) dialogView1.findViewById(R.id.chk_deletecreation);
                TextView title1 = (TextView) dialogView1.findViewById(R.id.txt_titleAlert);
                TextView message1 = (TextView) dialogView1.findViewById(R.id.txt_titleMessage);
                title1.setText(R.string.native_confirmationtitle);
                message1.setText(R.string.native_wallpapermessage);
                checkBox1.setVisibility(View.GONE);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(35, 2, 0, 2);
                title1.setLayoutParams(params1);
                message1.setLayoutParams(params1);
                // The wallpaper dialog also gives these margins to its hidden checkbox.
                checkBox1.setLayoutParams(params1);
                dialogBuilder1.setView(dialogView1);
                dialogBuilder1.setCancelable(false);
                dialogBuilder1.setPositiveButton("SET",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The task runs inside a try, so a failing task still lets the
                                // dialog be dismissed.
                                try {
                                    imageTasks.runTask(bitmap, "3");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });

                dialogBuilder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder1.show();
                break;
        }
    }


    /**
     * Writes the bitmap as a PNG to the app's own pictures directory, named from the current
     * milliseconds, for example share_image_<millis>.png, and returns its FileProvider uri. PNG is
     * lossless, so the quality value 90 has no effect. Try-with-resources closes the stream before
     * the uri is built. Any IOException or RuntimeException, including one from a null bitmap,
     * makes it return null.
     */
    public Uri createShareUri(Bitmap bitmap) {
        Uri uri = null;
        try {
            File file = new File(getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "share_image_" +
                    System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            uri = FileProvider.getUriForFile(FinalActivity.this,
                    "exito.photo.frame.nature.provider", file);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return uri;
    }

    public void requestStoragePermissions() {
        // Asks for write and read access to external storage together under code 200, which
        // onPermissionGranted checks.
        requestAppPermissions(new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    private void showPreview() {
        try {
            // Shows the framed bitmap on the next button only when one is set, and leaves the
            // default image otherwise.
            if (AppConstants.frameBitmap != null) {
                nextButton.setImageBitmap(AppConstants.frameBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
