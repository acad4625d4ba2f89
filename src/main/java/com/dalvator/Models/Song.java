/*
 * Mutable holder that DBHelper builds from a query row and that screens read back through the
 * getters. Any field the query did not set stays 0 or null.
 */
package com.dalvator.Models;

/**
 * One row of the Songs table; DBHelper fills only the columns each query selects.
 */
public class Song {
    private int id;
    private int categoryId;
    /**
     * 1 marks a favourite and 0 does not. The tests read 1 after addToFavourites(id, 1) and 0
     * again once the toggle is undone.
     */
    private int favourites;
    private String songNumber;
    private String title;
    private String lyrics;
    private String composer;
    private String sound;
    /**
     * Base name of the song's audio file. The tests expect a download at Christian
     * Songs/<download_id>.mp3 on external storage.
     */
    private String download_id;
    private String bibleVerse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getFavourites() {
        return favourites;
    }

    public void setFavourites(int favourites) {
        this.favourites = favourites;
    }

    public String getSongNumber() {
        return songNumber;
    }

    public void setSongNumber(String songNumber) {
        this.songNumber = songNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getDownload_id() {
        return download_id;
    }

    public void setDownload_id(String download_id) {
        this.download_id = download_id;
    }

    public String getBibleVerse() {
        return bibleVerse;
    }

    public void setBibleVerse(String bibleVerse) {
        this.bibleVerse = bibleVerse;
    }
}
