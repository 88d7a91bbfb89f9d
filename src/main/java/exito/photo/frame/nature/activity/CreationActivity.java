/*
 * Lists the saved creations from the app's folder on external storage in a grid. The list is
 * rebuilt on every resume, so new saves appear after returning from another screen. Tapping a cell
 * sends the whole path array and the tapped position to CreationViewActivity. Start opens the
 * system image picker with request code 1, and a picked image's uri goes to EditActivity as a
 * string. The two static helpers read and write booleans in the default shared preferences.
 */
package exito.photo.frame.nature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.util.AssetCatalog;
import exito.photo.frame.nature.util.SocialShare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: Start picks a photo and opens the edit screen with it, the grid lists the saved
 * creations in the order the creation viewer pages them, and four buttons share the app.
 */
public class CreationActivity extends AppCompatActivity implements View.OnClickListener {
    GridView creationGrid;
    /**
     * Empty until the first onResume, then replaced by a new array on each resume. The grid's
     * click listener reads whichever array is current.
     */
    String[] filePaths = new String[0];

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but reads in the same process see the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        creationGrid = (GridView) findViewById(R.id.grid_creation);
        // Each of these ids must exist in activity_creation. A missing id makes findViewById
        // return null and setOnClickListener throw.
        int[] buttons = {R.id.btn_start, R.id.btn_facebook, R.id.btn_twitter, R.id.btn_whatsapp, R.id.btn_hike};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        creationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", filePaths);
                intent.putExtra("size", filePaths.length);
                startActivity(intent);
            }
        });
    }

    /**
     * Lists the folder with listFiles, as CreationViewActivity does, so that both see the same
     * order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // listFiles returns null when the folder does not exist or cannot be read. The files !=
        // null check then leaves an empty list and an empty grid.
        File[] files = new File(Environment.getExternalStorageDirectory() + File.separator + AssetCatalog.folderName).listFiles();
        List<String> paths = new ArrayList<>();
        for (int i = 0; files != null && i < files.length; i++) {
            paths.add(files[i].getAbsolutePath());
        }
        filePaths = paths.toArray(new String[paths.size()]);
        // A new adapter on each resume rebuilds the grid from the fresh list.
        creationGrid.setAdapter(new ImageGridAdapter(this, paths));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 1 is the value that onActivityResult checks.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_facebook:
                SocialShare.shareToFacebook(this);
                break;
            case R.id.btn_twitter:
                SocialShare.shareToTwitter(this);
                break;
            case R.id.btn_whatsapp:
                SocialShare.shareToWhatsapp(this);
                break;
            case R.id.btn_hike:
                SocialShare.shareToHike(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, opens nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent edit = new Intent(this, EditActivity.class);
            // The uri is passed as a string, so EditActivity has to parse it back.
            edit.putExtra("FINAL_URI", data.getData().toString());
            startActivity(edit);
        }
    }
}
