// Stand-in for Facebook's SDK (its share service is not rebuilt), under the short name
// FacebookSdk calls: a successful share's result.
package com.facebook.share;

public class a_2 {

    private final String postId;

    public a_2(String postId) {
        this.postId = postId;
    }

    @Override
    public String toString() {
        return "ShareResult " + postId;
    }
}
