/*
 * Wraps Android SharedPreferences for typed reads and writes of string, int and boolean values.
 * Each method reopens the same private preferences file, named after the app's package. Writes
 * commit synchronously, and reads fall back to fixed defaults when a key is absent.
 */
package com.zalmetro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    /**
     * Preferences file name, replaced by the package name in the constructor.
     */
    String strPref="";
    Context mContext;

    public SharedPref(Context context){
        this.mContext = context;
        // Taking the package from the application context keeps the file name the same whichever
        // context built this helper.
        this.strPref = this.mContext.getApplicationContext().getPackageName();}

    public void saveStringPref(String key, String value){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString(key, value);
        // commit persists the change on the calling thread before the method returns.
        editor.commit();
    }

    public String getStringPref(String key){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        // A missing key yields the empty string, indistinguishable from a stored empty value.
        String value = myPref.getString(key, "");
        return value;
    }

    public void removeStringPref(String key){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        // remove clears the key whatever type it holds, so removeIntegerPref behaves identically.
        editor.remove(key);
        editor.commit();
    }

    public void saveIntegerPref(String key, int value){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntegerPref(String key){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        // A missing key yields 0.
        int value = myPref.getInt(key, 0);
        return value;
    }

    public void removeIntegerPref(String key){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.remove(key);
        editor.commit();
    }

    public void saveBoolPref(String key, boolean value){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanPref(String key){
        SharedPreferences myPref = mContext.getSharedPreferences(strPref, mContext.MODE_PRIVATE);
        // Unlike the other getters, a missing key yields true, so an unset flag reads as enabled.
        boolean value = myPref.getBoolean(key,true);
        return value;
    }

}
