package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's request priority; the stand-in runs every request alike.
 */
public enum Priority {
    /**
     * The library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
