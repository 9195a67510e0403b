// Stand-in for Facebook's SDK (its login service is not rebuilt), under the short name
// FacebookSdk calls: a successful login's result.
package com.facebook.login;

import com.facebook.a_2;

public class q {

    private final a_2 token;

    q(a_2 token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginResult " + token;
    }
}
