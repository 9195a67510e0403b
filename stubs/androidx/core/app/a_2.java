// Stand-in for the permission-request helper that AudioManager calls under this short name:
// it hands on to the framework's own request.
package androidx.core.app;

import android.app.Activity;

public class a_2 {

    public static void i(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
