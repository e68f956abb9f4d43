/*
 * Home screen that puts the video list into the shared R.id.flyt_show_frag container as soon as it
 * is created. It offers four entries: folders, all videos, history and a rate link. Each of the
 * first three replaces the container's fragment with a new instance without adding a back stack
 * entry. The rate entry opens this app's page in a store app, or on the web if no app handles it.
 */
package zenbezo.xxplayer.hotvideoplayer.Frags;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenbezo.xxplayer.hotvideoplayer.Activity.MainActivity;
import zenbezo.xxplayer.hotvideoplayer.R;

public class HomeFragment extends Fragment {

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);

        RelativeLayout nav_all_videos = view.findViewById(R.id.nav_all_videos);
        RelativeLayout nav_history = view.findViewById(R.id.nav_history);
        TextView nav_five_stars = view.findViewById(R.id.nav_five_stars);
        RelativeLayout nav_folders = view.findViewById(R.id.nav_folders);
        nav_folders.setOnClickListener(new FoldersClickListener());
        nav_all_videos.setOnClickListener(new AllVideosClickListener());
        nav_history.setOnClickListener(new HistoryClickListener());
        nav_five_stars.setOnClickListener(new RateClickListener());

        // Fills the container right away, so the home screen shows all videos before any entry is
        // clicked.
        getFragmentManager().beginTransaction().
                replace(R.id.flyt_show_frag, VideosListFragment.newInstance(), "videos")
                .commit();
        return view;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restores the app name as the title and marks the "home" drawer entry each time this
        // fragment becomes visible again.
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.app_name));
        ((MainActivity) getActivity()).checkNavigationDrawerItem("home");
    }

    class FoldersClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tagged "folders"; the other two list entries use the tag "videos".
            getFragmentManager().beginTransaction().
                    replace(R.id.flyt_show_frag, FoldersFragment.newInstance(), "folders").commit();
        }
    }

    class AllVideosClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getFragmentManager().beginTransaction().
                    replace(R.id.flyt_show_frag, VideosListFragment.newInstance(), "videos").commit();
        }
    }

    class HistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same fragment type as all videos and the same "videos" tag, distinguished only by
            // the "history" argument.
            Bundle bundle = new Bundle();
            bundle.putString("history", "history");
            VideosListFragment fragment = VideosListFragment.newInstance();
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().
                    replace(R.id.flyt_show_frag, fragment, "videos").commit();
        }
    }

    class RateClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // The market: URI names this app by package name; the flags open it as a separate task
            // that is left out of history.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // When no installed activity handles market: URIs, the same page is opened as a
                // web address.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }

        }
    }

}
