/*
 * Stand-in for the image loader's RequestCreator; hands on to the real Picasso one.
 */
package com.e.a;

import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

public class x {

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    public x a(q policy) {
        request.networkPolicy(NetworkPolicy.valueOf(policy.name()));
        return this;
    }

    /** Resizes the image to the target view (fit). */
    public x b() {
        request.fit();
        return this;
    }

    /** Placeholder drawable. */
    public x a(int placeholderRes) {
        request.placeholder(placeholderRes);
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
