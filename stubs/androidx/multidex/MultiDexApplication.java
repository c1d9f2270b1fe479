// Stand-in for androidx multidex: an Application, as on API 21 and up nothing more is needed.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
