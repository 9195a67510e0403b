// Stand-in for Facebook's SDK (its login, Graph and share services are not rebuilt), under the
// short name FacebookSdk calls: a Graph response, with its error or null.
package com.facebook;

import org.json.JSONObject;

public class t {

    private final JSONObject json;
    private final j error;

    t(JSONObject json, j error) {
        this.json = json;
        this.error = error;
    }

    /** The error, or null. */
    public j b() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + json + ", error: " + error + "}";
    }
}
