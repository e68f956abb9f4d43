/*
 * Feeds a RecyclerView with folder rows that show a name and a video count, and tracks which row
 * positions are selected. Selection is kept in a SparseBooleanArray keyed by adapter position.
 * toggleSelection flips one entry and rebinds that row, and onBindViewHolder then gives selected
 * rows a highlight drawable and other rows a plain color. The folders list is held by reference,
 * so removeItem also changes the caller's list.
 */
package zenbezo.xxplayer.hotvideoplayer.Extra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenbezo.xxplayer.hotvideoplayer.R;

public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderViewHolder> {

    private Context context;
    private List<Folder> folders;
    /**
     * Keys are adapter positions, and only selected positions are stored, each mapped to true.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();


    public FoldersAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {

        Folder folder = folders.get(position);

        holder.tvFolderName.setText(folder.getName());
        // The video count is concatenated straight onto the localized prefix, with no separator
        // added.
        holder.tvTotalVideos.setText(context.getString(R.string.total)+folder.getTotalVideos());


        // Both branches are needed because recycled holders keep the background of the row they
        // last showed.
        if (selectedItems.get(position, false)) {
            holder.setItemActivated();
        }else {
            holder.setItemDeactivated();
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the view itself while the
        // inflated view still takes the parent's layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }


    static class FolderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlytFolderItemLayout;
        TextView tvFolderName;
        TextView tvTotalVideos;

        FolderViewHolder(View itemView) {
            super(itemView);
            rlytFolderItemLayout = itemView.findViewById(R.id.folder_item_layout);
            tvFolderName = itemView.findViewById(R.id.tv_folder_name);
            tvTotalVideos = itemView.findViewById(R.id.tv_total_videos);
        }

        public void setItemActivated() {
            rlytFolderItemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            rlytFolderItemLayout.setBackgroundResource(R.color.colorPrimaryDark);
        }
    }

    public void removeItem(int position) {
        folders.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }


    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            // Deleting the key rather than storing false keeps size() equal to the number of
            // selected rows.
            selectedItems.delete(position);
        }else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }


    public void clearSelections() {
        selectedItems.clear();
        // Every row is rebound, since any of them may currently show the highlight.
        notifyDataSetChanged();
    }


    public int getSelectedItemCount() {
        return selectedItems.size();
    }


    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selectedItems.size());
        // Keys come out in ascending position order because SparseBooleanArray keeps its keys
        // sorted.
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

}
