/*
 * Holds shared constants: the database file name and version for DBHelper, the table and column
 * names its queries use, and the font style names that Settings stores.
 */
package com.dalvator.Utils;

public class Cons {
    public static final String DB_NAME = "seon.log";
    /**
     * Raising it makes SQLiteOpenHelper call onUpgrade on the existing file, and DBHelper answers
     * by flagging a fresh copy.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "Songs";
    /**
     * Also used as the intent extra key for the song id in IndexAdapter.
     */
    public static final String ID = "id";
    public static final String CAT_ID = "category_id";
    public static final String SONG_NUMBER = "song_number";
    public static final String TITLE = "title";
    public static final String LYRICS = "lyrics";
    public static final String COMPOSER = "composer";
    public static final String SOUND = "sound";
    public static final String FAVOURITES = "favourites";
    public static final String DOWNLOAD_ID = "download_id";
    public static final String BIBLE_V = "bible_verse";

    /**
     * These are the values setFontStyle stores; FONT_KALPURUS is what getFontStyle returns when
     * nothing is stored.
     */
    public static final String FONT_BANGLA = "bangla";
    public static final String FONT_LOHIT = "lohit";
    public static final String FONT_KALPURUS = "kalpurus";
    public static final String FONT_NOTO = "noto";
    public static final String FONT_AKAASHNORMAL = "akaashnormal";
    public static final String FONT_ADORSHOLIPI = "adorsholipi";
    public static final String FONT_APONALOHIT = "aponalohit";
    public static final String FONT_BENSEN = "bensen";
    public static final String FONT_NIKOS = "nikos";
    public static final String FONT_SIYAMRUPALI = "siyam";
    public static final String FONT_SOLAIMANLIPI = "solaiman";
    public static final String FONT_mukti = "mukti";
}
