package exito.photo.frame.nature.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen (request code 203) and reads what it returns: activity(Uri) gives the
 * builder and getActivityResult(Intent) the result, null for the null data of a cancel.
 */
public class CropImage
{
    static final String EXTRA_SOURCE = "CROP_SOURCE";
    static final String EXTRA_GUIDELINES = "CROP_GUIDELINES";
    static final String EXTRA_MULTI_TOUCH = "CROP_MULTI_TOUCH";
    static final String EXTRA_FIX_ASPECT_RATIO = "CROP_FIX_ASPECT_RATIO";
    static final String EXTRA_ASPECT_X = "CROP_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_ASPECT_Y";
    public static final int RESULT_ERROR = 204;

    public static ActivityBuilder activity(Uri source)
    {
        return new ActivityBuilder(source);
    }

    public static ActivityResult getActivityResult(Intent data)
    {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static class ActivityBuilder
    {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source)
        {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        /** Guidelines: ON draws the rule-of-thirds lines inside the crop window. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines)
        {
            intent.putExtra(EXTRA_GUIDELINES, guidelines == CropImageView.Guidelines.ON);
            return this;
        }

        /** Multi-touch: whether two fingers pinch the crop window larger or smaller. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouch)
        {
            intent.putExtra(EXTRA_MULTI_TOUCH, multiTouch);
            return this;
        }

        /** Fixed aspect ratio: whether resizing keeps the window at the aspect ratio. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio)
        {
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        /** The crop window's aspect ratio, width to height. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY)
        {
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        public void start(Activity activity)
        {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, 203);
        }
    }

    public static class ActivityResult
    {
        private final Uri uri;

        ActivityResult(Uri uri)
        {
            this.uri = uri;
        }

        /** The cropped image's uri. */
        public Uri getUri()
        {
            return uri;
        }
    }
}
