/*
 * Checks DBHelper against the bundled database: list order, favourites, and that updateDataBase
 * replaces the file only after onUpgrade signals a newer version.
 */
package com.dalvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvator.DatabaseHelper.DBHelper;
import com.dalvator.Models.Song;
import com.dalvator.Utils.Cons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());

    private static List<Integer> ids(List<Song> songs) {
        List<Integer> ids = new ArrayList<>();
        for (Song song : songs) {
            ids.add(song.getId());
        }
        return ids;
    }

    @Test
    public void listsAreSortedByTitle() {
        // Category 2 holds songs 4, 5 and 6; the expected order 4, 6, 5 is their title order, not
        // their id order.
        assertEquals(List.of(4, 6, 5), ids(helper.getAllSongIndex(2)));
        helper.addToFavourites(6, 1);
        // Song 2 is already a favourite in the bundled data. Marking 6 puts it first by title in
        // both favourite queries.
        assertEquals(List.of(6, 2), ids(helper.getAllSongIndex(0)));
        assertEquals(List.of(6, 2), ids(helper.getAllFavouritesSongIndex()));
    }

    @Test
    public void onlyAFlaggedUpdateReplacesTheFile() throws Exception {
        helper.addToFavourites(3, 1);
        helper.updateDataBase();
        assertEquals(1, helper.getSong(3).getFavourites());
        // Raising the version flags the next updateDataBase to copy the bundled file again, which
        // drops the favourite set above.
        helper.onUpgrade(helper.getWritableDatabase(), Cons.DB_VERSION, Cons.DB_VERSION + 1);
        helper.updateDataBase();
        assertEquals(0, helper.getSong(3).getFavourites());
        assertTrue(helper.openDataBase());
    }
}
