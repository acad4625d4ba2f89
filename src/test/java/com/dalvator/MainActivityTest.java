/*
 * Starts MainActivity through Robolectric and inspects the RecyclerView it installs. The tests
 * check the database copy, the rows of category 1 and of the favourites, and that tapping a row
 * opens SongDetailsActivity for that song.
 */
package com.dalvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvator.Activitys.MainActivity;
import com.dalvator.Activitys.SongDetailsActivity;
import com.dalvator.Utils.Cons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // MainActivity sets the list as its whole content view, so it is the only child of
        // android.R.id.content.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A RecyclerView makes no rows before layout. A height of 2000 px leaves room to bind
        // every row, so position 2 has a holder.
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private int icon(RecyclerView list, int position) {
        ImageView icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.songAvailable);
        // Compares icons by the resource their drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startCopiesTheDatabaseAndListsCategoryOne() {
        RecyclerView list = start(new Intent());
        assertTrue(app.getDatabasePath(Cons.DB_NAME).exists());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1", text(list, 0, R.id.songNumberId));
        assertEquals("আলোর পথে", text(list, 0, R.id.songTitleId));
        // Song 1 has a download and song 3 has none, which the rows mark with the volume-up and
        // volume-off icons.
        assertEquals(R.drawable.ic_volume_up, icon(list, 0));
        assertEquals(R.drawable.ic_volume_off, icon(list, 2));
    }

    @Test
    public void categoryZeroListsTheFavourites() {
        RecyclerView list = start(new Intent().putExtra(Cons.CAT_ID, 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("নতুন সকাল", text(list, 0, R.id.songTitleId));
    }

    @Test
    public void tappingARowOpensThatSong() {
        RecyclerView list = start(new Intent());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SongDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Row 2 is song 3, passed on in the Cons.ID extra.
        assertEquals(3, next.getIntExtra(Cons.ID, 0));

        // Until the next layout, a changed list's rows have no adapter position.
        list.getAdapter().notifyDataSetChanged();
        // A row with no adapter position must start nothing when clicked.
        list.getChildAt(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
