/*
 * Static wrappers around a named private SharedPreferences file for int, long and string values.
 * Writes use commit, so the value is on disk before the method returns, and every exception is
 * swallowed. Reads fall back to 0, 0L or "" when the key is missing or reading fails. As a result,
 * a stored zero or empty string cannot be told apart from no value.
 */
package com.velrelio.learnhindialphabets.Helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class Shared_Pref {

    public static void Write_IntegerValue(ContextWrapper cw, String prefName, String key, int Value) {
        try {
            SharedPreferences sharedPref = cw.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(key, Value);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * putLong unboxes Value, so a null Long throws inside the try and nothing is written.
     */
    public static void Write_LongValue(ContextWrapper cw, String prefName, String key, Long Value) {
        try {
            SharedPreferences sharedPref = cw.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(key, Value);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * The key is a string resource id resolved with cw.getString, so a value must be written and
     * read with the same resource.
     */
    public static void Write_StringValue(ContextWrapper cw, String prefName, int key, String Value) {
        try {
            SharedPreferences sharedPref = cw.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(cw.getString(key), Value);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    public static int Read_IntegerValue(ContextWrapper cw, String prefName, String key) {
        try {
            SharedPreferences sharedPref = cw.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // A key stored under another type throws ClassCastException, which is caught and also
            // yields 0.
            return sharedPref.getInt(key, 0);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static Long Read_LongValue(ContextWrapper cw, String prefName, String key) {
        try {
            SharedPreferences sharedPref = cw.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return sharedPref.getLong(key, 0L);
        } catch (Exception ex) {
            return 0L;
        }
    }

    /**
     * Uses the same resource-id key lookup as Write_StringValue; an unknown id throws and "" is
     * returned.
     */
    public static String Read_StringValue(ContextWrapper cw, String prefName, int key) {
        try {
            SharedPreferences sharedPref = cw.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return sharedPref.getString(cw.getString(key), "");
        } catch (Exception ex) {
            return "";
        }
    }
}
