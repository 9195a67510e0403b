// Stand-in for Facebook's SDK (its login, Graph and share services are not rebuilt), under the
// short name FacebookSdk calls: the Graph "me" request. With a current, unexpired token it
// answers the fields asked for that the user has; otherwise an error, with no object.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class q {

    /** Gets the reply. */
    public interface d_2 {
        void a(JSONObject object, t response);
    }

    private final a_2 token;
    private final d_2 callback;
    private Bundle parameters = new Bundle();

    private q(a_2 token, d_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    /** A "me" request. */
    public static q A(a_2 token, d_2 callback) {
        return new q(token, callback);
    }

    public void H(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Runs the request. */
    public void j() {
        JSONObject reply = new JSONObject();
        j error = null;
        try {
            if (token == null || token != a_2.d() || token.p()) {
                error = new j("no current, unexpired access token");
                reply.put("error", new JSONObject().put("message", error.c()));
            } else {
                for (String field : parameters.getString("fields", "").split(",")) {
                    String value = token.user.getString(field);
                    if (value != null) {
                        reply.put(field, field.equals("picture")
                                ? new JSONObject().put("data", new JSONObject().put("url", value)) : value);
                    }
                }
            }
        } catch (JSONException e) {
            error = new j(e.getMessage());
        }
        callback.a(error == null ? reply : null, new t(reply, error));
    }
}
