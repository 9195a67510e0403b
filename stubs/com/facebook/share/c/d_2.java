// Stand-in for Facebook's SDK (its share service is not rebuilt), under the short name
// FacebookSdk calls: content to share, and its builder.
package com.facebook.share.c;

import android.net.Uri;

public abstract class d_2 {

    public final Uri contentUrl;

    d_2(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static class a_2 {

        Uri contentUrl;

        /** Sets the content's URL. */
        public a_2 h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }
    }
}
