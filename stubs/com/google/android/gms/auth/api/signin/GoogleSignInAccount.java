// Stand-in for Google sign-in (a sign-in service, not rebuilt): the signed-in account, read from
// the extras that the sign-in screen's result carries.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    private final Bundle fields;

    GoogleSignInAccount(Bundle fields) {
        this.fields = fields;
    }

    public String getId() {
        return fields.getString("id");
    }

    public String getDisplayName() {
        return fields.getString("displayName");
    }

    public String getGivenName() {
        return fields.getString("givenName");
    }

    public String getFamilyName() {
        return fields.getString("familyName");
    }

    public String getEmail() {
        return fields.getString("email");
    }

    public String getIdToken() {
        return fields.getString("idToken");
    }

    public Uri getPhotoUrl() {
        String url = fields.getString("photoUrl");
        return url == null ? null : Uri.parse(url);
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount " + getId();
    }
}
