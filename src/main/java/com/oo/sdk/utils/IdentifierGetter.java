/*
 * Looks up resource IDs by name and type through Resources.getIdentifier in the context's own
 * package; getIdentifier returns 0 when no resource matches.
 */
package com.oo.sdk.utils;

import android.content.Context;

/**
 * Finds the app's resources by name, under the package that getPackageName() returns.
 */
public class IdentifierGetter {

    /**
     * An unknown name returns 0 rather than throwing, so callers see no error here.
     */
    public static int getLayoutIndentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIDIndentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStyleIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
