// Stand-in for Facebook's SDK (its login, Graph and share services are not rebuilt), under the
// short name FacebookSdk calls: the callback manager, which hands a screen's result to the
// handler registered under its request code and ignores any other code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class f {

    /** Reads a login or share screen's result. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Hands on an activity result; false when no handler has its request code. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    /**
     * Tells the callback of a result that carries an "error" message, or that is not RESULT_OK
     * with data; false when the result succeeded and is the caller's to read.
     */
    public static boolean failed(int resultCode, Intent data, h<?> callback) {
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            callback.b(new j(error));
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            callback.a();
        } else {
            return false;
        }
        return true;
    }

    public static class a_2 {

        public static f a() {
            return new f();
        }
    }
}
