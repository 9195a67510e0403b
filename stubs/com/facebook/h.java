// Stand-in for Facebook's SDK (its login, Graph and share services are not rebuilt), under the
// short name FacebookSdk calls: the callback that a login or share screen's result reaches.
package com.facebook;

public interface h<RESULT> {

    /** Cancelled. */
    void a();

    /** Failed. */
    void b(j error);

    /** Succeeded. */
    void c(RESULT result);
}
