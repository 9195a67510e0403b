// Stand-in for Facebook's SDK (its login, Graph and share services are not rebuilt), under the
// short name FacebookSdk calls: an error, which reads as its message.
package com.facebook;

public class j extends RuntimeException {

    public j(String message) {
        super(message);
    }

    /** The error's message. */
    public String c() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
