/*
 * Tests the all-videos list, the folder list, one opened folder and the byte formatter against the
 * three fixture videos: Movies holds Alpha and Beta, and Camera holds Gamma.
 */
package zenbezo.xxplayer.hotvideoplayer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import zenbezo.xxplayer.hotvideoplayer.Utils.TheUtility;

/** All videos, the folders, and one folder opened. */
public class ListsTest extends AppTestBase {

    @Test
    public void allVideosShowTitleDurationAndResolution() {
        RecyclerView videos = list(R.id.rv_videos);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), column(videos, R.id.tv_title));
        // Durations under an hour show as m:ss, and longer ones as h:mm:ss.
        assertEquals(Arrays.asList("1:05", "1:01:01", "0:09"), column(videos, R.id.tv_duration));
        assertEquals(Arrays.asList("1280x720", "1920x1080", "640x480"), column(videos, R.id.tv_resolution));
    }

    @Test
    public void foldersShowTheirNamesAndCounts() {
        activity.findViewById(R.id.nav_folders).performClick();
        idle();
        RecyclerView folders = list(R.id.rv_folders);
        assertEquals(Arrays.asList("Movies", "Camera"), column(folders, R.id.tv_folder_name));
        assertEquals(Arrays.asList("Total: 2", "Total: 1"), column(folders, R.id.tv_total_videos));
        assertEquals("Folders", activity.getActionBar().getTitle());
    }

    @Test
    public void anOpenedFolderListsOnlyItsOwnVideos() {
        activity.findViewById(R.id.nav_folders).performClick();
        idle();
        // Row 0 is Movies, so the opened list must hold only Alpha and Beta, and the title becomes
        // the folder's name.
        press(list(R.id.rv_folders), 0, 0);
        assertEquals("Movies", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("Alpha", "Beta"), column(list(R.id.rv_videos), R.id.tv_title));
    }

    @Test
    public void byteCountsInBinaryAndDecimalUnits() {
        // 1023 stays in bytes, below the unit. 1536 is 1.5 × 1024 in binary units and 1.536 × 1000
        // in decimal units, shown to one decimal. 5 368 709 120 is 5 × 1024³, which is beyond int,
        // hence the long literal.
        assertEquals("1023 B", TheUtility.humanReadableByteCount(1023, false));
        assertEquals("1.5 KiB", TheUtility.humanReadableByteCount(1536, false));
        assertEquals("1.5 kB", TheUtility.humanReadableByteCount(1536, true));
        assertEquals("5.0 GiB", TheUtility.humanReadableByteCount(5_368_709_120L, false));
    }
}
