package com.rentario.clixjob.webtoapp.util;

import android.content.SharedPreferences;

/**
 * A VPN profile kept in the "profile" preferences under keys that start with its name and a dot.
 */
public class Profile {

    private final SharedPreferences mPref;
    private final String mName;

    public Profile(SharedPreferences pref, String name) {
        mPref = pref;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * "all" when the profile has no route key.
     */
    public String getRoute() {
        return mPref.getString(mName + ".route", "all");
    }

    /**
     * Matching is by prefix, so deleting "a" also removes keys of a profile named "a.b", such as
     * "a.b.route".
     */
    public void delete() {
        SharedPreferences.Editor editor = mPref.edit();
        for (String key : mPref.getAll().keySet()) {
            if (key.startsWith(mName + "."))
                editor.remove(key);
        }
        editor.apply();
    }
}
