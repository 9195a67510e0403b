// Stand-in for Google sign-in (a sign-in service, not rebuilt): the intent that asks for the
// sign-in screen, and sign-out, which always completes.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("email", options.email);
    }

    public Task<Void> signOut() {
        return new Task<Void>(null, null);
    }
}
