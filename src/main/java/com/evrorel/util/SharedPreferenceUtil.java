/*
 * Wraps Android SharedPreferences with static methods that read, write and remove boolean, float,
 * int, long and String values by key. Each method takes an optional file name and falls back to
 * defaultPrefName when it is null or empty, then opens that file in private mode through the
 * context held by ContextHolder. Writes go through Editor.apply, so they return before the data
 * reaches disk. Their true result means only that an editor was obtained.
 */
package com.evrorel.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 偏好设置
 */
public class SharedPreferenceUtil {
    /**
     * Computed once, when the class is first loaded, so ContextHolder must already hold a context
     * by then; a package named a.b gives "a.b.pref".
     */
    public static String defaultPrefName = ContextHolder.getContext().getPackageName() + ".pref";

    public static boolean getBoolean(String key, boolean defaultValule, @Nullable String prefName) {
        // TextUtils.isEmpty treats null and "" alike, so both select the default file.
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        // A key stored with another type makes the getter throw ClassCastException rather than
        // return the default.
        return ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defaultValule);
    }

    public static float getFloat(String key, float defaultValule, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        // A value saved through saveInt cannot be read here; the stored type must match the
        // getter.
        return ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getFloat(key, defaultValule);
    }

    public static int getInt(String key, int defaultValule, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        return ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defaultValule);
    }

    public static long getLong(String key, long defaultValule, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        // A key that is absent returns the supplied default unchanged.
        return ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defaultValule);
    }

    public static String getString(String key, String defaultValule, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        // A missing key returns the default, which may itself be null.
        return ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValule);
    }

    public static boolean remove(String key, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        Editor editor = ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // Removing a missing key does nothing. apply updates the in-memory copy at once and
            // writes to disk in the background.
            editor.remove(key);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean removeAll(@Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        Editor editor = ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // Empties only the named file; other preference files keep their keys.
            editor.clear().apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveBoolean(String key, boolean value, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        Editor editor = ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putBoolean(key, value);
            // apply reports no disk error, so true does not confirm that the value was persisted.
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveFloat(String key, float value, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        Editor editor = ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // A float stored here must be read back with getFloat; getInt or getLong on this key
            // throws.
            editor.putFloat(key, value);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveInt(String key, int value, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        Editor editor = ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveLong(String key, long value, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        Editor editor = ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // The long is stored as a long; getInt on the same key throws rather than narrowing
            // it.
            editor.putLong(key, value);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveString(String key, String value, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        Editor editor = ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // A null value for putString removes the key, the same as calling remove.
            editor.putString(key, value);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean haveKey(String key, @Nullable String prefName) {
        prefName = TextUtils.isEmpty(prefName) ? defaultPrefName : prefName;
        // Reports the key whatever type is stored under it.
        return ContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).contains(key);
    }

}
