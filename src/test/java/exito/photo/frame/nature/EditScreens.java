package exito.photo.frame.nature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import exito.photo.frame.nature.ShapeUtils.ShapeView;
import exito.photo.frame.nature.activity.EditActivity;
import exito.photo.frame.nature.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test photos, and the edit screen opened on one as the start screen opens it.
 */
public class EditScreens
{
    /** A 200x100 photo: the left half in one colour, the right half in the other. */
    public static File photo(String name, int left, int right) throws IOException
    {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
        {
            for (int y = 0; y < 100; y++)
            {
                bitmap.setPixel(x, y, x < 100 ? left : right);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    public static EditActivity open(File photo)
    {
        AppConstants.shapeItems.clear();
        ShadowPausedAsyncTask.overrideExecutor(new Executor()
        {
            @Override
            public void execute(Runnable command)
            {
                command.run();
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("FINAL_URI", Uri.fromFile(photo).toString());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main thread has queued, layout passes included. */
    /** The activity that caller started for a result with requestCode, set up as the app starts it. */
    public static <T extends Activity> T openStarted(Activity caller, int requestCode, Class<T> type)
    {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        T started = Robolectric.buildActivity(type, request.intent).setup().get();
        idle();
        return started;
    }

    /** Hands what the started activity set as its result back to its caller. */
    public static void returnResult(Activity caller, Activity started)
    {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static Bitmap shown(ShapeView view)
    {
        return ((BitmapDrawable) view.getImageView().getBackground()).getBitmap();
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, while each test gets a storage
     * folder of its own: forget them, as a new process would.
     */
    public static void forgetFileProviderRoots() throws Exception
    {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A finger put down at (x, y) in the view, moved by (dx, dy) and lifted. */
    public static void drag(View view, float x, float y, float dx, float dy)
    {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
