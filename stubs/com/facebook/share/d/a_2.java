// Stand-in for Facebook's SDK (its share service is not rebuilt), under the short name
// FacebookSdk calls: the share dialog. It starts the share screen for result with the link's
// URL ("link") or the photo's bitmap ("photo"); the result reaches the share callback.
package com.facebook.share.d;

import android.app.Activity;
import android.content.Intent;

import com.facebook.f;
import com.facebook.h;
import com.facebook.share.c.d_2;
import com.facebook.share.c.t;

public class a_2 {

    public static final int REQUEST_CODE = 0xFB02;
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Registers the share callback. */
    public void g(f callbackManager, final h<com.facebook.share.a_2> callback) {
        callbackManager.register(REQUEST_CODE, new f.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (!f.failed(resultCode, data, callback)) {
                    callback.c(new com.facebook.share.a_2(data.getStringExtra("postId")));
                }
            }
        });
    }

    /** Whether the dialog can share this kind of content: links and photos. */
    public static boolean r(Class<? extends d_2> contentType) {
        return contentType == com.facebook.share.c.f.class || contentType == t.class;
    }

    /** Starts the share screen. */
    public void i(d_2 content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof t) {
            intent.putExtra("photo", ((t) content).photo.bitmap);
        } else {
            intent.putExtra("link", content.contentUrl);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
