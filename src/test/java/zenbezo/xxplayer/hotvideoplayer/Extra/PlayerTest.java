/*
 * Tests playing a video from the list and the watch history it fills, under Robolectric. The first
 * test taps a row, checks the started intent, builds the player from that intent, steps with the
 * controller's next and prev buttons, then reads the History screen. The last test drives
 * HistoryUtility directly.
 */
package zenbezo.xxplayer.hotvideoplayer.Extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenbezo.xxplayer.hotvideoplayer.AppTestBase;
import zenbezo.xxplayer.hotvideoplayer.R;
import zenbezo.xxplayer.hotvideoplayer.Utils.HistoryUtility;

/** Play a video from a list, and the history it fills. */
public class PlayerTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void aTapPlaysThatVideoAndNextAndPreviousMoveThroughTheList() {
        // Row 1 is Beta, so the player should get index 1 and the whole three-video list.
        press(list(R.id.rv_videos), 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoView.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        assertEquals(3, ((List<Video>) info.getSerializable("video_list")).size());

        VideoView player = Robolectric.buildActivity(VideoView.class, intent).setup().get();
        android.widget.VideoView screen = player.findViewById(R.id.video_view);
        assertEquals(beta.getPath(), shadowOf(screen).getVideoPath());
        assertEquals("Beta", player.getTitle());
        // The host attaches the controller's buttons once the media player has opened the file.
        player.mediaController.setAnchorView(screen);
        // Next from Beta gives Gamma, and a second next at the end keeps Gamma, so the list does
        // not wrap; two prevs then go to Beta and then Alpha.
        button(player, "next").performClick();
        assertEquals(gamma.getPath(), shadowOf(screen).getVideoPath());
        button(player, "next").performClick();
        assertEquals(gamma.getPath(), shadowOf(screen).getVideoPath());
        button(player, "prev").performClick();
        button(player, "prev").performClick();
        assertEquals(alpha.getPath(), shadowOf(screen).getVideoPath());

        activity.findViewById(R.id.nav_history).performClick();
        idle();
        assertEquals("History", activity.getActionBar().getTitle());
        // The history runs newest first, by first play only: Beta, Gamma and Alpha were first
        // played in that order, and Beta, played again after Gamma, was not moved.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), column(list(R.id.rv_videos), R.id.tv_title));
    }

    /**
     * The controller's next and prev buttons are framework views, so their ids are looked up by
     * name in the android package rather than in R.
     */
    private static android.view.View button(VideoView player, String name) {
        return player.mediaController.findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
    }

    @Test
    public void anEmptyHistoryShowsNoVideos() {
        activity.findViewById(R.id.nav_history).performClick();
        idle();
        assertEquals("History", activity.getActionBar().getTitle());
        assertEquals(0, list(R.id.rv_videos).getChildCount());
    }

    @Test
    public void historyKeepsTenWithoutDuplicatesAndDropsTheOldest() {
        Context context = activity.getApplicationContext();
        // Eleven distinct videos are one over the cap of ten, so id 1 is dropped and the list runs
        // from 11 down to 2.
        for (int id = 1; id <= 11; id++) {
            HistoryUtility.addItem(context, video(id));
        }
        // Re-adding id 5 neither duplicates it nor moves it: the first entry stays 11.
        HistoryUtility.addItem(context, video(5));
        List<Video> history = HistoryUtility.getHistory(context);
        assertEquals(10, history.size());
        assertEquals(11, history.get(0).get_ID());
        assertEquals(2, history.get(9).get_ID());
        assertEquals("Café 11", history.get(0).getTitle());

        // Index 10 is one past the end, so nothing changes and nothing throws; index 9 then drops
        // only the last entry, id 2.
        HistoryUtility.removeItemAt(context, 10);
        assertEquals(history, HistoryUtility.getHistory(context));
        HistoryUtility.removeItemAt(context, 9);
        assertEquals(history.subList(0, 9), HistoryUtility.getHistory(context));
    }

    private static Video video(long id) {
        Video video = new Video();
        video.set_ID(id);
        video.setName(id + ".mp4");
        video.setTitle("Café " + id);
        video.setDateAdded("");
        video.setDuration("0:01");
        video.setResolution("1x1");
        video.setSizeReadable("1 B");
        video.setData("/" + id + ".mp4");
        video.setMime("video/mp4");
        return video;
    }
}
