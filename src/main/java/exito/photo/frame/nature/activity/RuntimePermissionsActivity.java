/*
 * Subclasses call requestAppPermissions with their permissions and a request code. The same code
 * comes back unchanged to onPermissionGranted or onPermissionDenied, so one subclass can tell
 * several requests apart. Each subclass defines requestStoragePermissions itself.
 */
package exito.photo.frame.nature.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not held yet and reports the outcome of a request once, to
 * onPermissionGranted when every permission is held and to onPermissionDenied otherwise.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    public void requestAppPermissions(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already held, the grant callback runs synchronously inside this
        // call and no system dialog appears.
        if (missing.isEmpty()) {
            onPermissionGranted(requestCode);
        } else {
            // Only the missing permissions are requested. The answer arrives later in
            // onRequestPermissionsResult with the same code.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android returns when the request dialog is interrupted,
        // counts as a denial. For a non-empty array, a single denied entry turns the flag false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    public abstract void requestStoragePermissions();

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);
}
