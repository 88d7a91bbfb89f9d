/*
 * Shares the app's text to one chosen social app. Each share method first asks isAppInstalled
 * whether the target package exists; if it does, it sends an ACTION_SEND intent carrying
 * AssetCatalog.shareText, restricted to that package and wrapped in a chooser, and otherwise it
 * shows a short snackbar naming the missing app. Every failure is printed and swallowed, so
 * callers get no result.
 */
package exito.photo.frame.nature.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class SocialShare
{

    public static void shareToFacebook(final Activity activity)
    {
        try
        {
            if(isAppInstalled(AppConstants.FACEBOOK_PACKAGE, activity))
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // setPackage limits the intent to that package's activities, so the chooser offers
                // only them.
                intent.setPackage(AppConstants.FACEBOOK_PACKAGE);
                intent.putExtra(Intent.EXTRA_TEXT, AssetCatalog.shareText);
                activity.startActivity(Intent.createChooser(intent, "Share with Facebook"));
            }
            else
            {
                SnackbarHelper.showShortMessage(activity, "Facebook Not Installed");
            }
        }
        catch (Exception e)
        {
            // Any exception is printed only; the user sees no message.
            e.printStackTrace();
        }
    }


    public static void shareToTwitter(final Activity activity)
    {
        try
        {

            if(isAppInstalled(AppConstants.TWITTER_PACKAGE, activity))
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The new-task flag goes on the inner intent, not on the chooser intent that is
                // actually started.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(AppConstants.TWITTER_PACKAGE);
                intent.putExtra(Intent.EXTRA_TEXT, AssetCatalog.shareText);
                activity.startActivity(Intent.createChooser(intent, "Share with Twitter"));
            }
            else
            {
                SnackbarHelper.showShortMessage(activity, "Twitter Not Installed");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void shareToWhatsapp(final Activity activity)
    {
        try
        {
            if(isAppInstalled(AppConstants.WHATSAPP_PACKAGE, activity))
            {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(AppConstants.WHATSAPP_PACKAGE);
                intent.putExtra(Intent.EXTRA_TEXT, AssetCatalog.shareText);
                activity.startActivity(Intent.createChooser(intent, "Share with WhatsApp"));

            }
            else
            {
                SnackbarHelper.showShortMessage(activity, "WhatsApp Not Installed");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    public static void shareToHike(final Activity activity)
    {
        try
        {

            if(isAppInstalled(AppConstants.HIKE_PACKAGE, activity))
            {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(AppConstants.HIKE_PACKAGE);
                intent.putExtra(Intent.EXTRA_TEXT, AssetCatalog.shareText);
                activity.startActivity(Intent.createChooser(intent, "Share with Hike"));
            }
            else
            {
                SnackbarHelper.showShortMessage(activity, "Hike Not Installed");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed; the returned
     * info, including the activities GET_ACTIVITIES asks for, is discarded, so only existence
     * matters.
     */
    private static boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }


}
