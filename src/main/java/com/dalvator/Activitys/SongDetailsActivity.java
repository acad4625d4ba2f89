/*
 * Shows one song from the local database, chosen by an id from the intent. It displays the lyrics,
 * number, Bible verse, vocal and composer in the saved font size and typeface. The user can swipe
 * to neighbouring ids, toggle the favourite flag, change the font size, download the song's audio
 * from Firebase Storage into external storage, and play it with a seek bar.
 * setValueToTheComponents reads the song for songId and derives song_file_path from its download
 * id. InitMediaPlayer builds a player only when that file exists, and a finished download calls it
 * again. The shared fields songId, download_id, song_file_path and mediaPlayer are read by the
 * swipe handlers, the download callbacks and a background progress thread that posts its view
 * updates to the main thread.
 */
package com.dalvator.Activitys;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.dalvator.DatabaseHelper.DBHelper;
import com.dalvator.Models.Song;
import com.dalvator.R;
import com.dalvator.Utils.Cons;
import com.dalvator.Utils.OnSwipeTouchListener;
import com.dalvator.Utils.Settings;

import java.io.File;

/**
 * Besides being the activity, it is the click listener for both buttons. Its navigation-item
 * callback handles no item.
 */
public class SongDetailsActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    private Button btnplay, btnDownload;

    /**
     * Stays null until a readable audio file exists for the current song, so every use of it
     * checks for null first or runs only while it is playing.
     */
    private MediaPlayer mediaPlayer;
    private TextView lyrics,aurthor,bibleVerse,songnumber,vocal;
    private LinearLayout downloadContainer, downloadPlayerContainer;
    private SeekBar seekBar;
    private ProgressBar downloadProgress;

    private DBHelper dbHelper;
    /**
     * Copies of the static sizes in Settings, refreshed each time setPropertiesToComponents runs.
     */
    private int fontsize,headingfontsize;
    /**
     * The database id of the song on screen. It starts from the intent extra and is moved by one
     * with each swipe.
     */
    private int songId;
    Song song;
    private TextView songCurrentProgressTime,songTotalTime,downloadProgressText;
    private AlertDialog.Builder builder;

    /**
     * Loaded once in loadAdsComponents and shown only from pauseSong, and only after it has
     * finished loading.
     */
    private InterstitialAd mInterstitialAd;

    //for downloading file
    private String download_id,song_file_path;
    /**
     * Holds the most recent progress-polling thread. Each call to playSong starts a new one, and
     * each ends on its own once the player stops playing.
     */
    private Thread thread;

    //Toolbar and settings
    private Toolbar toolbar;
    /**
     * Gives access to the saved theme, font style and font-size changes.
     */
    private Settings mSettings;

    //Ad Attributes
    private AdView mAdView;

    //for applying custom font
    private Typeface typeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before setContentView, because the layout takes its colours from the
        // theme active when it is inflated.
        super.onCreate(savedInstanceState);
        mSettings = new Settings(this);
        // A stored theme value of 1 selects the dark theme. Any other value gives the default
        // theme.
        if (mSettings.getTheme() == 1) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.DefaultTheme);
        }
        setContentView(R.layout.activity_song_details);

        //Toolbar
        toolbar = findViewById(R.id.tollbar_id);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here, because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar arrow goes through onBackPressed so that a playing song is stopped before
        // the activity closes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        dbHelper = new DBHelper(this);
        // With no "id" extra, the first song, id 1, is shown.
        songId = getIntent().getIntExtra("id", 1);

        // The views must be found first, because the ad loader, the value setter and the player
        // setup all use these fields.
        initializeAllUiComponents();//Initialize all components

        loadAdsComponents();//load the banner and the interstitial

        setValueToTheComponents();//set value to the components

        // Runs after setValueToTheComponents, which sets song_file_path. The player is built only
        // if that file is already on disk.
        InitMediaPlayer();

        //Perform all event listeners
        btnplay.setOnClickListener(this);
        btnDownload.setOnClickListener(this);

        // Swipes on the lyrics view move to the previous or next id. Each swipe stops the current
        // song, reloads the views and rebuilds the player for the new file.
        lyrics.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                // Right swipes stop at id 1, so songId never goes below 1.
                if (songId != 1) {
                    stopMediaPlayer();
                    songId--;
                    song = dbHelper.getSong(songId);
                    setValueToTheComponents();
                    InitMediaPlayer();
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // Left swipes have no upper bound. An id with no song takes the null branch of
                // setValueToTheComponents, which shows "Nothing Found" and leaves the player null.
                stopMediaPlayer();
                songId++;
                song = dbHelper.getSong(songId);
                setValueToTheComponents();
                InitMediaPlayer();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player. The progress bar updates from
                // updateThread also call this method, and without the fromUser check they would
                // seek back into the track every 50 ms. With no player there is nothing to seek.
                if (fromUser && mediaPlayer != null) mediaPlayer.seekTo(progress);
            }

            // Neither touch start nor touch end needs handling, because seeking happens during the
            // drag in onProgressChanged.
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Starts the download only when a network is connected or connecting. Otherwise it explains
     * why in a dialog, and nothing is downloaded.
     */
    public void isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            downloadFile();
        } else {
            new AlertDialog.Builder(this).setTitle(getString(R.string.title_internet_connection))
                    .setMessage(getString(R.string.content_download_connection))
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Loads a banner into the layout's ad view and prepares a full-screen interstitial ad for
     * later. Both use ad unit ids from string resources.
     */
    private void loadAdsComponents() {
        String id = getResources().getString(R.string.app_ad_unit_id);
        //load Banner Ads
        MobileAds.initialize(this, id);
        mAdView = findViewById(R.id.songDetailsBannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Ads for Interstial Ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
        // Loading happens in the background. pauseSong checks isLoaded, so the ad is shown only
        // once it is ready.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Applies the saved font sizes and typeface to the five text views. It runs at the start of
     * every setValueToTheComponents, so menu changes to the size show on the next refresh.
     */
    private void setPropertiesToComponents() {
        fontsize = Settings.fontSize;
        headingfontsize = Settings.headingFontSize;
        // Sizes are in scaled pixels. Lyrics and author use the body size, while the verse, vocal
        // and number use the heading size.
        lyrics.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);

        aurthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);

        bibleVerse.setTextSize(TypedValue.COMPLEX_UNIT_SP, headingfontsize);
        vocal.setTextSize(TypedValue.COMPLEX_UNIT_SP, headingfontsize);
        songnumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, headingfontsize);
        //apply the saved font style
        String selected_font = mSettings.getFontStyle();
        // An unknown font name matches no case and leaves every view with its current typeface.
        switch (selected_font) {
            // Each case loads one bundled font resource and applies it to the same five text
            // views.
            case Cons.FONT_ADORSHOLIPI:
                typeface = ResourcesCompat.getFont(this, R.font.adorsholipi);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);

                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_AKAASHNORMAL:
                typeface = ResourcesCompat.getFont(this, R.font.akaashnormal);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);

                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);

                break;
            case Cons.FONT_APONALOHIT:
                typeface = ResourcesCompat.getFont(this, R.font.aponalohit);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);

                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);

                break;
            case Cons.FONT_BANGLA:
                typeface = ResourcesCompat.getFont(this, R.font.bangla);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);

                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_BENSEN:
                typeface = ResourcesCompat.getFont(this, R.font.bensen);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);

                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_KALPURUS:
                typeface = ResourcesCompat.getFont(this, R.font.kalpurush);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);

                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_LOHIT:
                typeface = ResourcesCompat.getFont(this, R.font.lohit);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);

                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_mukti:
                typeface = ResourcesCompat.getFont(this, R.font.mukti);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);
                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_NIKOS:
                typeface = ResourcesCompat.getFont(this, R.font.nikosh);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);
                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_NOTO:
                typeface = ResourcesCompat.getFont(this, R.font.notoserifbengali);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);
                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_SIYAMRUPALI:
                typeface = ResourcesCompat.getFont(this, R.font.siyamrupali);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);
                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
            case Cons.FONT_SOLAIMANLIPI:
                typeface = ResourcesCompat.getFont(this, R.font.solaimanilipi);
                lyrics.setTypeface(typeface);
                aurthor.setTypeface(typeface);
                bibleVerse.setTypeface(typeface);
                vocal.setTypeface(typeface);
                songnumber.setTypeface(typeface);
                break;
        }
    }

    /**
     * Rebuilds the screen for songId: it applies the fonts, reads the song, derives the local
     * audio path and fills or hides each view. The swipe handlers and the font-size menu items
     * call it again.
     */
    private void setValueToTheComponents() {

        //set font size and font style
        setPropertiesToComponents();

        //get Songs Data from DataBase
        song = dbHelper.getSong(songId);

        // The local file name comes from download_id. For example, an id of 42 gives "<external
        // storage>/Christian Songs/42.mp3". No song for songId gives no id and so no file.
        download_id = song == null ? "" : song.getDownload_id();

        //Prepare song folder
        song_file_path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Christian Songs" + File.separator + download_id + ".mp3";

        // The download row is hidden exactly when the file for this song already exists on disk.
        hideOrShowDownloadButton(song_file_path);


        // Only the lyrics view changes here. The title, number, verse, vocal, composer and player
        // rows keep what the previous song set.
        if (song == null) {
            lyrics.setText("Nothing Found");
        } else {
            // The song title replaces the activity title in the toolbar.
            getSupportActionBar().setTitle(song.getTitle());

            //set the song number
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The number goes below a line break in parentheses. For example, song number 12
                // shows as a break followed by "( 12 )".
                songnumber.setText(Html.fromHtml("<br>( " + song.getSongNumber() + " )", Html.FROM_HTML_MODE_LEGACY));
            } else {
                songnumber.setText(Html.fromHtml("<br>( " + song.getSongNumber() + " )"));
            }

            //set the Bible verse
            if (song.getBibleVerse() == null || song.getBibleVerse().isEmpty()){
                // A null or empty verse hides the view entirely, so it takes no space in the
                // layout.
                bibleVerse.setVisibility(View.GONE);
            }
            else {
                bibleVerse.setVisibility(View.VISIBLE);
                bibleVerse.setText(song.getBibleVerse());
            }


            //set the vocal
            if (song.getSound().isEmpty()){
                // An empty vocal string hides its view in the same way as the verse.
                vocal.setVisibility(View.GONE);
            }
            else {
                vocal.setVisibility(View.VISIBLE);
                vocal.setText(song.getSound());
            }

            //set the lyrics
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The lyrics are stored as HTML, so markup such as line breaks is rendered rather
                // than shown as text.
                lyrics.setText(Html.fromHtml(song.getLyrics(), Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            } else {
                lyrics.setText(Html.fromHtml(song.getLyrics())); // or for older api
            }


            //set the composer
            if (song.getComposer().isEmpty()) {
                // An empty composer is replaced by a fixed text. Both branches add two trailing
                // line breaks to space the author from what follows.
                aurthor.setText(Html.fromHtml("- \u0985\u099c\u09cd\u099e\u09be\u09a4<br><br>")); // or for older api
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    aurthor.setText(Html.fromHtml(song.getComposer() + "<br><br>", Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
                } else {
                    aurthor.setText(Html.fromHtml(song.getComposer() + "<br><br>")); // or for older api
                }
            }


            //show the player only when the song has a download id
            if (!song.getDownload_id().isEmpty()) {
                // With a download id, the player and download controls are shown and the download
                // button is enabled with one fixed label.
                downloadPlayerContainer.setVisibility(View.VISIBLE);
                btnDownload.setEnabled(true);
                btnDownload.setText("\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 ");
            } else {
                // Without a download id there is nothing to fetch, so the player area is hidden
                // and the button is disabled with a different label.
                downloadPlayerContainer.setVisibility(View.GONE);
                btnDownload.setEnabled(false);
                btnDownload.setText("\u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df \u09a8\u09bf");
            }
        }
    }


    //Initialize all user interface component
    private void initializeAllUiComponents() {

        //Text View
        songnumber = findViewById(R.id.songNumber);
        // Each field is looked up by its layout id. This must run before any method that touches
        // these views.
        bibleVerse = findViewById(R.id.songBibleVerseId);
        vocal = findViewById(R.id.songVocalId);
        lyrics = findViewById(R.id.songLyricsId);
        aurthor = findViewById(R.id.songAurthorId);


        //Button
        btnplay = findViewById(R.id.btnPlayId);
        btnDownload = findViewById(R.id.btnDownloadId);

        //Progress Bar
        downloadProgress = findViewById(R.id.progressBarId);
        downloadProgressText = findViewById(R.id.downloadProgressText);

        //Linear Layout
        downloadContainer = findViewById(R.id.downloadContainer);

        songCurrentProgressTime = findViewById(R.id.songCurrentProgressTime);
        songTotalTime = findViewById(R.id.songTotalTime);
        seekBar = findViewById(R.id.seekBarId);

        //audio player
        downloadPlayerContainer = findViewById(R.id.linearLayout);
    }


    //download song for database
    private void downloadFile() {
        // The root of the storage bucket that holds the audio files.
        String baseUrl = "gs://song-storage.example";

        // Create a storage reference from our app
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReferenceFromUrl(baseUrl);

        // The remote object path mirrors the local one: folder "Christian Songs" and the file
        // "<download id>.mp3".
        final StorageReference mStorageRef = storageRef.child("Christian Songs/" + download_id + ".mp3");

        //Making progress zero
        downloadProgress.setProgress(0);

        // The callbacks come after a swipe may have changed download_id, so they keep this one.
        final String downloadId = download_id;

        // Downloading takes two steps. Storage first resolves a download URL, then the networking
        // library streams that URL to disk. A failure in the first step goes to the failure
        // listener below.
        mStorageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                // The folder and file name here match song_file_path for the same id, so
                // hideOrShowDownloadButton and InitMediaPlayer find the file afterwards.
                AndroidNetworking.download(uri.toString(), Environment.getExternalStorageDirectory().getPath() + "/Christian Songs/", downloadId + ".mp3")
                        .setTag("downloadTest")
                        .setPriority(Priority.MEDIUM)
                        .doNotCacheResponse()
                        .build()
                        .setDownloadProgressListener(new DownloadProgressListener() {
                            private int prevProgress;

                            @Override
                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                // Multiplying before dividing keeps integer division from rounding
                                // every partial value to 0. For example, 512000 of 2048000 bytes
                                // gives 51200000 / 2048000 = 25.
                                int progress = (int) ((bytesDownloaded * 100) / totalBytes);

                                downloadProgress.setProgress(progress);
                                downloadProgressText.setText(progress + " %");

                                // At 100 percent the bar and label go back to zero, ready for
                                // another download.
                                if (progress == 100) {
                                    downloadProgress.setProgress(0);
                                    downloadProgressText.setText("0 %");
                                }
                            }

                        }).startDownload(new DownloadListener() {
                    // Once the file is on disk, the download row is hidden and, if the song is
                    // still on screen, the player is created. Before this, mediaPlayer stays null
                    // and playSong does nothing.
                    @Override
                    public void onDownloadComplete() {
                       //Hide or Show the download button
                        hideOrShowDownloadButton(song_file_path);
                        // song_file_path is read when the download completes. After a swipe it
                        // belongs to the song now on screen, so the row reflects that song's file.
                        Toast.makeText(getApplicationContext(), "Download Complete", Toast.LENGTH_SHORT).show();
                        //Init Song
                        if (downloadId.equals(download_id)) InitMediaPlayer();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures during the transfer only show a short toast. The download row
                        // stays visible, so the user can try again.
                        Toast.makeText(getApplicationContext(), "Download Faild", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Reached when Storage cannot resolve the download URL, for example when no object
            // exists under that path.
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle any errors
                new AlertDialog.Builder(SongDetailsActivity.this).setTitle(getString(R.string.title_song_download))
                        .setMessage(getString(R.string.content_song_download))
                        .setPositiveButton("OK", null)
                        .show();
            }
        });

    }

    //Hide or show download button
    private void hideOrShowDownloadButton(String path) {
        // Only existence is checked. A partial file left on disk would still hide the download
        // row.
        File file = new File(path);
        //if file exists then hide download button
        if (file.exists()) {
            downloadContainer.setVisibility(View.GONE);
        } else {
            downloadContainer.setVisibility(View.VISIBLE);
        }
    }


    //Perform all click event
    @Override
    public void onClick(View view) {
        // Views are told apart by id, because this one listener serves both buttons.
        switch (view.getId()) {
            //DOWNLOAD BUTTON CLICK EVENT
            case R.id.btnDownloadId:
                // The download goes through the connectivity check first.
                isOnline();
                break;
            case R.id.btnPlayId:
                // The play button toggles between pause and play. With no player it calls
                // playSong, which does nothing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pauseSong();
                }
                else {
                    playSong();
                }
                break;
        }
    }


    //Play the song
    public void playSong() {
        // Does nothing until a player exists, that is, until the song's file has been downloaded.
        if (mediaPlayer != null) {
            // Keeps the screen from sleeping while the song plays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mediaPlayer.start();
            btnplay.setBackgroundResource(android.R.drawable.ic_media_pause);
            // The progress thread is started after start(), because its loop runs only while
            // isPlaying is true.
            updateThread();
        }
    }


    //Pause the song
    public void pauseSong() {
        // Pausing keeps the position, unlike stopMediaPlayer, which rewinds to the start.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            btnplay.setBackgroundResource(android.R.drawable.ic_media_play);

            // Each pause shows the interstitial if one has loaded.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    //for forward the song
    public void seekForward() {

        //forward for five second
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
    }

    //for rewinding the song
    public void seekBackward() {
        //rewind for five seconds
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
    }

    //stopping the song
    public void stopMediaPlayer() {
        // Acts only on a playing player. It pauses, rewinds to 0 and resets the icon, which also
        // ends the progress thread's loop.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                btnplay.setBackgroundResource(android.R.drawable.ic_media_play);
            }
        }
    }

    //method for creating thread
    public void updateThread() {
        // Polls the player every 50 ms while it plays and posts each seek-bar and time-label
        // update to the UI thread. The loop ends once the player stops playing or becomes null.
        thread = new Thread() {
            @Override
            public void run() {

                try {
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        Thread.sleep(50);
                        // Views may only be changed on the main thread, so each update is posted
                        // there rather than done in the background loop.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A swipe may have released the player since this was posted.
                                if (mediaPlayer == null) return;

                                // Both values are in milliseconds, matching the seek bar's max,
                                // which is the track duration.
                                int current_position = mediaPlayer.getCurrentPosition();
                                int max = mediaPlayer.getDuration();
                                seekBar.setMax(max);
                                seekBar.setProgress(current_position);

                                // UPDATE CURRENT TIME
                                String min_progress = String.format("%02d:%02d", ((mediaPlayer.getCurrentPosition() / 1000) / 60) % 60, (mediaPlayer.getCurrentPosition() / 1000) % 60);
                                // The position is shown as minutes and seconds. For example,
                                // 125000 ms is 125 s, which shows as "02:05".
                                songCurrentProgressTime.setText(min_progress);

                                //Remaining Time
                                long remainingDuration = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition());
                                // The right-hand label counts down. For example, a 200000 ms track
                                // at 125000 ms leaves 75000 ms, which shows as "01:15".
                                long seconds = (remainingDuration / 1000) % 60;
                                // Minutes are taken modulo 60, so only the minutes within the hour
                                // appear.
                                long minutes = ((remainingDuration / (1000 * 60)) % 60);
                                String mStringDuration = String.format("%02d:%02d", minutes, seconds);
                                songTotalTime.setText(mStringDuration);

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends polling after logging the trace.
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }


    ///initialize media player
    private void InitMediaPlayer() {
        // Builds the player for song_file_path. It is called at startup, after each swipe, and
        // after a download of the song on screen.
        final File file =new File(song_file_path);
        // The previous song's player is released, and a new one is created only when the file is
        // already on disk. Otherwise mediaPlayer stays null.
        if (mediaPlayer != null) {
            // Releasing frees the native resources of the old song before the field is reused.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (file.exists()) {
            // MediaPlayer.create returns a player that is already prepared, so start() can be
            // called on it directly. A file that can't be played, such as a truncated one, gives
            // null and no player.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(file.toString()));
            // A null result leaves mediaPlayer null, so playSong and the seek bar do nothing.
            if (mediaPlayer == null) return;
            // Either completion listener rewinds the track, empties the bar and restores the play
            // icon, so the next press starts from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                    seekBar.setProgress(0);
                    btnplay.setBackgroundResource(android.R.drawable.ic_media_play);
                }
            });


            // Using the duration as max lets seek-bar progress be a position in milliseconds.
            seekBar.setMax(mediaPlayer.getDuration());

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // This listener replaces the one above, so it rewinds and resets the bar too.
                    mediaPlayer.seekTo(0);
                    seekBar.setProgress(0);
                    btnplay.setBackgroundResource(android.R.drawable.ic_media_play);
                }
            });
        }
    }


    //StopMediaPlayers is called on process of Back pressed, For Stop of Resume the song
    @Override
    public void onBackPressed() {
        // Both branches end in the normal back handling. A playing song is stopped first.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopMediaPlayer();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    //StopMediaPlayers is called on process of Stop, For Stop of Resume the song
    @Override
    protected void onStop() {
        // Leaving the screen pauses and rewinds a playing song, so no audio continues while the
        // activity is not visible.
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopMediaPlayer();
        }
    }

    //Release the media player on Destroy
    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down. Any progress thread still
        // polling sees the player stop playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The song is read again so that the favourite icon shows the value stored now.
        song = dbHelper.getSong(songId);
        getMenuInflater().inflate(R.menu.fav_menu, menu);
        // A favourites value of 1 shows the filled icon, and any other value shows the empty one.
        // The favourite entry is the first item of the menu.
        if (song.getFavourites() == 1) {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_active));
        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_inactive));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh helper replaces the field. The local song below shadows the field of the same
        // name.
        dbHelper = new DBHelper(this);
        Song song = dbHelper.getSong(songId);
        // Past the last song there is no song, and so no favourite to toggle.
        int favourites = song == null ? -1 : song.getFavourites();
        switch (item.getItemId()) {
            case R.id.menu_fav_id:
                // Flips the stored flag between 0 and 1. The value -1 for a missing song matches
                // neither case, so nothing is written.
                if (favourites == 0) {
                    dbHelper.addToFavourites(songId, 1);
                }
                else if (favourites == 1) {
                    dbHelper.addToFavourites(songId, 0);
                }
                // The icon follows the value read back from the database, not the value just
                // written.
                song = dbHelper.getSong(songId);
                int favourites2 = song == null ? -1 : song.getFavourites();
                if (favourites2 == 1) {
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_active));
                } else if (favourites2 == 0) {
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_inactive));
                }
                break;
            case R.id.menu_minus:
                // Font size only goes down while it is above 12, and only goes up while it is
                // below 30.
                if (Settings.fontSize > 12) {
                    mSettings.decreaseFontSize();
                }
                // Refreshes every view so the new size is applied. The player is not rebuilt, so a
                // playing song keeps playing.
                this.setValueToTheComponents();
                break;
            case R.id.menu_plus:
                if (Settings.fontSize < 30) {
                    mSettings.increaseFontSize();
                }
                this.setValueToTheComponents();
                break;
            default:
                // Any other item is reported as handled without calling the superclass.
                return true;
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Returns false for every item, so no navigation item is ever handled here.
        return false;
    }
}
