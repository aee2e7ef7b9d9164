/*
 * Joins list items into one string with the separator between them, using TextUtils.
 */
package com.rentario.clixjob.webtoapp.util;

import android.text.TextUtils;

import java.util.List;

public class Utility {
    public static String join(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }
}
