// Stand-in for Facebook's SDK (its share service is not rebuilt), under the short name
// FacebookSdk calls: a photo.
package com.facebook.share.c;

import android.graphics.Bitmap;

public class s {

    public final Bitmap bitmap;

    s(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class b_2 {

        private Bitmap bitmap;

        /** Sets the photo's bitmap. */
        public b_2 o(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Builds the photo. */
        public s i() {
            return new s(bitmap);
        }
    }
}
