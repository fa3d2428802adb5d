// Stand-in for the YouTube Android player API: why a player could not be initialised.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
