package com.eldevex.inhouselib;

/**
 * Told when an in-house ad has loaded; callers override OnAdLoaded and call super first.
 */
public class CAdListener {

    /**
     * Empty by default, so an override that never calls super loses nothing.
     */
    public void OnAdLoaded() {
    }
}
