/*
 * Shows a list of videos in a RecyclerView and lets the user play one or select several for
 * deleting or viewing details. The list's source comes from the fragment arguments: no arguments
 * means MainActivity's full list, a "history" key means the playback history, and otherwise the
 * videos in the "folder_path" folder. Touches are read through a gesture detector fed by the item
 * touch listener. A single tap plays a video or, while the contextual action mode is open, toggles
 * its selection; a long press opens that mode. The static videos list and adapter are shared
 * across the callbacks, and dialogs read the list by adapter position.
 */
package zenbezo.xxplayer.hotvideoplayer.Frags;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zenbezo.xxplayer.hotvideoplayer.Activity.MainActivity;
import zenbezo.xxplayer.hotvideoplayer.Extra.Const;
import zenbezo.xxplayer.hotvideoplayer.Extra.Video;
import zenbezo.xxplayer.hotvideoplayer.Extra.VideoView;
import zenbezo.xxplayer.hotvideoplayer.Extra.VideosAdapter;
import zenbezo.xxplayer.hotvideoplayer.R;
import zenbezo.xxplayer.hotvideoplayer.Utils.HistoryUtility;
import zenbezo.xxplayer.hotvideoplayer.Utils.MyRecyclerView;
import zenbezo.xxplayer.hotvideoplayer.Utils.TheUtility;
import zenbezo.xxplayer.hotvideoplayer.Utils.Utils;
import zenbezo.xxplayer.hotvideoplayer.Utils.VideosAndFoldersUtility;

public class VideosListFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    /**
     * Non-null only while the contextual action mode is open; onClick and onLongPress check it to
     * choose between playing and selecting, and onDestroyActionMode sets it back to null. Being
     * static, it is shared by every instance of this fragment.
     */
    public static ActionMode actionMode;
    public static Context context;
    /**
     * The list the adapter is built from; playVideo, the delete callback and the details dialog
     * index it by adapter positions.
     */
    public static List<Video> videos = new ArrayList<>();
    public static VideosAdapter videosAdapter;
    private AdView admobads;
    private Bundle fragArgs;
    private GestureDetectorCompat gestureDetector;
    private MyRecyclerView rvVideos;
    private View view;

    /**
     * Finishing the mode here runs onDestroyActionMode, so a selection is cleared and does not
     * survive leaving the screen.
     */
    public void onPause() {
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        super.onPause();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        view = inflater.inflate(R.layout.fragment_videos_list, container, false);

        // The banner is only requested when Const.isShow is set; otherwise the ad view is left
        // without a request.
        if (Const.isShow) {
            admobads = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobads.loadAd(adRequest);
        }
        this.fragArgs = getArguments();
        // The source is chosen in order: no arguments, then a non-null "history" string, then the
        // folder path, so arguments holding both keys show the history.
        if (this.fragArgs == null) {
            videos = MainActivity.videos;
        } else if (this.fragArgs.getString("history") != null) {
            List<Video> history = HistoryUtility.getHistory(context);
            // A missing or empty history comes back null and shows an empty list.
            videos = history != null ? history : new ArrayList<Video>();
        } else {
            videos = new VideosAndFoldersUtility(getActivity()).fetchVideosByFolder(this.fragArgs.getString("folder_path"));
        }
        this.videosAdapter = new VideosAdapter(context, videos);
        this.rvVideos = this.view.findViewById(R.id.rv_videos);
        // Utils.islist picks a vertical list; otherwise a two-column grid is used. The later
        // setLayoutManager call replaces the first manager with a new LinearLayoutManager, which
        // is also vertical by default.
        if (Utils.islist) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvVideos.setLayoutManager(mLayoutManager);
            rvVideos.setHasFixedSize(true);
            rvVideos.setAdapter(videosAdapter);
            rvVideos.setLayoutManager(new LinearLayoutManager(context));
        } else {
            rvVideos.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvVideos.setHasFixedSize(true);
            rvVideos.setAdapter(videosAdapter);
        }
        // The fragment listens to every touch on the list; the detector is built on the next line,
        // before any touch can arrive.
        rvVideos.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title follows the same argument checks as onCreateView, so it names the list that
        // was loaded.
        if (fragArgs == null) {
            ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
        } else {
            if (fragArgs.getString("history") != null) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getResources().getString(R.string.history));
            } else {
                ((MainActivity) getActivity()).setActionBarTitle(fragArgs.getString("folder_name"));
            }
        }
    }

    public static VideosListFragment newInstance() {
        return new VideosListFragment();
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Events are only passed to the detector; returning false keeps them flowing to the
     * RecyclerView so scrolling still works.
     */
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Fires only once a double tap has been ruled out. A tap on empty space gives a null
         * child, which onClick ignores.
         */
        public boolean onSingleTapConfirmed(MotionEvent event) {
            VideosListFragment.this.onClick(VideosListFragment.this.rvVideos.findChildViewUnder(event.getX(), event.getY()));
            return super.onSingleTapConfirmed(event);
        }

        public void onLongPress(MotionEvent event) {
            View childView = VideosListFragment.this.rvVideos.findChildViewUnder(event.getX(), event.getY());
            // A long press while the mode is already open, or outside any item, does nothing;
            // selection in that state is done by single taps.
            if (VideosListFragment.this.actionMode == null && childView != null) {
                VideosListFragment.this.actionMode = VideosListFragment.this.getActivity().startActionMode(VideosListFragment.this);
                VideosListFragment.this.myToggleSelection(VideosListFragment.this.rvVideos.getChildAdapterPosition(childView));
                super.onLongPress(event);
            }
        }
    }

    public void onClick(View view) {
        // Only taps on an item's root view count, so a null view or any other id is ignored.
        if (view != null && view.getId() == R.id.video_item) {
            int selectedItemPosition = this.rvVideos.getChildAdapterPosition(view);
            // In action mode a tap toggles selection instead of playing. For example, with one
            // item selected, tapping it drops the count to 0 and the mode is finished, clearing
            // the selection.
            if (this.actionMode != null) {
                myToggleSelection(selectedItemPosition);
                // Invalidating makes the framework call onPrepareActionMode again after the count
                // changed.
                this.actionMode.invalidate();
                if (this.videosAdapter.getSelectedItemCount() == 0) {
                    this.actionMode.finish();
                    return;
                }
                return;
            }
            playVideo(selectedItemPosition);
        }
    }

    private void playVideo(int videoPosition) {
        // isAdded avoids starting an activity from a detached fragment, and a negative position
        // such as RecyclerView.NO_POSITION (-1) is skipped.
        if (isAdded() && videoPosition >= 0) {
            Intent intent = new Intent(getActivity(), VideoView.class);
            // An entry whose data is null is not launched.
            if (videos.get(videoPosition).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", videoPosition);
                // The player gets the whole list plus the tapped index rather than a single video.
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Needs actionMode to be non-null, since the title shows the new selected count; onLongPress
     * assigns it just before calling this.
     */
    private void myToggleSelection(int idx) {
        this.videosAdapter.toggleSelection(idx);
        this.actionMode.setTitle(getString(R.string.selected_count, this.videosAdapter.getSelectedItemCount()));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        if (this.videosAdapter.getSelectedItemCount() != 1) {
            this.videosAdapter.getSelectedItemCount();
        }
        return true;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Positions are read once at click time; the delete listener later uses this same captured
        // list.
        final List<Integer> selectedItemPositions = this.videosAdapter.getSelectedItems();
        int itemId = item.getItemId();
        if (itemId == R.id.menu_delete) {
            View prompt = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
            TextView message = prompt.findViewById(R.id.message);
            TextView title = prompt.findViewById(R.id.title_text);
            title.setText(getResources().getString(R.string.delete_video));
            message.setText(getResources().getString(R.string.this_will_delete_video));
            final Button ok = prompt.findViewById(R.id.btn_ok);
            Button cancel = prompt.findViewById(R.id.btn_cancel);
            final Dialog deleteDialog = new Dialog(getActivity(), R.style.AppTheme);
            deleteDialog.setContentView(prompt);
            deleteDialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    List<Long> videoIds = new ArrayList<>();
                    // The video is read before its removal so its id and history entry match it.
                    // Going from the last position to the first means, when the positions are in
                    // ascending order, each removal leaves the positions still to be handled
                    // unchanged.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int position = selectedItemPositions.get(i);
                        Video video = VideosListFragment.videos.get(position);
                        videoIds.add(video.get_ID());
                        VideosListFragment.this.videosAdapter.removeItem(position);
                        // The video's own history entry goes, wherever it stands in the history.
                        HistoryUtility.removeItem(VideosListFragment.this.context, video);
                    }
                    // The collected ids are deleted off the UI thread.
                    new AsyncDeleteVideos().execute(videoIds);
                    deleteDialog.dismiss();
                    // Finishing the mode runs onDestroyActionMode; Cancel only closes the dialog
                    // and keeps the mode and selection open.
                    mode.finish();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            return true;
        } else if (itemId == R.id.menu_details) {
            View prompt;
            Button ok;
            // With exactly one item selected the loop runs once and fills every field from that
            // video.
            if (this.videosAdapter.getSelectedItemCount() == 1) {
                prompt = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);
                TextView title = prompt.findViewById(R.id.video_title);
                TextView fileName = prompt.findViewById(R.id.video_name);
                TextView filePath = prompt.findViewById(R.id.video_path);
                TextView dateAdded = prompt.findViewById(R.id.video_date_added);
                TextView mimeType = prompt.findViewById(R.id.video_mime);
                TextView resolution = prompt.findViewById(R.id.video_resolution);
                TextView duration = prompt.findViewById(R.id.video_duration);
                TextView videoSize = prompt.findViewById(R.id.video_size);
                ok = prompt.findViewById(R.id.btn_ok);
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    int index = selectedItemPositions.get(i);
                    title.setText(videos.get(index).getTitle());
                    fileName.setText(videos.get(index).getName());
                    filePath.setText(videos.get(index).getData());
                    dateAdded.setText(videos.get(index).getDateAdded());
                    mimeType.setText(videos.get(index).getMime());
                    resolution.setText(videos.get(index).getResolution());
                    duration.setText(videos.get(index).getDuration());
                    videoSize.setText(videos.get(index).getSizeReadable());
                }
            } else {
                // With several items, only their number and combined size are shown.
                prompt = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                TextView videoSize = prompt.findViewById(R.id.video_size);
                ok = prompt.findViewById(R.id.btn_ok);
                ((TextView) prompt.findViewById(R.id.total_selected)).setText("" + this.videosAdapter.getSelectedItemCount());
                long size = 0;
                // Sizes are summed as a long; for example 1,048,576 and 2,097,152 bytes give
                // 3,145,728, passed on with false as the second flag.
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    size += videos.get(selectedItemPositions.get(i)).getSize();
                }
                videoSize.setText(TheUtility.humanReadableByteCount(size, false));
            }
            final Dialog detailsDialog = new Dialog(getActivity(), R.style.AppTheme);
            detailsDialog.setContentView(prompt);
            detailsDialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    detailsDialog.dismiss();
                }
            });
        }
        // Delete returns true as handled; the details branch and any other item end here and
        // return false.
        return false;
    }

    /**
     * Runs whenever the mode ends, from onPause, the last deselection, a finished delete or the
     * user closing it, resetting both the mode and the adapter's selection.
     */
    public void onDestroyActionMode(ActionMode mode) {
        this.actionMode = null;
        this.videosAdapter.clearSelections();
    }

    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
    }

    /**
     * Deletes the given video ids in the background and then asks MainActivity to reload its
     * lists.
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {
        // Taken when the task is made, so that it still has the activity after the fragment leaves.
        private final MainActivity activity = (MainActivity) VideosListFragment.this.getActivity();

        protected void onPreExecute() {
        }

        @SafeVarargs
        protected final Void doInBackground(List<Long>... params) {
            // The single argument is the id list passed to execute.
            new VideosAndFoldersUtility(this.activity).deleteVideos(params[0]);
            return null;
        }

        /**
         * Reloading lists in MainActivity refreshes the folders and videos after deletion, also
         * when the fragment has left the screen by then.
         */
        protected void onPostExecute(Void aVoid) {
            this.activity.loadVideosAndFoldersList(true);
        }
    }
}
