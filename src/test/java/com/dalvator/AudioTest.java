/*
 * Each test starts a JDK HttpServer on a free loopback port that serves files from a temporary
 * directory, publishes its base URL as the storage.url system property, and counts requests. Audio
 * files are made on both sides: remote() places bytes for the server to hand out, and local()
 * names the file under external storage and registers a duration with ShadowMediaPlayer.
 * Background work is awaited by polling with waitFor, which also idles the main looper so that
 * callbacks posted there run.
 */
package com.dalvator;

import static com.dalvator.SongDetailsActivityTest.open;
import static com.dalvator.SongDetailsActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvator.Activitys.SongDetailsActivity;
import com.dalvator.Utils.Cons;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Download through the stand-ins against a static file server on loopback, and playback. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private File root;
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startStorageServer() throws Exception {
        root = Files.createTempDirectory("storage").toFile();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The request path maps straight onto a file under root, so a file that is missing
            // answers 404.
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean body = file.isFile() && !"HEAD".equals(exchange.getRequestMethod());
            // A length of -1 tells HttpServer that no body follows; it is used for 404s and HEAD
            // requests.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body ? file.length() : -1);
            if (body) {
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
            exchange.close();
        });
        server.start();
        System.setProperty("storage.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopStorageServer() {
        server.stop(0);
    }

    private File remote(String downloadId) {
        // Served at /song-storage.example/Christian Songs/<id>.mp3 under the server's base URL.
        return new File(root, "song-storage.example/Christian Songs/" + downloadId + ".mp3");
    }

    private static File local(String downloadId, int durationMs) {
        File file = new File(Environment.getExternalStorageDirectory(), "Christian Songs/" + downloadId + ".mp3");
        // The shadowed player reports the duration given here for that path, in milliseconds. For
        // example, 10000 becomes the seek bar's max.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 rounds of 20 ms, about 10 s, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int seconds(String minutesAndSeconds) {
        // Reads "mm:ss": "02:05" gives 2 * 60 + 5 = 125.
        return Integer.parseInt(minutesAndSeconds.substring(0, 2)) * 60 + Integer.parseInt(minutesAndSeconds.substring(3));
    }

    private static int button(SongDetailsActivity activity) {
        // Gives the drawable resource the play button's background came from: ic_media_play when
        // idle and ic_media_pause while playing.
        return shadowOf(activity.findViewById(R.id.btnPlayId).getBackground()).getCreatedFromResId();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet; otherwise the title of the latest AppCompat
        // alert.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void downloadSavesTheSongAndReadiesThePlayer() throws Exception {
        byte[] audio = new byte[50000];
        // Seeded, so the same 50000 bytes come out each run. Comparing them byte for byte catches
        // truncated or reordered writes.
        new Random(1).nextBytes(audio);
        remote("101").getParentFile().mkdirs();
        Files.write(remote("101").toPath(), audio);
        File local = local("101", 10000);
        SongDetailsActivity activity = open(1);
        // Collects every text the progress label shows, because only the last one would be left to
        // read after the wait.
        List<String> progress = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.downloadProgressText)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
            }
        });
        activity.findViewById(R.id.btnDownloadId).performClick();
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(audio, Files.readAllBytes(local.toPath()));
        assertTrue(progress.contains("100 %"));
        assertEquals(View.GONE, activity.findViewById(R.id.downloadContainer).getVisibility());
        // The max equals the 10000 ms registered by local(), so the player was prepared from the
        // newly written file.
        assertEquals(10000, ((SeekBar) activity.findViewById(R.id.seekBarId)).getMax());
    }

    @Test
    public void downloadKeepsItsSongAcrossASwipe() throws Exception {
        remote("101").getParentFile().mkdirs();
        Files.write(remote("101").toPath(), new byte[1000]);
        File other = local("102", 200000);
        other.getParentFile().mkdirs();
        other.createNewFile();
        SongDetailsActivity activity = open(1);
        activity.findViewById(R.id.btnDownloadId).performClick();
        // The swipe moves to song 102 while 101 is still downloading. The transfer must still land
        // in 101's file and leave 102's empty file untouched.
        SongDetailsActivityTest.swipe(activity, 400, 100);
        activity.findViewById(R.id.btnPlayId).performClick();
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, local("101", 1).length());
        assertEquals(0, other.length());
        // The click after the swipe started song 102, so this second click must pause it and show
        // the play icon.
        activity.findViewById(R.id.btnPlayId).performClick();
        assertEquals(android.R.drawable.ic_media_play, button(activity));
    }

    @Test
    public void downloadErrorsShowTheirMessages() throws Exception {
        SongDetailsActivity activity = open(1);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the activity must show the internet-connection dialog and never
        // contact the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnDownloadId).performClick();
        assertEquals(activity.getString(R.string.title_internet_connection), dialogTitle());
        assertEquals(0, requests.get());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Song 4 has no remote file, so the server answers 404; the download dialog appears and no
        // local file is created.
        open(4).findViewById(R.id.btnDownloadId).performClick();
        waitFor(() -> activity.getString(R.string.title_song_download).equals(dialogTitle()));
        assertFalse(local("104", 1).exists());

        remote("101").getParentFile().mkdirs();
        Files.write(remote("101").toPath(), new byte[100]);
        SongDetailsActivity failing = open(1);
        failing.findViewById(R.id.btnDownloadId).performClick();
        // Polls without idling until the main looper has queued work, then deletes the remote
        // file. The test then expects the failure toast with no local file left.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        remote("101").delete();
        waitFor(() -> "Download Faild".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(local("101", 1).exists());
    }

    @Test
    public void playerPlaysSeeksCompletesAndRewindsOnStop() throws Exception {
        File local = local("101", 200000);
        local.getParentFile().mkdirs();
        local.createNewFile();
        ActivityController<SongDetailsActivity> controller = Robolectric.buildActivity(SongDetailsActivity.class,
                new Intent().putExtra(Cons.ID, 1)).setup();
        SongDetailsActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.downloadContainer).getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seekBarId);

        activity.findViewById(R.id.btnPlayId).performClick();
        assertEquals(android.R.drawable.ic_media_pause, button(activity));
        // Advances the looper clock by 125 s of playback. The total-time label counts down,
        // showing 200 - 125 = 75 s left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125000));
        // The update thread's sleeps move the host's clock on a little, hence the margins.
        waitFor(() -> "02:05".equals(text(activity, R.id.songCurrentProgressTime)));
        assertEquals(200 - 125, seconds(text(activity, R.id.songTotalTime)), 1);
        assertEquals(125000, seekBar.getProgress(), 1000);

        // The host's player seeks on the main looper.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        shadowOf(Looper.getMainLooper()).idle();
        // From the 60 s seek, one step forward and two back end at 55 s, so each step is 5 s: 60 +
        // 5 - 5 - 5 = 55.
        activity.seekForward();
        shadowOf(Looper.getMainLooper()).idle();
        activity.seekBackward();
        shadowOf(Looper.getMainLooper()).idle();
        activity.seekBackward();
        waitFor(() -> "00:55".equals(text(activity, R.id.songCurrentProgressTime)));

        activity.findViewById(R.id.btnPlayId).performClick();
        assertEquals(android.R.drawable.ic_media_play, button(activity));

        activity.findViewById(R.id.btnPlayId).performClick();
        // 200 s is past the song's end, so playback completes and the button returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200000));
        assertEquals(android.R.drawable.ic_media_play, button(activity));

        activity.findViewById(R.id.btnPlayId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        // Pausing and stopping the activity pauses playback, and the next check shows it also
        // rewinds to 00:00.
        controller.pause().stop();
        assertEquals(android.R.drawable.ic_media_play, button(activity));
        activity.findViewById(R.id.btnPlayId).performClick();
        waitFor(() -> "00:00".equals(text(activity, R.id.songCurrentProgressTime)));

        // Back stops playback and finishes the activity.
        activity.onBackPressed();
        assertEquals(android.R.drawable.ic_media_play, button(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnplayableFileGivesNoPlayer() throws Exception {
        File corrupt = local("101", 1);
        corrupt.getParentFile().mkdirs();
        corrupt.createNewFile();
        // Makes the shadowed player throw while setting this data source, as a corrupt file would.
        // Play and seek must then do nothing and leave the play icon showing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(corrupt.getPath()), new IOException("truncated"));
        SongDetailsActivity activity = open(1);
        activity.findViewById(R.id.btnPlayId).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekBarId);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        assertEquals(android.R.drawable.ic_media_play, button(activity));
    }

    @Test
    public void swipeGivesThePlayerOfTheNewSong() throws Exception {
        for (File file : new File[]{local("101", 10000), local("102", 20000)}) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        SongDetailsActivity activity = open(1);
        SongDetailsActivityTest.swipe(activity, 400, 100);
        // After the swipe, the seek bar holds song 102's 20000 ms, not song 101's 10000.
        assertEquals(20000, ((SeekBar) activity.findViewById(R.id.seekBarId)).getMax());
        activity.findViewById(R.id.btnPlayId).performClick();
        Thread.sleep(20);
        // Swiping during playback moves on again, and the click afterwards must leave the play
        // icon showing.
        SongDetailsActivityTest.swipe(activity, 400, 100);
        // The update thread's last refresh comes after the swipe.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnPlayId).performClick();
        assertEquals(android.R.drawable.ic_media_play, button(activity));
    }
}
