/*
 * Wraps one private SharedPreferences file chosen by name, with a single Editor created up front
 * and reused. setValue writes synchronously through commit, and getStringValue returns null for a
 * key never set.
 */
package com.lanrator.muke.repo.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以名字区分的SharedPreferences存取
 */
public abstract class AbstractPreferences {
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;

    public AbstractPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public void setValue(String key, String value) {
        editor.putString(key, value).commit();
    }
}
