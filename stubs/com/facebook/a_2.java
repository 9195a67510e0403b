// Stand-in for Facebook's SDK (its login, Graph and share services are not rebuilt), under the
// short name FacebookSdk calls: the access token of the user who logged in, with that user's
// fields, and the one that is current.
package com.facebook;

import android.os.Bundle;

public class a_2 {

    private static a_2 current = null;

    final Bundle user;
    private final long expires;

    /** expires: the time in milliseconds when the token runs out, 0 for never. */
    public a_2(Bundle user, long expires) {
        this.user = user;
        this.expires = expires;
    }

    /** The current token, or null. */
    public static a_2 d() {
        return current;
    }

    public static void setCurrent(a_2 token) {
        current = token;
    }

    /** Whether the token has expired. */
    public boolean p() {
        return expires != 0 && System.currentTimeMillis() >= expires;
    }
}
