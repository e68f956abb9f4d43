/*
 * Shows a list of Video items as RecyclerView list or grid cells, loading each row's thumbnail
 * path on a background task and drawing it with Picasso. Tapping a row may request a
 * com.facebook.ads interstitial and opens the VideoView activity with the tapped index and the
 * whole VideosListFragment.videos list in a Bundle. Each row's overflow view opens a popup menu.
 * Its Delete entry removes the row, drops it from history and deletes the file in a background
 * task that then has MainActivity reload. Its Details entry shows the video's fields in a dialog
 * and requests a Google Mobile Ads interstitial. Binding reads this adapter's own list, but click
 * handlers read VideosListFragment.videos at the same index, so the two lists must line up
 * position by position.
 */
package zenbezo.xxplayer.hotvideoplayer.Extra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zenbezo.xxplayer.hotvideoplayer.Activity.MainActivity;
import zenbezo.xxplayer.hotvideoplayer.Frags.VideosListFragment;
import zenbezo.xxplayer.hotvideoplayer.R;
import zenbezo.xxplayer.hotvideoplayer.Utils.ExtractThumbUtility;
import zenbezo.xxplayer.hotvideoplayer.Utils.HistoryUtility;
import zenbezo.xxplayer.hotvideoplayer.Utils.UnitConversionUtil;
import zenbezo.xxplayer.hotvideoplayer.Utils.Utils;
import zenbezo.xxplayer.hotvideoplayer.Utils.VideosAndFoldersUtility;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {
    /**
     * Backing list for every position. filterList replaces it and removeItem shrinks it in place,
     * so it is the caller's list until a filter swaps it.
     */
    private List<Video> videos;
    /**
     * Keys are adapter positions; only true values are ever stored, because toggleSelection
     * deletes a key instead of storing false.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private Context context;
    /**
     * Reassigned on every bind, so a row's click listener uses whichever instance the most recent
     * bind created, not one tied to that row.
     */
    private InterstitialAd interstitialAd;


    /**
     * The list reference is kept, not copied, so removeItem also removes from the caller's list.
     */
    public VideosAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Swaps the whole backing list and rebinds every row; selection keys are kept and then refer
     * to positions in the new list.
     */
    public void filterList(List<Video> filteredVideos) {
        this.videos = filteredVideos;
        notifyDataSetChanged();
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from the global Utils.islist flag when each holder is created.
        // Toggling the flag only affects new holders unless the adapter is recreated.
        if (Utils.islist) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_item, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_item_grid, parent, false));
        }

    }

    @Override
    public int getItemCount() {
        // Follows whichever list filterList or the constructor last set.
        return videos.size();
    }


    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, final int position) {

        Video video = videos.get(position);
        videoViewHolder.tvTitle.setText(video.getTitle());
        videoViewHolder.tvDuration.setText(video.getDuration());
        videoViewHolder.tvResolution.setText(video.getResolution());
        // The stored data path is turned into a File and resolved to a content Uri; the background
        // task later turns that Uri into a thumbnail path.
        File fileVideoFrame = new File(video.getData());
        Uri uri = ExtractThumbUtility.getVideoContentUri(context, fileVideoFrame);
        VideoAndView videoAndView = new VideoAndView();
        videoAndView.uri = uri;
        videoAndView.imageView = videoViewHolder.ivVideoThumbnail;
        // An AsyncTask can run only once, so every bind needs a new task. When a holder is
        // rebound, its previous task is cancelled first, so a late result for the old video is not
        // drawn into the reused ImageView.
        if (videoViewHolder.asyncLoadThumbs == null) {
            videoViewHolder.asyncLoadThumbs = new AsyncLoadThumbs();
        } else {
            videoViewHolder.asyncLoadThumbs.cancel(true);
            videoViewHolder.asyncLoadThumbs = new AsyncLoadThumbs();
        }
        videoViewHolder.asyncLoadThumbs.execute(videoAndView);
        // Positions never toggled default to false and take the deactivated branch.
        if (selectedItems.get(position, false)) {
            videoViewHolder.setItemActivated();
        } else {
            videoViewHolder.setItemDeactivated();
        }

        // Only the final row gets explicit margins, 3dp above and below and 10dp left and right,
        // each converted to pixels for the device.
        if (position == videos.size() - 1) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int margin = (int) UnitConversionUtil.convertDpToPixel(3, context);
            int marginHor = (int) UnitConversionUtil.convertDpToPixel(10, context);
            lp.topMargin = margin;
            lp.leftMargin = marginHor;
            lp.rightMargin = marginHor;
            lp.bottomMargin = margin;
            videoViewHolder.cvItem.setLayoutParams(lp);
        }


        // The ad unit id comes from a string resource; the ad object is only built here, and
        // loading waits until a row is tapped.
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_inter));

        videoViewHolder.rlytVideoItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's live position, since the bound position can be stale after
                // earlier removals shift rows.
                int position = videoViewHolder.getAdapterPosition();

                // With Const.isShow set, the ad is requested, but the player activity below starts
                // without waiting for it. The listener shows the ad when its load finishes, and
                // any exception from setup is swallowed so the tap still opens the video.
                if (Const.isShow) {
                    try {
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @SuppressLint("WrongConstant")
                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Shows as soon as loading completes.
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                        interstitialAd.loadAd();
                    } catch (Exception ex) {

                    }


                }

                Intent intent = new Intent(context, VideoView.class);
                // The video opens only when the entry has a data path. The list is cast to
                // Serializable for the Bundle, so its runtime type must implement Serializable or
                // the cast throws ClassCastException.
                if (VideosListFragment.videos.get(position).getData() != null) {
                    Bundle b = new Bundle();
                    b.putInt("video_index", position);
                    b.putSerializable("video_list", (Serializable) VideosListFragment.videos);
                    intent.putExtra("video_info", b);
                    context.startActivity(intent);
                }
            }
        });


        videoViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"NewApi", "WrongConstant"})
            public void onClick(View view) {
                VideosListFragment.videosAdapter.getSelectedItems();

                // Anchored on the overflow view, so the menu drops from that cell.
                PopupMenu popup = new PopupMenu(context, videoViewHolder.image);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.option_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The cell's current position: earlier deletes may have moved it since
                        // it was bound.
                        final int position = videoViewHolder.getAdapterPosition();
                        // Matches on the literal menu title, so the option_menu titles must read
                        // exactly "Delete" and "Details"; any other title matches neither branch
                        // and the click is still consumed.
                        if (menuItem.getTitle().equals("Delete")) {
                            //deleteDialog custom
                            final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_box_delete, null);

                            TextView message = dialogLayout.findViewById(R.id.message);
                            TextView title = dialogLayout.findViewById(R.id.title_text);
                            title.setText(context.getResources().getString(R.string.delete_video));
                            message.setText(context.getResources().getString(R.string.this_will_delete_video));

                            Button ok = dialogLayout.findViewById(R.id.btn_ok);
                            Button cancel = dialogLayout.findViewById(R.id.btn_cancel);
                            final Dialog deleteDialog = new Dialog(context, R.style.AppTheme);

                            deleteDialog.setContentView(dialogLayout);
                            deleteDialog.show();

                            ok.setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(View view1) {


                                    // AsyncDeleteVideos takes a list of ids, so the single id is
                                    // wrapped in a one-element list.
                                    List<Long> selectionsIds = new ArrayList<>();

                                    // The video is read before removeItem runs, because removal
                                    // shifts the list and the same index would then name the next
                                    // video.
                                    Video video = VideosListFragment.videos.get(position);
                                    selectionsIds.add(video.get_ID());
                                    // The row is removed from the UI first; the file deletion in
                                    // the background task below runs afterwards.
                                    VideosListFragment.videosAdapter.removeItem(position); //remove deleted item from list
                                    HistoryUtility.removeItem(VideosListFragment.context, video); //remove deleted item from history

                                    //delete single video
                                    AsyncDeleteVideos asyncDeleteVideos = new AsyncDeleteVideos();
                                    asyncDeleteVideos.execute(selectionsIds);

                                    deleteDialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteDialog.dismiss();
                                }
                            });
                        }

                        if (menuItem.getTitle().equals("Details")) {

                            // A new ad object is made each time Details is picked; when it
                            // finishes loading, showInterstitial displays it.
                            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
                            mInterstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));

                            AdRequest adRequestInter = new AdRequest.Builder().build();
                            mInterstitialAd.loadAd(adRequestInter);


                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    showInterstitial();
                                }
                            });


                            //detailsDialog custom
                            final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_box_details_video, null);

                            TextView title = dialogLayout.findViewById(R.id.video_title);
                            TextView name = dialogLayout.findViewById(R.id.video_name);
                            TextView path = dialogLayout.findViewById(R.id.video_path);
                            TextView dateAdded = dialogLayout.findViewById(R.id.video_date_added);
                            TextView mime = dialogLayout.findViewById(R.id.video_mime);
                            TextView resolution = dialogLayout.findViewById(R.id.video_resolution);
                            TextView duration = dialogLayout.findViewById(R.id.video_duration);
                            TextView size = dialogLayout.findViewById(R.id.video_size);
                            Button ok = dialogLayout.findViewById(R.id.btn_ok);
                            // Every field comes from the static list at the cell's current
                            // position, read again for each line.
                            title.setText(VideosListFragment.videos.get(position).getTitle());
                            name.setText(VideosListFragment.videos.get(position).getName());
                            path.setText(VideosListFragment.videos.get(position).getData());
                            dateAdded.setText(VideosListFragment.videos.get(position).getDateAdded());
                            mime.setText(VideosListFragment.videos.get(position).getMime());
                            resolution.setText(VideosListFragment.videos.get(position).getResolution());
                            duration.setText(VideosListFragment.videos.get(position).getDuration());
                            size.setText(VideosListFragment.videos.get(position).getSizeReadable());
                            final Dialog detailsDialog = new Dialog(context, R.style.AppTheme);
                            detailsDialog.setContentView(dialogLayout);
                            detailsDialog.show();
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    detailsDialog.dismiss();
                                }
                            });
                        }


                        // Returns true for every item, marking the click handled even when no
                        // branch matched.
                        return true;

                    }
                });

                popup.show();

            }
        });
    }

    /**
     * Cancels any pending Picasso load for the recycled view and shows the default image, so a
     * reused cell does not briefly show an old thumbnail. The holder's thumbnail task is only
     * cancelled at its next bind.
     */
    @Override
    public void onViewRecycled(VideoViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        Picasso.with(context).cancelRequest(viewHolder.ivVideoThumbnail);
        Picasso.with(context).load(R.drawable.default_video).into(viewHolder.ivVideoThumbnail);

    }

    /**
     * Caches one cell's views plus the thumbnail task currently loading into it.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RelativeLayout rlytVideoItemLayout;
        ImageView ivVideoThumbnail;
        TextView tvDuration;
        TextView tvResolution;
        AsyncLoadThumbs asyncLoadThumbs;
        CardView cvItem;
        FrameLayout image;

        /**
         * The same holder serves both video_item and video_item_grid, so each of these ids must
         * exist in both layouts.
         */
        VideoViewHolder(View itemView) {
            super(itemView);
            cvItem = itemView.findViewById(R.id.video_item);
            rlytVideoItemLayout = itemView.findViewById(R.id.video_item_layout);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvResolution = itemView.findViewById(R.id.tv_resolution);
            ivVideoThumbnail = itemView.findViewById(R.id.iv_video_thumb);
            image = itemView.findViewById(R.id.image);
        }

        void setItemActivated() {
        }

        void setItemDeactivated() {

        }
    }

    /**
     * itemToDelete must be within 0 to size minus 1, or remove throws IndexOutOfBoundsException.
     * notifyItemRemoved animates only that row instead of rebinding all of them.
     */
    public void removeItem(int itemToDelete) {
        videos.remove(itemToDelete);
        notifyItemRemoved(itemToDelete);
    }

    /**
     * Deletes the videos for a list of ids off the main thread, then reloads the lists on the main
     * thread.
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... ids) {
            VideosAndFoldersUtility videosAndFolders = new VideosAndFoldersUtility(context);
            // Only the first list passed to execute is used; any further lists are ignored.
            videosAndFolders.deleteVideos(ids[0]);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            //load list after delete
            MainActivity mainActivity = (MainActivity) context;
            // The cast needs this adapter to have been built with MainActivity as its context,
            // otherwise it throws ClassCastException.
            mainActivity.loadVideosAndFoldersList(true);


        }
    }

    /**
     * Flips one position. For example, toggling 4 when it is unset stores 4 and the count becomes
     * 1; toggling 4 again deletes it and the count returns to 0. Only that row is rebound.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }


    /**
     * Rebinds every row, since any of them may have been selected.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Equals the number of selected positions, because unselected ones are deleted rather than
     * stored as false.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back ascending: toggling 5 then
     * 2 returns [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Carries the content Uri and target view into the thumbnail task, and the resolved thumbnail
     * path back out.
     */
    class VideoAndView {
        ImageView imageView;
        Uri uri;
        String thumbnail;
    }

    private class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected final VideoAndView doInBackground(VideoAndView... params) {
            VideoAndView data = params[0];
            data.thumbnail = ExtractThumbUtility.getThumbnailPathForLocalFile(context, data.uri);

            return data;
        }

        @Override
        protected void onPostExecute(final VideoAndView data) {
            Uri uri = null;
            // Nothing is drawn after cancellation. If the path cannot be made into a file Uri, the
            // exception is printed and uri stays null, and that null is still handed to Picasso.
            if (!isCancelled()) {
                try {
                    uri = Uri.fromFile(new File(data.thumbnail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Picasso.with(context).load(uri).into(data.imageView);

            }
        }
    }

    /**
     * Details-menu interstitial, replaced each time Details is chosen.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private void showInterstitial() {
        // Shows only an ad that has finished loading; otherwise the call does nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
