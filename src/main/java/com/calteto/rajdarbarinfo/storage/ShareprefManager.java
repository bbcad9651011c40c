/*
 * Wraps Android SharedPreferences for small key-value settings. The static helpers read and write
 * ints, strings and booleans in the app's default preferences file and commit each write
 * synchronously. When a key is absent they return -1, null or false. The singleton instance serves
 * only clear(), which empties a separate private file named by SHARE_PREF_USER_DATA, not the
 * default file the static helpers use.
 */
package com.calteto.rajdarbarinfo.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class ShareprefManager {

    private static final String SHARE_PREF_USER_DATA = "my_shared_preff";
    private static final String IMP_DATA = "MY_IMPDATA" ;
    private static final String EXAM_DATA = "MY_EXAMDATA";
    private static ShareprefManager mInstance;
    private Context context;
    private SharedPreferences sharedPreferences;
    Gson gson =new Gson();


    private ShareprefManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first Context ever passed, so later calls return the same instance and ignore
     * their argument. The method is synchronized so that two threads cannot create two instances.
     */
    public static synchronized ShareprefManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ShareprefManager(context);
        return mInstance;
    }

    public static void setDefaults(String key, int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        // commit() writes synchronously, blocking the calling thread until the value is stored.
        editor.commit();
    }

    public static void setExamData(String key, String value, Context context){
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getExamData(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, null);
    }

    /**
     * Returns -1 for a missing key, so callers cannot tell that apart from a stored -1.
     */
    public static int getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key, -1);
    }

    public static void setBool(String key, Boolean value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static Boolean getBool(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                key, false);
    }

    public void clear() {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREF_USER_DATA, Context.MODE_PRIVATE).edit();
        editor.clear();
        // apply() updates memory at once but writes to disk asynchronously, so the file may not be
        // cleared yet when this returns.
        editor.apply();
    }
}
