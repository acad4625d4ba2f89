/*
 * Keeps the theme flag, font size and font style in a private SharedPreferences file and mirrors
 * the size in two static fields. The constructor loads the stored size, 14 by default, and puts
 * the heading size two above it. The getters re-read the stored size and refresh those fields.
 * Setters write with apply, which returns before the data reaches disk.
 */
package com.dalvator.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    public Context mContex;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public static final String SETTINGS = "App_Settings";
    public static final String NIGHT_MODE_KEY = "Night_Mode";
    public static final String FONT_SIZE_KEY = "Font_Size";
    public static final String FONT_STYLE_KEY = "Font_Style";
    /**
     * Static, so every Settings instance shares the last value loaded or adjusted.
     */
    public static int fontSize;
    public static int headingFontSize;
    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    public Settings(Context context){
        mContex = context;
        preferences = mContex.getSharedPreferences(SETTINGS,PRIVATE_MODE);
        fontSize = preferences.getInt(FONT_SIZE_KEY,14);
        headingFontSize = fontSize + 2;
    }

    public int getTheme(){
        // Returns 0 when nothing is stored; setTheme stores whatever int it is given.
        return preferences.getInt(NIGHT_MODE_KEY, 0);
    }

    public void setTheme(int isNightMode){
        editor = preferences.edit();
        editor.putInt(NIGHT_MODE_KEY, isNightMode);
        editor.apply();
    }

    public void setFontSize(int size){
        editor = preferences.edit();
        // Writes only the preference; fontSize and headingFontSize keep their old values until
        // getFontSize or getHeadingFontSize reloads them.
        editor.putInt(FONT_SIZE_KEY,size);
        editor.apply();
    }

    public int getFontSize(){
        fontSize = preferences.getInt(FONT_SIZE_KEY,14);
        return fontSize;
    }

    public int getHeadingFontSize(){
        // Two above the stored size, as in the constructor, so the default 14 gives 16.
        headingFontSize = getFontSize()+2;
        return headingFontSize;
    }

    public void setFontStyle(String fontStyle){
        editor = preferences.edit();
        editor.putString(FONT_STYLE_KEY,fontStyle);
        editor.apply();
    }
    public String getFontStyle(){
        return preferences.getString(FONT_STYLE_KEY, Cons.FONT_KALPURUS);
    }
    public void increaseFontSize(){
        // Changes only the static fields and writes nothing: with 14 stored, two increases give
        // 16, and the next getFontSize call resets it to 14.
        fontSize++;
        headingFontSize++;
    }
    public void decreaseFontSize(){
        fontSize--;
        headingFontSize--;
    }
}
