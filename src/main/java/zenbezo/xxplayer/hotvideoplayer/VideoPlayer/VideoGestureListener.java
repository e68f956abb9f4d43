/*
 * Receives video-player gestures: vertical scrolls with a percent and mode, horizontal scroll
 * direction, and single taps.
 */
package zenbezo.xxplayer.hotvideoplayer.VideoPlayer;

public interface VideoGestureListener {

    void onVerticalScroll(float percent, int mode);

    void onHorizontalScroll(boolean increased);

    void onSingleTap();
}
