// Stand-in for Facebook's SDK (its share service is not rebuilt), under the short name
// FacebookSdk calls: a photo to share.
package com.facebook.share.c;

public class t extends d_2 {

    public final s photo;

    t(s photo) {
        super(null);
        this.photo = photo;
    }

    public static class b_2 {

        private s photo;

        /** Sets the photo. */
        public b_2 o(s photo) {
            this.photo = photo;
            return this;
        }

        /** Builds the photo content. */
        public t q() {
            return new t(photo);
        }
    }
}
