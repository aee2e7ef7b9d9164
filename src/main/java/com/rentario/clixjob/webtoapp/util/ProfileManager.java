/*
 * Keeps named profiles in a private "profile" preferences file: the user-added names are stored as
 * one newline-joined string under "profile", and the current choice is stored under
 * "last_profile". getProfileList rebuilds the list from storage on each call and puts the built-in
 * default name first, but that entry is never saved. Methods that change the list drop index 0
 * before writing it back.
 */
package com.rentario.clixjob.webtoapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentario.clixjob.webtoapp.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileManager {

    private final Context mContext;
    private final SharedPreferences mPref;

    public ProfileManager(Context context) {
        mContext = context;
        mPref = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    private List<String> getProfileList() {
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.prof_default));
        // An empty stored value splits into one empty string, which the check below drops, so a
        // fresh store gives a list holding only the default name.
        for (String s : mPref.getString("profile", "").split("\n")) {
            if (!TextUtils.isEmpty(s))
                list.add(s);
        }
        return list;
    }

    public String[] getProfiles() {
        List<String> profileList = getProfileList();
        return profileList.toArray(new String[0]);
    }

    public Profile getProfile(String name) {
        List<String> profileList = getProfileList();
        if (!profileList.contains(name))
            return null;
        return new Profile(mPref, name);
    }

    public Profile getDefault() {
        List<String> profileList = getProfileList();
        // If nothing has been saved, or removeProfile has cleared the choice, this falls back to
        // the default name at index 0.
        String lastProfile = mPref.getString("last_profile", profileList.get(0));
        return new Profile(mPref, lastProfile);
    }

    public void switchDefault(String name) {
        List<String> profileList = getProfileList();
        if (profileList.contains(name))
            mPref.edit().putString("last_profile", name).apply();
    }

    public Profile addProfile(String name) {
        List<String> profileList = getProfileList();
        if (profileList.contains(name))
            return null;
        profileList.add(name);
        // Index 0 is the built-in default, so it is removed here and only user-added names are
        // stored.
        profileList.remove(0);
        mPref.edit()
                .putString("profile", Utility.join(profileList, "\n"))
                .putString("last_profile", name)
                .apply();
        return getDefault();
    }

    public boolean removeProfile(String name) {
        List<String> profileList = getProfileList();
        // This refuses the default name and any name not in the list, so neither case changes
        // storage.
        if (name.equals(profileList.get(0)) || !profileList.contains(name))
            return false;

        Profile profile = new Profile(mPref, name);
        profile.delete();

        profileList.remove(0);
        profileList.remove(name);
        // Clearing last_profile makes getDefault return the default name, even when the removed
        // profile was not the current one.
        mPref.edit()
                .putString("profile", Utility.join(profileList, "\n"))
                .remove("last_profile")
                .apply();

        return true;
    }

}
