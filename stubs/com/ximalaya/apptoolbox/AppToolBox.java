// Stand-in for the debug toolbox library (com.ximalaya.apptoolbox), which is not to be had: the app installs it in
// debug builds only; here it adds no tools.
package com.ximalaya.apptoolbox;

import android.app.Application;

public final class AppToolBox {
    private AppToolBox() {
    }

    public static void install(Application application) {
    }
}
