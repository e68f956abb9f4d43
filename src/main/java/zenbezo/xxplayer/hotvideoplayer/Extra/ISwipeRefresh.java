/*
 * Callback contract for a single tap and four directional swipes.
 */
package zenbezo.xxplayer.hotvideoplayer.Extra;

public interface ISwipeRefresh {
     void onsingleClick();
     void leftSwipe();
     void rightSwipe();
     void upSwipe();
     void downSwipe();
}
