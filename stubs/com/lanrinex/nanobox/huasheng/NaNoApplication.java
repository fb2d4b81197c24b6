/* Stand-in for the aggregator framework's Application: holds the hook through which the channel
 * SDK hears the game activity's start, pause and resume. */
package com.lanrinex.nanobox.huasheng;

import android.app.Activity;
import android.app.Application;

public class NaNoApplication extends Application {

    public interface HSLifeSycleCallBack {
        void onStart(Activity activity);

        void onPause(Activity activity);

        void onResume(Activity activity);
    }

    public static HSLifeSycleCallBack hsLifeSycleCallBack;
}
