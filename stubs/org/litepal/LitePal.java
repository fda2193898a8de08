/* Stand-in for the LitePal storage library (not served by any registry): only the members this app calls. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static SQLiteDatabase db;

    /** Opens (creates when missing) the app's database; closes and replaces any earlier handle. */
    public static void initialize(Context context) {
        // LitePal's initialize only keeps the context; this stub opens litepal.db at once.
        if (db != null) db.close();
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return db;
    }
}
