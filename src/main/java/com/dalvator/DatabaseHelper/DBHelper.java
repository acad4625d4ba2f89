/*
 * Ships a prebuilt SQLite database as a raw resource, copies it into the app's databases folder
 * when the file is missing, and answers song queries from it. The constructor sets DB_PATH, copies
 * if needed, then opens the database readable. onUpgrade only raises a flag when the version
 * rises; updateDataBase must be called after it to delete the file and copy it again. Queries read
 * the Songs table through column names from Cons and build Song objects. addToFavourites writes
 * the favourites flag that the favourites queries filter on.
 */
package com.dalvator.DatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.dalvator.Models.Song;
import com.dalvator.R;
import com.dalvator.Utils.Cons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private final Context mContext;
    private SQLiteDatabase mDataBase;

    private boolean mNeedUpdate = false;

    /**
     * Static, so it is shared by all instances; each constructor overwrites it for its context,
     * and it ends in "/databases/" so Cons.DB_NAME can be appended directly.
     */
    private static String DB_PATH = "";
    /* **
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DBHelper(Context context){
        super(context, Cons.DB_NAME, null, Cons.DB_VERSION);
        // From API 17 the data directory comes from ApplicationInfo; on older versions the path is
        // built from the package name.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }else{
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }

        this.mContext = context;

        // Runs only after DB_PATH and mContext are set, because it checks the file at DB_PATH and
        // reads the raw resource through mContext.
        copyDataBase();

        // Opening makes SQLiteOpenHelper compare the stored version with Cons.DB_VERSION, which is
        // how onUpgrade gets the chance to set mNeedUpdate.
        this.getReadableDatabase();
    }

    /**
     * Does nothing unless onUpgrade set the flag. It then deletes the file so that the existence
     * check in copyDataBase fails and a fresh copy is written. Clearing the flag keeps repeated
     * calls from copying again.
     */
    public void updateDataBase() throws IOException{
        if(mNeedUpdate){
            File dbFile = new File(DB_PATH + Cons.DB_NAME);
            if(dbFile.exists()){
                dbFile.delete();
            }

            copyDataBase();

            mNeedUpdate = false;
        }
    }

    private boolean checkDataBase(){
        File dbFile = new File(DB_PATH + Cons.DB_NAME);
        return dbFile.exists();
    }

    /** *
     * Copies the database from the raw resources to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase(){
        if(!checkDataBase()){
            // The helper creates the database file in its folder first, so FileOutputStream in
            // copyDBFile has a directory to write into; close releases that file before it is
            // overwritten.
            this.getReadableDatabase();
            this.close();
            try {
                copyDBFile();
            } catch (IOException mIOException) {
                // The IOException is wrapped in an Error, so a catch of Exception does not stop it
                // and a failed copy ends the construction.
                throw new Error("ErrorCopyingDataBase", mIOException);
            }
        }
    }



    //Copy the database from the raw resources
    private void copyDBFile() throws IOException{
        InputStream mInput =  mContext.getResources().openRawResource(R.raw.seon);
        OutputStream mOutput = new FileOutputStream(DB_PATH + Cons.DB_NAME);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at end of stream, and each pass writes only the bytes read; a 2500-byte
        // resource goes out as 1024, 1024 and 452.
        while ((mLength = mInput.read(mBuffer))>0)
        {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    //Open the database, so we can query it
    public boolean openDataBase() throws SQLException
    {
        String mPath = DB_PATH + Cons.DB_NAME;
        // The handle is kept in mDataBase so that close() releases it along with the helper's own.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // mDataBase is set only by openDataBase, so it is null if that was never called.
        if(mDataBase != null){
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only flags the change; the file is replaced when updateDataBase runs.
        if(newVersion > oldVersion)
            mNeedUpdate = true;
    }


    public Song getSong(int songID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // songID is bound through "?", and only the first matching row is read.
        Cursor cursor = db.query(Cons.TABLE_NAME, new String[]{Cons.ID,
                        Cons.CAT_ID, Cons.SONG_NUMBER, Cons.TITLE, Cons.LYRICS, Cons.COMPOSER, Cons.SOUND, Cons.FAVOURITES, Cons.DOWNLOAD_ID, Cons.BIBLE_V }, Cons.ID + "=?",
                new String[]{String.valueOf(songID)}, null, null, null, null);
        // No row has this id (past the last song): the caller shows its "Nothing Found".
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        Song song = new Song();
        // The ids are read as text and parsed with Integer.parseInt, so these columns must hold
        // numeric text.
        song.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Cons.ID))));
        song.setCategoryId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Cons.CAT_ID))));
        song.setSongNumber(cursor.getString(cursor.getColumnIndex(Cons.SONG_NUMBER)));
        song.setTitle(cursor.getString(cursor.getColumnIndex(Cons.TITLE)));
        song.setLyrics(cursor.getString(cursor.getColumnIndex(Cons.LYRICS)));
        song.setComposer(cursor.getString(cursor.getColumnIndex(Cons.COMPOSER)));
        song.setSound(cursor.getString(cursor.getColumnIndex(Cons.SOUND)));
        // favourites is the flag that the favourites queries match against 1.
        song.setFavourites(cursor.getInt(cursor.getColumnIndex(Cons.FAVOURITES)));
        song.setDownload_id(cursor.getString(cursor.getColumnIndex(Cons.DOWNLOAD_ID)));
        song.setBibleVerse(cursor.getString(cursor.getColumnIndex(Cons.BIBLE_V)));
        cursor.close();

        // return song
        return song;
    }

    public ArrayList<Song> getAllSongIndex(int categoryID) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Song> songsArrayList = new ArrayList<>();
        // Category 0 does not filter on category_id: it returns the songs whose favourites flag is
        // 1, ordered by title.
        if(categoryID == 0){
            Cursor cursor = db.query(Cons.TABLE_NAME, new String[]{Cons.ID, Cons.CAT_ID,  Cons.SONG_NUMBER, Cons.TITLE, Cons.DOWNLOAD_ID,}, "favourites=?",
                    new String[]{String.valueOf(1)}, null, null, Cons.TITLE, null);

            if (cursor.moveToFirst()) {
                do {
                    Song song = new Song();
                    // Only the five queried columns are filled; lyrics, composer, sound and the
                    // rest keep Song's defaults, so callers that need them use getSong.
                    song.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Cons.ID))));
                    song.setDownload_id(cursor.getString(cursor.getColumnIndex(Cons.DOWNLOAD_ID)));
                    song.setCategoryId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Cons.CAT_ID))));
                    song.setSongNumber(cursor.getString(cursor.getColumnIndex(Cons.SONG_NUMBER)));
                    song.setTitle(cursor.getString(cursor.getColumnIndex(Cons.TITLE)));
                    songsArrayList.add(song);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }else{
            // Any other id filters on category_id, also ordered by title; an id with no songs
            // gives an empty list, never null.
            Cursor cursor = db.query(Cons.TABLE_NAME, new String[]{Cons.ID, Cons.CAT_ID,  Cons.SONG_NUMBER, Cons.TITLE, Cons.DOWNLOAD_ID}, Cons.CAT_ID + "=?",
                    new String[]{String.valueOf(categoryID)}, null, null, Cons.TITLE, null);

            if (cursor.moveToFirst()) {
                do {
                    Song song = new Song();
                    song.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Cons.ID))));
                    song.setDownload_id(cursor.getString(cursor.getColumnIndex(Cons.DOWNLOAD_ID)));
                    song.setCategoryId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Cons.CAT_ID))));
                    song.setSongNumber(cursor.getString(cursor.getColumnIndex(Cons.SONG_NUMBER)));
                    song.setTitle(cursor.getString(cursor.getColumnIndex(Cons.TITLE)));
                    songsArrayList.add(song);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // return song list
        return songsArrayList;
    }


    public boolean addToFavourites(int songId,int favourites){
        SQLiteDatabase db = this.getWritableDatabase();


        // Both ints go into the SQL text. Passing 1 puts the song in the favourites lists, and any
        // other value takes it out.
        db.execSQL("update " + Cons.TABLE_NAME + " set favourites = " +

                favourites + " where id = " + songId + ";");
        // Closing here means the next call reopens the database. The result is true whenever
        // execSQL returns; SQL failures surface as exceptions instead.
        db.close();
        return true;
    }

    public List<Song> getAllFavouritesSongIndex(){
        SQLiteDatabase db = this.getReadableDatabase();

        List<Song> songs = new ArrayList<>();

        // Same favourites filter as getAllSongIndex(0), but category_id is not queried, so
        // categoryId stays unset on these songs.
        Cursor cursor = db.query(Cons.TABLE_NAME, new String[]{Cons.ID,  Cons.SONG_NUMBER, Cons.TITLE, Cons.DOWNLOAD_ID}, "favourites= ?", new String[]{"1"},
                null, null, Cons.TITLE, null);

        if (cursor.moveToFirst()) {
            do {
                Song song = new Song();
                song.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Cons.ID))));
                song.setSongNumber(cursor.getString(cursor.getColumnIndex(Cons.SONG_NUMBER)));
                song.setDownload_id(cursor.getString(cursor.getColumnIndex(Cons.DOWNLOAD_ID)));
                song.setTitle(cursor.getString(cursor.getColumnIndex(Cons.TITLE)));
                songs.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return songs;
    }
}
