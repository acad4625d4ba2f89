/*
 * Runs DBHelper.updateDataBase before anything reads the database. It then builds a RecyclerView
 * in code, with no layout file, and fills it with IndexAdapter rows taken from getAllSongIndex.
 */
package com.dalvator.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalvator.Adapters.IndexAdapter;
import com.dalvator.DatabaseHelper.DBHelper;
import com.dalvator.Utils.Cons;

import java.io.IOException;

/**
 * Launcher: prepares the bundled database and lists the songs of the category in the intent's
 * Cons.CAT_ID extra (0 is the favourites list, 1 when there is none).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBHelper dbHelper = new DBHelper(this);
        try {
            dbHelper.updateDataBase();
        } catch (IOException mIOException) {
            // A failed copy is fatal: start-up stops with an Error rather than going on to query
            // the database.
            throw new Error("ErrorUpdatingDataBase");
        }

        RecyclerView songList = new RecyclerView(this);
        songList.setLayoutManager(new LinearLayoutManager(this));
        songList.setAdapter(new IndexAdapter(this, dbHelper.getAllSongIndex(getIntent().getIntExtra(Cons.CAT_ID, 1))));
        setContentView(songList);
    }
}
