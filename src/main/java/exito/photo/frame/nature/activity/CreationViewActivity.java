/*
 * Shows the images stored in the app's folder on external storage as a full-screen pager, one
 * image per page, with a position counter and back, share and delete buttons. onCreate lists that
 * folder into the static files array and reads the image paths, the start position and a size from
 * the launching intent. The adapter counts pages from files but loads each page's picture from
 * filePaths, so the two arrays are read by the same index, and removeItem shrinks both together.
 * Deleting removes the file, its media-store row and its page, and closes the screen once no pages
 * remain. Back and the back button show the interstitial first when one is loaded, and closing
 * that ad finishes the activity.
 */
package exito.photo.frame.nature.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.util.AssetCatalog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {

    static ViewPager viewPager;
    TextView countLabel;
    ImageView backButton, shareButton, deleteButton;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Folder listing that sets the page count and the counter's total; share and delete act on the
     * entry at the pager's current index.
     */
    static File[] files;
    /**
     * Start page from the intent's "position" extra; onCreate also uses it once as an index into
     * files.
     */
    private static int currentPosition;
    /**
     * Image paths from the intent's "filepath" extra; each page loads its picture from here by its
     * own index, so entry i is read alongside files[i].
     */
    static String[] filePaths;
    String[] names, labels;
    File folder;
    private Toast toast;
    Activity activity;
    int size;
    /**
     * Bundle key under which onSaveInstanceState stores the visible page.
     */
    String pageKey = "pageno";
    /**
     * Page read back in onRestoreInstanceState, 0 when the key is absent.
     */
    int restoredPage;
    AdView adView;

    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        // The test-device id only marks that device for test ads; every other device gets normal
        // requests.
        interstitialAd.loadAd(new AdRequest.Builder().
                addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").
                build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        initViews();

        interstitialAd = new InterstitialAd(this);
        // The interstitial gets an ad unit, a listener and its first request only when the
        // isAdVisible resource is true; otherwise no load is ever started and back finishes
        // directly.
        if (getResources().getBoolean(R.bool.isAdVisible)) {

            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad is the deferred exit from back navigation, so it finishes the
                    // activity and then starts loading the next ad.
                    finish();
                    loadInterstitialAd();
                }
            });
            loadInterstitialAd();
        }

        activity = this;
        adView = (AdView) findViewById(R.id.adView);
        // The banner is requested only while a network is connected or connecting; the listener
        // below only logs load success or failure.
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
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle mBundle = mIntent.getExtras();
            currentPosition = mBundle.getInt("position");
            filePaths = mIntent.getStringArrayExtra("filepath");
            size = mIntent.getIntExtra("size", 0);
        }
        try {
            // The folder path is set only when external storage is mounted; otherwise just a toast
            // is shown.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG).show();
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        + File.separator + AssetCatalog.folderName);
            }
            boolean success = true;
            // Creates the folder when it is missing; if mkdirs returns false the listing is
            // skipped.
            if (!folder.exists()) {
                success = folder.mkdirs();
            }
            if (success) {
                if (folder.isDirectory()) {
                    files = folder.listFiles();
                    names = new String[files.length];
                    labels = new String[files.length];
                    folder = files[currentPosition].getAbsoluteFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The adapter is built after files is filled, because getCount reads files.length;
            // setCurrentItem then opens the chosen image, and updateCounter shows, for example,
            // "3/10" for position 2 of 10 files.
            pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            updateCounter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // The counter is refreshed on every page change while any files remain.
                    if (files.length > 0) {
                        updateCounter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * True only when there is an active network that is connected or connecting; with no active
     * network, for example in airplane mode, it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        countLabel = (TextView) findViewById(R.id.lbl_count);
        backButton = (ImageView) findViewById(R.id.img_backfullgallery);
        shareButton = (ImageView) findViewById(R.id.btn_sharefullgallery);
        deleteButton = (ImageView) findViewById(R.id.btn_deletefullgallery);
        // All three buttons report to this activity's onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the visible page under pageKey before the superclass stores its own state.
        if (viewPager != null) {
            outState.putInt(pageKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            restoredPage = inState.getInt(pageKey, 0);
        }
        super.onRestoreInstanceState(inState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_backfullgallery:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
                break;
            case R.id.btn_deletefullgallery:
                // Deletes without asking when the "delete_image_alert" preference is true; ticking
                // the dialog's checkbox on an earlier delete sets it.
                if (CreationActivity.getBooleanPreference(getApplicationContext(), "delete_image_alert", false) == true) {
                    deleteCurrentImage();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreationViewActivity.this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(CreationViewActivity.this);
                    View dialogView = inflater.inflate(R.layout.native_dialoglayout, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.txt_titleAlert);
                    TextView message = (TextView) dialogView.findViewById(R.id.txt_titleMessage);
                    final CheckBox dontAskAgain = (CheckBox) dialogView.findViewById(R.id.chk_deletecreation);
                    title.setText(R.string.native_confirmationtitle);
                    message.setText(R.string.native_deletemessage);
                    dialogBuilder.setView(dialogView);
                    // Not cancelable, so the dialog closes only through DELETE or CANCEL.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton("DELETE",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The checkbox state is saved before the delete, so a ticked
                                    // box skips this dialog on later deletes; CANCEL leaves the
                                    // preference unchanged.
                                    CreationActivity.setBooleanPreference(getApplicationContext(), "delete_image_alert", dontAskAgain.isChecked());
                                    deleteCurrentImage();
                                    dialog.dismiss();
                                }
                            });

                    dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
        }
    }

    private void shareImage() {
        try {
            File file = files[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(CreationViewActivity.this, "exito.photo.frame.nature.provider", file);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, AssetCatalog.shareText);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    startActivity(Intent.createChooser(intent, "Share photo"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file's row from the external MediaStore files table by matching its _data path.
     * The canonical path is tried first; only when that deletes nothing and the absolute path
     * differs, for example through a symlinked storage path, is the absolute path tried as well.
     * An IOException from getCanonicalPath skips both deletes.
     */
    public void removeFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            Uri uri = MediaStore.Files.getContentUri("external");
            int delete = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});
            if (delete == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteCurrentImage() {
        try {
            File file = files[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                removeFromMediaStore(CreationViewActivity.this.getContentResolver(), file);
                file.delete();
                // The index is read before removeItem rebuilds the arrays, because removeItem
                // needs the old position.
                int pos = viewPager.getCurrentItem();
                pagerAdapter.removeItem(pos);
                // Cancelling the previous toast keeps quick repeated deletes from queueing
                // messages.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(getApplicationContext(), "Delete photo successfully", Toast.LENGTH_SHORT);
                toast.show();
                // With pages left, the counter shows the new total, for example "x/4" after
                // deleting one of 5 files; with none left the activity closes.
                if (pagerAdapter.getCount() != 0)
                    updateCounter();
                else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCounter() {
        final int currentItem = viewPager.getCurrentItem();
        // One-based position over the total, so item 0 of 4 shows "1/4".
        String label = (currentItem + 1) + "/" + files.length;
        countLabel.setText(label);
    }


    @Override
    public void onBackPressed() {
        // When an interstitial is loaded, exiting is left to its onAdClosed; otherwise the
        // activity finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }


    /**
     * One pager page: it takes its index and the whole path array as arguments and loads the path
     * at that index into the image view with Glide.
     */
    public static class Fragment_comman extends Fragment {
        public final static String ARG_PAGE = "ARG_PAGE";
        public final static String ARG_FILE_PATH = "FILE_PATH";
        private int pageIndex;
        ImageView previewImage;
        String[] filePaths;

        /**
         * The values go into the arguments bundle, so the framework can recreate the fragment with
         * the same page.
         */
        public static Fragment_comman newInstance(int page, String[] filePath) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            args.putStringArray(ARG_FILE_PATH, filePath);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Read in onCreate so that onCreateView already has them.
            pageIndex = getArguments().getInt(ARG_PAGE);
            filePaths = getArguments().getStringArray(ARG_FILE_PATH);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imgRow);
            previewImage = (ImageView) rootView.findViewById(R.id.imgPreview);
            try {
                // With no paths the page stays blank; with paths it loads filePaths[pageIndex]
                // scaled with fitCenter.
                if (filePaths != null) {
                    Glide.with(getActivity())
                            .load(filePaths[pageIndex])
                            .fitCenter()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target,
                                                               boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Clears the preview image once the real picture is ready;
                                    // returning false in both callbacks lets Glide show the result
                                    // or the failure itself.
                                    previewImage.setImageBitmap(null);
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rootView;
        }
    }

    /**
     * Page source backed by the static files and filePaths arrays, which it reads and replaces in
     * place.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Fragment getItem(int position) {
            return Fragment_comman.newInstance(position, filePaths);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so pages after a deleted one reload with their shifted index.
            return POSITION_NONE;
        }

        /**
         * Builds both arrays again without the given index, keeping their order, so removing 1
         * from [a,b,c] leaves [a,c] with c now at index 1; it then refreshes the pager. An index
         * outside the range keeps every entry.
         */
        public void removeItem(int position) {
            try {
                List<File> fileList = new ArrayList<>();
                List<String> listPath = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    if (position != i) {
                        fileList.add(files[i]);
                        listPath.add(filePaths[i]);
                    }
                }
                files = fileList.toArray(new File[fileList.size()]);
                filePaths = listPath.toArray(new String[listPath.size()]);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
