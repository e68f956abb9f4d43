/*
 * Shows MainActivity's shared folder list in a vertical RecyclerView. Tapping a folder opens its
 * video list, and a long press starts a contextual action mode for multi-select. Every touch
 * passes through onInterceptTouchEvent into a GestureDetectorCompat, whose listener turns
 * confirmed single taps into onClick calls and long presses into starting the action mode. While
 * the mode exists, taps toggle selection in the adapter instead of navigating. The mode closes
 * when the count drops to zero, on pause, or after a delete. Deleting removes the selected rows
 * from the adapter at once, then AsyncDeleteFolders deletes the folders in the background and asks
 * the activity to reload its lists.
 */
package zenbezo.xxplayer.hotvideoplayer.Frags;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zenbezo.xxplayer.hotvideoplayer.Activity.MainActivity;
import zenbezo.xxplayer.hotvideoplayer.Extra.Const;
import zenbezo.xxplayer.hotvideoplayer.Extra.Folder;
import zenbezo.xxplayer.hotvideoplayer.Extra.FoldersAdapter;
import zenbezo.xxplayer.hotvideoplayer.R;
import zenbezo.xxplayer.hotvideoplayer.Utils.MyRecyclerView;
import zenbezo.xxplayer.hotvideoplayer.Utils.TheUtility;
import zenbezo.xxplayer.hotvideoplayer.Utils.VideosAndFoldersUtility;

public class FoldersFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    private View view;
    private MyRecyclerView rvFolders;
    /**
     * Replaced in onCreateView by MainActivity's static list, so the adapter and this fragment
     * index the same list object and adapter positions are used on it directly.
     */
    private List<Folder> folders = new ArrayList<>();
    private Context context;
    private FoldersAdapter foldersAdapter;
    private GestureDetectorCompat gestureDetector;
    /**
     * Non-null only while the contextual action bar is active; it is the flag that makes taps
     * toggle selection instead of opening folders, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    private com.facebook.ads.AdView adView;
    private com.google.android.gms.ads.AdView admobads;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_folders, container, false);

        // A banner request is made only when Const.isShow is set; otherwise the ad view is never
        // loaded.
        if (Const.isShow) {
            admobads = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobads.loadAd(adRequest);
        }

        folders = MainActivity.folders;
        foldersAdapter = new FoldersAdapter(context, folders);

        rvFolders = view.findViewById(R.id.rv_folders);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFolders.setLayoutManager(linearLayoutManager);
        rvFolders.setHasFixedSize(true);
        rvFolders.setAdapter(foldersAdapter);
        // There are no per-item click listeners; this registration is what feeds every touch into
        // gestureDetector through onInterceptTouchEvent.
        rvFolders.addOnItemTouchListener(this);

        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        return view;
    }

    @Override
    public void onPause() {
        // Finishing the mode here triggers onDestroyActionMode, which clears the selection, so no
        // rows stay selected after the fragment leaves the foreground.
        if (actionMode != null)
            actionMode.finish();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.folders));
        ((MainActivity) getActivity()).checkNavigationDrawerItem("folders");
    }

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.folder_item) {
            // A null view from a tap on empty space is filtered out above. A view in mid-removal
            // can still report NO_POSITION, which is -1, and is ignored.
            int position = rvFolders.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION)
                return;
            // In selection mode a tap toggles the row; deselecting the last one, going from 1
            // selected to 0, ends the mode.
            if (actionMode != null) {
                myToggleSelection(position);
                if (foldersAdapter.getSelectedItemCount() == 0)
                    actionMode.finish();

                return;
            }

            Bundle bundle = new Bundle();
            // These two keys are how VideosListFragment receives the folder to list.
            bundle.putString("folder_path", folders.get(position).getPath());
            bundle.putString("folder_name", folders.get(position).getName());

            VideosListFragment fragment = new VideosListFragment();
            fragment.setArguments(bundle);

            FragmentTransaction ft = getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, 0).
                    replace(R.id.flyt_show_frag, fragment, "open_folder");
            // With an empty back stack the transaction is added to it so Back returns here; once
            // an entry exists it commits without adding another.
            if (getFragmentManager().getBackStackEntryCount() > 0)
                ft.commit();
            else
                ft.addToBackStack(null).commit();
        }
    }

    /**
     * Toggles one row in the adapter and puts the new count in the action bar title; actionMode
     * must already be non-null.
     */
    private void myToggleSelection(int idx) {
        foldersAdapter.toggleSelection(idx);
        actionMode.setTitle(getString(R.string.selected_count, foldersAdapter.getSelectedItemCount()));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Handle item click and set the selection
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so the RecyclerView still scrolls and the
        // detector only observes.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Read when the menu item is pressed and captured by the OK handler below, so it reflects
        // the selection at that moment.
        final List<Integer> selectedItemPositions = foldersAdapter.getSelectedItems();
        switch (item.getItemId()) {
            case R.id.menu_delete: {

                LayoutInflater layoutInflaterDelete = LayoutInflater.from(getActivity());
                View promptViewDelete = layoutInflaterDelete.inflate(R.layout.dialog_box_delete, null);
                TextView message = promptViewDelete.findViewById(R.id.message);
                TextView title = promptViewDelete.findViewById(R.id.title_text);
                title.setText(getResources().getString(R.string.delete_folder));
                message.setText(getResources().getString(R.string.this_will_delete_folder));
                final Button btn_ok = promptViewDelete.findViewById(R.id.btn_ok);
                final Button btn_cancel = promptViewDelete.findViewById(R.id.btn_cancel);
                final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
                dialog.setContentView(promptViewDelete);
                dialog.show();

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos;
                        List<String> paths = new ArrayList<>();
                        // Walks from the last entry to the first, reading each path before
                        // removeItem shifts the list. With ascending positions, removing higher
                        // indices first keeps lower ones valid, e.g. selections 2 and 5 remove 5
                        // and then 2.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            pos = selectedItemPositions.get(i);
                            paths.add(folders.get(pos).getPath());
                            foldersAdapter.removeItem(pos);
                        }

                        // Only paths go to the background task, because the Folder rows are
                        // already removed from the shared list.
                        new AsyncDeleteFolders().execute(paths);

                        dialog.dismiss();
                        // Ending the mode runs onDestroyActionMode, which clears the now-stale
                        // selection.
                        mode.finish();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                // Cancel only closes the dialog, so the mode and selection remain until OK is
                // pressed.
                return true;
            }
            case R.id.menu_details:
                // One selection gets the full folder details dialog; more than one gets a count
                // and combined size.
                if (foldersAdapter.getSelectedItemCount() == 1) {

                    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    View promptView = layoutInflater.inflate(R.layout.dialog_box_details_folder, null);
                    TextView foldername = promptView.findViewById(R.id.folder_name);
                    TextView totalvideos = promptView.findViewById(R.id.total_videos);
                    TextView size = promptView.findViewById(R.id.size);
                    TextView path = promptView.findViewById(R.id.folder_path);

                    final Button btn_ok = promptView.findViewById(R.id.btn_ok);
                    final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
                    dialog.setContentView(promptView);
                    dialog.show();
                    // With exactly one selected position this loop runs once and fills every field
                    // from that folder.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {

                        int pos = selectedItemPositions.get(i);

                        foldername.setText(folders.get(pos).getName());
                        path.setText(folders.get(pos).getPath());
                        // Locale.US keeps the count in ASCII digits whatever the device locale.
                        totalvideos.setText(String.format(Locale.US, "%d", folders.get(pos).getTotalVideos()));
                        size.setText(TheUtility.humanReadableByteCount(folders.get(pos).getTotalSize(), false));

                    }

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                } else {

                    LayoutInflater layoutInflaterDetails = LayoutInflater.from(getActivity());
                    View promptViewDetails = layoutInflaterDetails.inflate(R.layout.dialog_box_details_multiple_folder, null);
                    TextView tv_selected = promptViewDetails.findViewById(R.id.total_selected);
                    TextView size = promptViewDetails.findViewById(R.id.video_size);
                    final Button btn_ok = promptViewDetails.findViewById(R.id.btn_ok);
                    tv_selected.setText(foldersAdapter.getSelectedItemCount() + "");
                    // Summed as long, e.g. two folders of 1,500,000,000 bytes each give
                    // 3,000,000,000, past the int range.
                    long sz = 0;
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {

                        int pos = selectedItemPositions.get(i);
                        sz = sz + folders.get(pos).getTotalSize();

                    }
                    size.setText(TheUtility.humanReadableByteCount(sz, false));
                    final Dialog detailsDialog = new Dialog(getActivity(), R.style.AppTheme);
                    detailsDialog.setContentView(promptViewDetails);
                    detailsDialog.show();

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            detailsDialog.dismiss();
                        }
                    });

                }
                break;
        }
        // The details case breaks out to here, so it returns false after showing its dialog and
        // the action mode stays open.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Setting this to null returns taps to navigation; clearSelections resets the adapter's
        // selected rows.
        actionMode = null;
        foldersAdapter.clearSelections();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Over empty space this is null, which onClick ignores.
            View view = rvFolders.findChildViewUnder(e.getX(), e.getY());
            FoldersFragment.this.onClick(view);
            // Fires only once a double tap has been ruled out, so a tap reaches onClick slightly
            // later than the touch.
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = rvFolders.findChildViewUnder(e.getX(), e.getY());
            // A long press while the mode is already active, or one over empty space, does
            // nothing.
            if (actionMode != null) {
                return;
            }
            if (view == null) {
                return;
            }
            // startActionMode calls onCreateActionMode on this fragment; the mode is stored before
            // the toggle because myToggleSelection sets its title.
            actionMode = getActivity().startActionMode(FoldersFragment.this);
            myToggleSelection(rvFolders.getChildAdapterPosition(view));

            super.onLongPress(e);
        }

    }

    /**
     * Only the first list passed to execute is read.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {

        // Taken when the task is made, so that it still has the activity after the fragment leaves.
        private final MainActivity activity = (MainActivity) getActivity();

        @Override
        protected void onPreExecute() {

        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... params) {
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(activity);
            videosAndFoldersUtility.deleteFolders(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the delete finishes, so the reload sees the updated
            // storage.
            activity.loadVideosAndFoldersList(true);
        }
    }

}
