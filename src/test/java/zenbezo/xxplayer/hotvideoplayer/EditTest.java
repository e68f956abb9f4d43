/*
 * Drives Home's video list and the Folders screen through deletes, details dialogs and
 * multi-select, then checks the screen, the files, the media-store rows, the history and
 * MainActivity's static lists. Videos come in the order Alpha, Beta, Gamma and folders as Movies
 * then Camera, so positions in the tests map to those names. Single-video actions go through a
 * cell's popup menu; selections start with a long press and are acted on by calling the screen's
 * action-mode callback directly.
 */
package zenbezo.xxplayer.hotvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenbezo.xxplayer.hotvideoplayer.Activity.MainActivity;
import zenbezo.xxplayer.hotvideoplayer.Extra.Video;
import zenbezo.xxplayer.hotvideoplayer.Frags.FoldersFragment;
import zenbezo.xxplayer.hotvideoplayer.Frags.VideosListFragment;
import zenbezo.xxplayer.hotvideoplayer.Utils.HistoryUtility;
import zenbezo.xxplayer.hotvideoplayer.Utils.TheUtility;

/** Delete, details and selection of videos and folders. */
public class EditTest extends AppTestBase {

    @Test
    public void deletingOneVideoRemovesItsCellFileRowAndOwnHistoryEntry() {
        played(0, 2); // history, newest first: Gamma, Alpha
        menu(0, "Delete");
        click(dialog(), R.id.btn_cancel);
        // Cancel leaves all three cells and the file.
        assertEquals(3, list(R.id.rv_videos).getChildCount());
        assertTrue(alpha.exists());

        menu(0, "Delete");
        click(dialog(), R.id.btn_ok);
        assertEquals(Arrays.asList("Beta", "Gamma"), column(list(R.id.rv_videos), R.id.tv_title));
        assertGone(alpha);
        // Only Alpha's history entry goes; Gamma's stays.
        assertEquals(Arrays.asList("Gamma"), titles(HistoryUtility.getHistory(activity)));
        assertEquals(2, MainActivity.videos.size());
        // Movies now holds Beta alone.
        assertEquals(1, MainActivity.folders.get(0).getTotalVideos());
    }

    @Test
    public void detailsOfOneVideoFromItsMenu() {
        menu(0, "Details");
        Dialog details = dialog();
        assertEquals("Alpha", text(details.getWindow().getDecorView(), R.id.video_title));
        // The date text is taken from the loaded list, as it depends on the scan; 65,000 ms shows
        // as 1:05.
        assertEquals(Arrays.asList("Alpha.mp4", alpha.getPath(), MainActivity.videos.get(0).getDateAdded(), "video/mp4",
                "1280x720", "1:05", TheUtility.humanReadableByteCount(alpha.length(), false)), fields(details,
                R.id.video_name, R.id.video_path, R.id.video_date_added, R.id.video_mime, R.id.video_resolution,
                R.id.video_duration, R.id.video_size));
        click(details, R.id.btn_ok);
        assertFalse(details.isShowing());
    }

    @Test
    public void afterADeleteALaterCellActsOnItsOwnVideo() {
        menu(0, "Delete");
        click(dialog(), R.id.btn_ok);
        // Beta has moved to position 0, so its menu and its tap must use the new position.
        menu(0, "Details");
        assertEquals("Beta", text(dialog().getWindow().getDecorView(), R.id.video_title));
        list(R.id.rv_videos).getChildAt(0).findViewById(R.id.video_item_layout).performClick();
        // The tap starts the player with video_index 0, Beta's new place.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getBundleExtra("video_info").getInt("video_index"));
    }

    @Test
    public void aLongPressSelectsTapsToggleAndTheLastUnselectEndsTheMode() {
        press(list(R.id.rv_videos), 0, 1000);
        // The 1000 ms hold selects Alpha and starts the mode.
        assertEquals("1 selected", VideosListFragment.actionMode.getTitle());
        press(list(R.id.rv_videos), 2, 0);
        assertEquals("2 selected", VideosListFragment.actionMode.getTitle());
        press(list(R.id.rv_videos), 0, 0);
        assertEquals("1 selected", VideosListFragment.actionMode.getTitle());
        press(list(R.id.rv_videos), 2, 0);
        // The static field is null once the last item is unselected.
        assertNull(VideosListFragment.actionMode);
    }

    @Test
    public void deletingSelectedVideosRemovesThemAndOnlyTheirHistory() {
        played(2, 1); // history, newest first: Beta, Gamma
        press(list(R.id.rv_videos), 0, 1000);
        // Selects Alpha and Gamma, leaving Beta.
        press(list(R.id.rv_videos), 2, 0);
        action(videosScreen(), VideosListFragment.actionMode, R.id.menu_delete);
        click(dialog(), R.id.btn_ok);
        assertEquals(Arrays.asList("Beta"), column(list(R.id.rv_videos), R.id.tv_title));
        assertGone(alpha);
        assertGone(gamma);
        // Gamma's entry goes; Beta's stays.
        assertEquals(Arrays.asList("Beta"), titles(HistoryUtility.getHistory(activity)));
        assertEquals(1, MainActivity.videos.size());
    }

    @Test
    public void listsReloadWhenTheVideosScreenIsLeftBeforeTheDeleteEnds() {
        // Selects Alpha only.
        press(list(R.id.rv_videos), 0, 1000);
        action(videosScreen(), VideosListFragment.actionMode, R.id.menu_delete);
        // Drawer position 1 opens Folders while the delete's result is still pending.
        okThenLeaveBy(1);
        assertGone(alpha);
        // Two videos remain after the reload even though the videos screen was gone.
        assertEquals(2, MainActivity.videos.size());
    }

    @Test
    public void detailsOfOneAndOfSeveralSelectedVideos() {
        press(list(R.id.rv_videos), 0, 1000);
        action(videosScreen(), VideosListFragment.actionMode, R.id.menu_details);
        assertEquals("Alpha", text(dialog().getWindow().getDecorView(), R.id.video_title));
        click(dialog(), R.id.btn_ok);
        press(list(R.id.rv_videos), 2, 0);
        action(videosScreen(), VideosListFragment.actionMode, R.id.menu_details);
        // Two selected give a count and the summed size of Alpha and Gamma.
        assertEquals(Arrays.asList("2", TheUtility.humanReadableByteCount(alpha.length() + gamma.length(), false)),
                fields(dialog(), R.id.total_selected, R.id.video_size));
    }

    @Test
    public void selectedFoldersAreDeletedWithAllTheirVideos() throws Exception {
        FoldersFragment folders = foldersWithOneSelected(0);
        // Two taps on Camera select then unselect it, so only Movies stays selected.
        press(list(R.id.rv_folders), 1, 0);
        press(list(R.id.rv_folders), 1, 0);
        assertEquals("1 selected", folderMode(folders).getTitle());
        action(folders, folderMode(folders), R.id.menu_delete);
        click(dialog(), R.id.btn_ok);
        // Both Movies videos go, so only Camera is listed.
        assertEquals(Arrays.asList("Camera"), column(list(R.id.rv_folders), R.id.tv_folder_name));
        assertGone(alpha);
        assertGone(beta);
        assertTrue(gamma.exists());
        assertEquals(1, MainActivity.folders.size());
    }

    @Test
    public void listsReloadWhenTheFoldersScreenIsLeftBeforeTheDeleteEnds() throws Exception {
        // Position 1 is Camera; leaving by drawer position 0 goes back to Home.
        FoldersFragment folders = foldersWithOneSelected(1);
        action(folders, folderMode(folders), R.id.menu_delete);
        okThenLeaveBy(0);
        assertGone(gamma);
        assertEquals(2, MainActivity.videos.size());
    }

    @Test
    public void detailsOfOneAndOfSeveralSelectedFolders() throws Exception {
        FoldersFragment folders = foldersWithOneSelected(0);
        action(folders, folderMode(folders), R.id.menu_details);
        // Two videos in Movies, with their sizes summed.
        assertEquals(Arrays.asList("Movies", alpha.getParent(), "2",
                TheUtility.humanReadableByteCount(alpha.length() + beta.length(), false)),
                fields(dialog(), R.id.folder_name, R.id.folder_path, R.id.total_videos, R.id.size));
        click(dialog(), R.id.btn_ok);
        // Adding Camera makes the dialog show the total over all three files.
        press(list(R.id.rv_folders), 1, 0);
        action(folders, folderMode(folders), R.id.menu_details);
        assertEquals(Arrays.asList("2", TheUtility.humanReadableByteCount(alpha.length() + beta.length() + gamma.length(), false)),
                fields(dialog(), R.id.total_selected, R.id.video_size));
    }

    /** The history as the player leaves it after playing these videos of All videos in turn. */
    private void played(int... positions) {
        for (int position : positions) {
            // Played in turn, so the last position given is the newest history entry.
            HistoryUtility.addItem(activity, MainActivity.videos.get(position));
        }
    }

    /** OK in the delete dialog, then the drawer's entry at that position before the delete's result is in. */
    private void okThenLeaveBy(int drawerPosition) {
        // No idle here: the delete runs, but its result waits on the main looper until the drawer
        // click is done.
        dialog().findViewById(R.id.btn_ok).performClick();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Same path as a tap on the drawer row; the view argument is not used by the listener.
        drawer.performItemClick(null, drawerPosition, drawerPosition);
        // Runs the fragment replace now rather than at the next looper pass.
        activity.getFragmentManager().executePendingTransactions();
        idle();
    }

    /** The cell's own menu, and the entry with that title chosen. */
    private void menu(int position, String title) {
        // Tapping the cell's image view opens its popup menu.
        list(R.id.rv_videos).getLayoutManager().findViewByPosition(position).findViewById(R.id.image).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().equals(title)) {
                // Calls the popup's listener directly with the item whose title matches.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        idle();
    }

    private static void action(ActionMode.Callback screen, ActionMode mode, int item) {
        // Calls the screen's callback as the mode would when that item is tapped.
        screen.onActionItemClicked(mode, mode.getMenu().findItem(item));
        idle();
    }

    private VideosListFragment videosScreen() {
        // The video list fragment is found by its "videos" tag.
        return (VideosListFragment) activity.getFragmentManager().findFragmentByTag("videos");
    }

    /** The Folders screen, opened from Home, with a long press on the row at position. */
    private FoldersFragment foldersWithOneSelected(int position) {
        // Home's own Folders entry, which puts FoldersFragment into Home's container.
        activity.findViewById(R.id.nav_folders).performClick();
        idle();
        press(list(R.id.rv_folders), position, 1000);
        return (FoldersFragment) activity.getFragmentManager().findFragmentByTag("folders");
    }

    private static ActionMode folderMode(FoldersFragment folders) throws Exception {
        // The folders mode is a private instance field, so it is read by reflection.
        Field field = FoldersFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(folders);
    }

    /**
     * Reads each id's text from the dialog's decor view, in the order given.
     */
    private static List<String> fields(Dialog dialog, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(dialog.getWindow().getDecorView(), id));
        }
        return texts;
    }

    private static List<String> titles(List<Video> videos) {
        List<String> titles = new ArrayList<>();
        for (Video video : videos) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    /** The file and its media-store row are both gone. */
    private void assertGone(File file) {
        assertFalse(file.exists());
        // Matches the row by its DATA path.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()}, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
