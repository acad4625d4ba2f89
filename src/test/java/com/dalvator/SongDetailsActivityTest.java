/*
 * Drives SongDetailsActivity with Robolectric; the static helpers open a song by id, fake swipes
 * on the lyrics view and read view text, and AudioTest reuses them. The tests cover the shown
 * fields and the hiding of missing ones. They also cover swipe navigation at both ends of the
 * book, the favourite toggle, font size limits and the stored settings.
 */
package com.dalvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvator.Activitys.SongDetailsActivity;
import com.dalvator.DatabaseHelper.DBHelper;
import com.dalvator.Utils.Cons;
import com.dalvator.Utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongDetailsActivityTest {

    static SongDetailsActivity open(int songId) {
        SongDetailsActivity activity = Robolectric.buildActivity(SongDetailsActivity.class,
                new Intent().putExtra(Cons.ID, songId)).setup().get();
        // Runs whatever setup posted to the main looper, so the views hold the song's data before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void swipe(SongDetailsActivity activity, float fromX, float toX) {
        View lyrics = activity.findViewById(R.id.songLyricsId);
        // Sends down, move and up at a fixed y over 20 ms. 300 px from 400 to 100 in that time
        // clears OnSwipeTouchListener's 100 px and 100 px/s thresholds. Leftward moves to the next
        // song and rightward to the previous one.
        long t = SystemClock.uptimeMillis();
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    static String text(SongDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(SongDetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheSongDetails() {
        SongDetailsActivity activity = open(1);
        assertEquals("আলোর পথে", activity.getSupportActionBar().getTitle());
        // The number is shown on its own line inside parentheses.
        assertEquals("\n( 1 )", text(activity, R.id.songNumber));
        assertEquals("গীতসংহিতা ২৩:১", text(activity, R.id.songBibleVerseId));
        assertEquals("কণ্ঠ: রবি সরকার", text(activity, R.id.songVocalId));
        assertEquals("আলোর পথে চলি আমরা\nতোমার নামে গান গাই\nসকাল সাঁঝে", text(activity, R.id.songLyricsId));
        assertTrue(text(activity, R.id.songAurthorId).startsWith("রচনা: মিতা দাস"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.linearLayout));
        assertTrue(activity.findViewById(R.id.btnDownloadId).isEnabled());
        assertEquals(View.VISIBLE, visibility(activity, R.id.downloadContainer));
    }

    @Test
    public void hidesWhatASongLacks() {
        SongDetailsActivity activity = open(3);
        assertEquals(View.GONE, visibility(activity, R.id.songBibleVerseId));
        assertEquals(View.GONE, visibility(activity, R.id.songVocalId));
        assertEquals(View.GONE, visibility(activity, R.id.linearLayout));
        assertFalse(activity.findViewById(R.id.btnDownloadId).isEnabled());
        // Song 2 has no author, so a placeholder starting with "- " is shown instead.
        String placeholder = text(open(2), R.id.songAurthorId);
        assertTrue(placeholder.startsWith("- "));
    }

    @Test
    public void swipesMoveBetweenSongsWithinTheBook() {
        SongDetailsActivity activity = open(1);
        // Song 1 is the first, so swiping right leaves it in place; swiping left goes to song 2.
        swipe(activity, 100, 400);
        assertEquals("আলোর পথে", activity.getSupportActionBar().getTitle());
        swipe(activity, 400, 100);
        assertEquals("নতুন সকাল", activity.getSupportActionBar().getTitle());

        activity = open(6);
        // Song 6 is the last of the book. Swiping left shows "Nothing Found" instead of a song,
        // and the menu actions on that page must not fail.
        swipe(activity, 400, 100);
        assertEquals("Nothing Found", text(activity, R.id.songLyricsId));
        menu(activity, R.id.menu_fav_id);
        menu(activity, R.id.menu_plus);
        // Swiping back from the empty page shows a song again.
        swipe(activity, 100, 400);
        assertEquals("ধন্যবাদের গান", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void favouriteToggleIsStoredAndShown() {
        SongDetailsActivity activity = open(1);
        MenuItem fav = ((Toolbar) activity.findViewById(R.id.tollbar_id)).getMenu().findItem(R.id.menu_fav_id);
        assertEquals(R.drawable.ic_favorite_inactive, shadowOf(fav.getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(fav);
        // A fresh DBHelper reads the stored flag, proving the toggle wrote it to the database and
        // not just to the menu icon.
        assertEquals(1, new DBHelper(activity).getSong(1).getFavourites());
        assertEquals(R.drawable.ic_favorite_active, shadowOf(fav.getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(fav);
        assertEquals(0, new DBHelper(activity).getSong(1).getFavourites());
        assertEquals(R.drawable.ic_favorite_inactive, shadowOf(fav.getIcon()).getCreatedFromResId());
    }

    private static float size(SongDetailsActivity activity, int id) {
        // Text size is in pixels; dividing by scaledDensity gives sp, the same number that
        // Settings.setFontSize takes.
        return ((TextView) activity.findViewById(id)).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    private static void menu(SongDetailsActivity activity, int id) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.tollbar_id)).getMenu().findItem(id));
    }

    @Test
    public void fontSizeButtonsStepWithinTwelveToThirty() {
        SongDetailsActivity activity = open(1);
        // By default lyrics are 14 sp and the Bible verse is 2 sp larger; one plus step adds 1 to
        // both.
        assertEquals(14f, size(activity, R.id.songLyricsId), 0.01);
        assertEquals(16f, size(activity, R.id.songBibleVerseId), 0.01);
        menu(activity, R.id.menu_plus);
        assertEquals(15f, size(activity, R.id.songLyricsId), 0.01);
        assertEquals(17f, size(activity, R.id.songBibleVerseId), 0.01);

        new Settings(RuntimeEnvironment.getApplication()).setFontSize(30);
        activity = open(1);
        // At the upper bound of 30 the plus step changes nothing; the minus step likewise stops at
        // 12.
        menu(activity, R.id.menu_plus);
        assertEquals(30f, size(activity, R.id.songLyricsId), 0.01);

        new Settings(RuntimeEnvironment.getApplication()).setFontSize(12);
        activity = open(1);
        menu(activity, R.id.menu_minus);
        assertEquals(12f, size(activity, R.id.songLyricsId), 0.01);
    }

    @Test
    public void settingsGiveThemeFontStyleAndSize() {
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        // Theme 1 selects DarkTheme. The font style and size apply to the five text views checked
        // below.
        settings.setTheme(1);
        settings.setFontStyle(Cons.FONT_NOTO);
        settings.setFontSize(20);
        SongDetailsActivity activity = open(1);
        assertEquals(R.style.DarkTheme, activity.getThemeResId());
        assertEquals(20f, size(activity, R.id.songLyricsId), 0.01);
        // Loads R.font.notoserifbengali; assertSame then expects each view to hold that same
        // Typeface object.
        android.graphics.Typeface noto = ResourcesCompat.getFont(activity, R.font.notoserifbengali);
        assertNotNull(noto);
        for (int id : new int[]{R.id.songLyricsId, R.id.songAurthorId, R.id.songBibleVerseId, R.id.songVocalId, R.id.songNumber}) {
            assertSame(noto, ((TextView) activity.findViewById(id)).getTypeface());
        }
    }

    @Test
    public void adsAreRequestedOnOpen() throws Exception {
        // mInterstitialAd is private, so reflection reads it. A non-null value means the ad was
        // set up during open.
        java.lang.reflect.Field interstitial = SongDetailsActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        assertNotNull(interstitial.get(open(1)));
    }
}
