package rd.ifscmicrcodes.database;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.Toast;

import rd.ifscmicrcodes.R;
import rd.ifscmicrcodes.activity.SearchByActivity;

/*
 * Dialog Utils class which shows the rate us dialog on basis of
 * the number of launches and the date of the first launch
 */

public class DialogUtils {

    //Constants and Variables
    static PrefsStore prefs;
    /**
     * Same preferences file as DatabaseHelper and PrefsStore, so launch data shares it with
     * db_version.
     */
    private static String prefsName = "ifsccode";
    private static final String appName = SearchByActivity.appName;
    private static final String packageName = SearchByActivity.packageName;

    /**
     *  Check launch method exits the app unless the rate us dialog is due.
     *  The dialog is shown from the second launch on, once at least one day
     *  has passed since the first launch, until the user has rated.
     * @param context : Context of main activity
     */
    public static void checkLaunch(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Once the user has rated, every call ends the process at once.
        if (prefs.getBoolean("dontshowagain", false)) {
            System.exit(0);

        } else {

            SharedPreferences.Editor editor = prefs.edit();
            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

            // 0 means no first launch was recorded yet, so this call stores the current time.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            //Second launch or later, at least one day after the first launch
            if (launch_count >= 2) {
                // Example: first launch at time T; a second launch at T+23h exits, at T+24h or
                // later the dialog shows. On this path edits are only committed if the user rates.
                if (System.currentTimeMillis() >= date_firstLaunch +
                        DateUtils.DAY_IN_MILLIS) {
                    showRateDialog(context, editor);
                } else {
                    // commit is synchronous, so the count is saved before System.exit ends the
                    // process.
                    editor.commit();
                    System.exit(0);
                }
            } else {
                editor.commit();
                System.exit(0);
            }

        }

    }

    /**
     * Show Rate Us dialog, user can rate us and will redirected to google play store
     * @param context context of main activity
     * @param editor editor object which store dontshow value
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(
                context, R.style.MyDialogTheme);
        dialog.setTitle("Rate " + appName);
        dialog.setMessage("If you like " + appName + " then Please Rate Us...!!");
        dialog.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                try {
                    //Check if Internet Connection there or Not
                    if (AppConstants.isConnected(context)) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + packageName)));
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                        dlg.dismiss();
                    } else
                        Toast.makeText(context, "Internet Connection Required..!!", Toast.LENGTH_SHORT).show();


                } catch (Exception e) {
                    // If opening the store fails, dontshowagain is not set, so the dialog returns
                    // on a later launch.
                    dlg.dismiss();

                }
            }

        });
        dialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                // Exits without committing the editor, so this launch's count and date are not
                // saved.
                System.exit(0);

            }

        });
        dialog.create()
                .show();
    }


}
