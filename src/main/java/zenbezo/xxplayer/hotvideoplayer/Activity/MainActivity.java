package zenbezo.xxplayer.hotvideoplayer.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zenbezo.xxplayer.hotvideoplayer.Extra.Folder;
import zenbezo.xxplayer.hotvideoplayer.Extra.Video;
import zenbezo.xxplayer.hotvideoplayer.Frags.FoldersFragment;
import zenbezo.xxplayer.hotvideoplayer.Frags.HomeFragment;
import zenbezo.xxplayer.hotvideoplayer.R;
import zenbezo.xxplayer.hotvideoplayer.Utils.VideosAndFoldersUtility;

/**
 * The launcher: loads the videos and folders of the media store and shows HomeFragment, with a
 * drawer that switches between Home and Folders.
 */
public class MainActivity extends Activity {

    /**
     * Both lists are read and changed through the class from other screens.
     * loadVideosAndFoldersList swaps in new lists rather than filling the old ones, so a reference
     * kept from before a reload still sees the old contents.
     */
    public static List<Folder> folders = new ArrayList<>();
    public static List<Video> videos = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        // The activated layout lets the entry checked by checkNavigationDrawerItem show as
        // checked.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Home replaces the whole screen; Folders goes into Home's container, as Home's own
                // Folders entry does.
                if (position == 0) {
                    showHome();
                } else {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.flyt_show_frag, FoldersFragment.newInstance(), "folders").commit();
                }
                drawerLayout.closeDrawer(drawerList);
            }
        });

        // This runs on every creation, recreation included, so the lists are always filled. Home
        // is added only on a first start, because after recreation the fragment manager brings
        // back the fragments it had.
        loadVideosAndFoldersList(false);
        if (savedInstanceState == null) {
            showHome();
        }
    }

    private void showHome() {
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, HomeFragment.newInstance(), "home").commit();
    }

    /**
     * Reads both lists anew from the media store: false at the start, true after a delete.
     */
    public void loadVideosAndFoldersList(boolean reload) {
        VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(this);
        videos = videosAndFoldersUtility.fetchAllVideos();
        // Folders are built from the videos just read, so this must follow fetchAllVideos.
        folders = videosAndFoldersUtility.fetchFolders(videos);
    }

    public void setActionBarTitle(String title) {
        getActionBar().setTitle(title);
    }

    /**
     * tag is "home" or "folders", the drawer's two entries.
     */
    public void checkNavigationDrawerItem(String tag) {
        // Any tag other than "folders" checks Home, at position 0.
        drawerList.setItemChecked(tag.equals("folders") ? 1 : 0, true);
    }
}
