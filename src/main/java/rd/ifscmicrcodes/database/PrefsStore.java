/*
 * Opens the private "ifsccode" preferences, the same store DialogUtils and DatabaseHelper use, and
 * keeps one editor on it.
 */
package rd.ifscmicrcodes.database;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public PrefsStore(Context context) {
        this.context=context;
        prefs=context.getSharedPreferences("ifsccode",mode);
        editor=prefs.edit();
    }
}
