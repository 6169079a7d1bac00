package com.brarolia.sbhy.rxbus;

/**
 * The thread a subscriber method is called on.
 */
public enum EventThread {
    /**
     * The Android main thread.
     */
    MAIN
}
