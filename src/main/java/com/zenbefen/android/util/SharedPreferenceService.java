/*
 * Keeps one shared instance that reads and writes string values in a single private preferences
 * file. getInstance builds it from the caller's application context and replaces it whenever that
 * context differs, so every get and put goes through the file of the current application object.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级的键值存储, 所有值按字符串保存在同一个 SharedPreferences 文件里
 */
public class SharedPreferenceService {
    private static final String NAME = "hoge_preferences";
    private static SharedPreferenceService instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The comparison is by reference, so a new application object, such as a fresh one in a
        // test run, gets a fresh instance and file handle.
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPreferenceService(appContext);
        }
        return instance;
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply() writes to disk asynchronously; a get right after it already sees the new value
        // from memory.
        preferences.edit().putString(key, value).apply();
    }
}
