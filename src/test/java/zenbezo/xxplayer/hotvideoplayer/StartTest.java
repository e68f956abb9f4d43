/*
 * Tests MainActivity's start screen, switching screens through the side drawer, and the Rate
 * entry. The drawer's checked item follows the screen shown: 0 for all videos and 1 for folders.
 * Rate first starts a market: link; the last half makes such links unresolvable and registers a
 * browser for the Play web page, to reach the fallback.
 */
package zenbezo.xxplayer.hotvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

/** MainActivity: the start, Folders through the drawer, and Rate. */
public class StartTest extends AppTestBase {

    @Test
    public void theStartShowsAllVideosWithHomeChecked() {
        assertEquals("All videos", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), column(list(R.id.rv_videos), R.id.tv_title));
        assertEquals(0, ((ListView) activity.findViewById(R.id.drawer_list)).getCheckedItemPosition());
    }

    @Test
    public void theDrawersFoldersEntryShowsTheFoldersAndIsChecked() {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // performItemClick takes the row view, its position and its id; row 1 is the Folders
        // entry.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        idle();
        assertEquals("Folders", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("Movies", "Camera"), column(list(R.id.rv_folders), R.id.tv_folder_name));
        assertEquals(1, drawer.getCheckedItemPosition());

        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        idle();
        assertEquals(0, drawer.getCheckedItemPosition());
        // Back on all videos, all three rows are shown again.
        assertEquals(3, list(R.id.rv_videos).getChildCount());
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() {
        activity.findViewById(R.id.nav_five_stars).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // By default Robolectric records a started intent whether or not anything resolves it, so
        // the market link counts as started here.
        assertEquals(Uri.parse("market://details?id=zenbezo.xxplayer.hotvideoplayer"), market.getData());

        // No app takes market links: the web page opens in what takes it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=zenbezo.xxplayer.hotvideoplayer");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent resolves, so starting the market link fails and the code falls back
        // to this page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        activity.findViewById(R.id.nav_five_stars).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
