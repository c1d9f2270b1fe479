// Stand-in for androidx multidex: on API 21 and up the runtime loads every dex itself.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    public static void install(Context context) {
    }
}
