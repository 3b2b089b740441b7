/*
 * Stores and reads one string in a private SharedPreferences file, using the file name and key
 * fixed at construction. Reads return an empty string when nothing is stored under the key.
 */
package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 implements a {

    public final Context a;

    public final String b;

    public final String c;

    public c_2(Context context, String settingsFile, String key) {
        this.a = context;
        this.b = settingsFile;
        this.c = key;
    }

    @Override
    public final String a() {
        SharedPreferences sharedPreferences =
                a.getSharedPreferences(b, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(c, "");
        return value != null ? value : "";
    }

    @Override
    public final void a(String id) {
        SharedPreferences sharedPreferences =
                a.getSharedPreferences(b, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(c, id);
        editor.apply();
    }
}
