/*
 * Stand-in for the image loader's Picasso class under its short name; hands on to the real
 * Picasso 2.5.2.
 */
package com.e.a;

import android.content.Context;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import java.io.File;

public class t {

    /** Stand-in for Picasso.Builder. */
    public static class a_2 {
        private final Picasso.Builder builder;

        public a_2(Context context) {
            builder = new Picasso.Builder(context);
        }

        public a_2 a(RequestHandler handler) {
            builder.addRequestHandler(handler);
            return this;
        }

        public a_2 a(Cache cache) {
            builder.memoryCache(cache);
            return this;
        }

        public t a() {
            return new t(builder.build());
        }
    }

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The shared instance (Picasso.with). */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public x a(String path) {
        return new x(picasso.load(path));
    }

    public x a(File file) {
        return new x(picasso.load(file));
    }

    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }
}
