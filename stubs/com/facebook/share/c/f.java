// Stand-in for Facebook's SDK (its share service is not rebuilt), under the short name
// FacebookSdk calls: a link to share.
package com.facebook.share.c;

import android.net.Uri;

public class f extends d_2 {

    f(Uri contentUrl) {
        super(contentUrl);
    }

    public static class b_2 extends d_2.a_2 {

        /** Builds the link. */
        public f r() {
            return new f(contentUrl);
        }
    }
}
