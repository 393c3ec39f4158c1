/*
 * Stand-in for the image loader's LruCache: a memory cache of a byte size.
 */
package com.e.a;

import com.squareup.picasso.LruCache;

public class m extends LruCache {

    public m(int maxBytes) {
        super(maxBytes);
    }
}
