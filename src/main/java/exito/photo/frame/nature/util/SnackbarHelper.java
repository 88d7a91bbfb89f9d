/*
 * Shows a Snackbar message on an activity's content view, either short with cyan text or long with
 * white text, and swallows any failure after printing it.
 */
package exito.photo.frame.nature.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import exito.photo.frame.nature.R;

/**
 * Helper class for showing SnackBar Message Bubbles
 *
 */

public class SnackbarHelper
{
    public static void showShortMessage(Activity activity, String message)
    {
        try
        {

            android.support.design.widget.Snackbar shortSnackBar;
            // android.R.id.content is the root of the activity's content; Snackbar.make uses it to
            // find a parent to attach the bar to.
            shortSnackBar = android.support.design.widget.Snackbar.make(activity.findViewById(android.R.id.content), message,
                    android.support.design.widget.Snackbar.LENGTH_SHORT);

            // snackbar_text is the message TextView inside the Snackbar layout; if the lookup
            // returns null, setTextColor throws, the catch below runs and no message is shown.
            TextView textView = (TextView) shortSnackBar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.CYAN);

            shortSnackBar.show();

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Works like showShortMessage but uses LENGTH_LONG and white text. Failures are likewise
     * printed and swallowed.
     */
    public static void showLongMessage(Activity activity, String message)
    {
        android.support.design.widget.Snackbar longSnackBar;

        try
        {
            longSnackBar = android.support.design.widget.Snackbar.make(activity.findViewById(android.R.id.content), message,
                    android.support.design.widget.Snackbar.LENGTH_LONG);
            TextView textView = (TextView) longSnackBar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

            longSnackBar.show();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
