// Stand-in for Facebook's SDK (its login service is not rebuilt), under the short name
// FacebookSdk calls: the login manager. It starts the login screen for result; a result with the
// user's fields (id, name, gender, email, picture, and "expires" in milliseconds) makes that
// user's token current.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.a_2;
import com.facebook.f;
import com.facebook.h;

import java.util.ArrayList;
import java.util.Collection;

public class o {

    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static final o instance = new o();

    /** The login manager. */
    public static o e() {
        return instance;
    }

    /** Registers the login callback. */
    public void o(f callbackManager, final h<q> callback) {
        callbackManager.register(REQUEST_CODE, new f.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (!f.failed(resultCode, data, callback)) {
                    Bundle user = data.getExtras();
                    a_2 token = new a_2(user, user.getLong("expires"));
                    a_2.setCurrent(token);
                    callback.c(new q(token));
                }
            }
        });
    }

    /** Starts the login screen, asking for the permissions. */
    public void j(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Logs out: no token is current. */
    public void k() {
        a_2.setCurrent(null);
    }
}
