/*
 * Keeps the signed-in user's state in a private SharedPreferences file: a login flag, the user id
 * and a point total stored as a decimal string. createLoginSession sets all three and resets
 * points to "0"; logout clears the file. addPoints and deductPoints parse both the stored total
 * and the argument as ints and write back the result, while setPoints stores its string unchecked.
 * A single editor is created per instance and reused, and every write ends with apply(), which
 * commits asynchronously.
 */
package com.rentario.clixjob.webtoapp.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
    private static final String PREF_NAME = "user_session";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_POINTS = "points";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Reused for every write from this instance, so each method's puts are committed by its
        // own apply().
        editor = pref.edit();
    }

    public void createLoginSession(String id) {
        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.putString(KEY_USER_ID, id);
        // Points restart at "0" on every login, even when the same id signs in again.
        editor.putString(KEY_POINTS, "0");
        editor.apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public String getUserId() {
        // Null when no session has been created, or after logout.
        return pref.getString(KEY_USER_ID, null);
    }

    public void logout() {
        // clear removes every key, so isLoggedIn then returns false and getPoints falls back to
        // "0".
        editor.clear();
        editor.apply();
    }

    public String getPoints() {
        return pref.getString(KEY_POINTS, "0");
    }

    public void addPoints(String points) {
        try {
            int currentPoints = Integer.parseInt(getPoints());
            // Stored "120" plus points "30" stores "150"; int addition wraps around past
            // Integer.MAX_VALUE instead of failing.
            int newPoints = currentPoints + Integer.parseInt(points);
            editor.putString(KEY_POINTS, String.valueOf(newPoints));
            editor.apply();
            Log.d("SessionManager", "Points added: " + points + ". New total: " + newPoints);
        } catch (NumberFormatException e) {
            // A non-numeric stored total or argument, e.g. "abc", leaves the stored value
            // unchanged and is only logged.
            Log.e("SessionManager", "Error parsing points: " + e.getMessage());
        }
    }

    public void setPoints(String points) {
        // Stored without parsing, so a non-numeric string here makes later addPoints and
        // deductPoints calls fail to parse and change nothing.
        editor.putString(KEY_POINTS, points);
        editor.apply();
    }

    public void deductPoints(String points) {
        try {
            int currentPoints = Integer.parseInt(getPoints());
            int newPoints = currentPoints - Integer.parseInt(points);
            // E.g. stored "20" minus "50" gives -30, which is stored as "0".
            if (newPoints < 0) newPoints = 0; // No negative points
            editor.putString(KEY_POINTS, String.valueOf(newPoints));
            editor.apply();
            Log.d("SessionManager", "Points deducted: " + points + ". New total: " + newPoints);
        } catch (NumberFormatException e) {
            Log.e("SessionManager", "Error parsing points: " + e.getMessage());
        }
    }
}
