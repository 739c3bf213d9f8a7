package com.qilin.sdk.util;

import android.content.Context;

/** Stand-in for the QILIN game framework's resource lookup (the host program, not rebuilt). */
public class MResource {
    /** The id of the app's resource of the given type ("layout", "string", ...) and name. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
