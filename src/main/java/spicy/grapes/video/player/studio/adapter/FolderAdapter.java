/*
 * Adapts a list of FolderItem objects for an adapter view. Each position gets a folder_item row
 * showing the name, the video count and a grey background when the item is marked selected.
 * Selection is stored on the FolderItem objects themselves. deselectAll and setSelected change it
 * and call notifyDataSetChanged so rows redraw, while removeFolders edits the same list without
 * notifying and leaves any refresh to the caller.
 */
package spicy.grapes.video.player.studio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.model.FolderItem;

public class FolderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and not copied, so removals here also change the list the caller passed
     * in.
     */
    private List<FolderItem > folders;

    public FolderAdapter(Context context, List<FolderItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void deselectAll() {
        for (int i=0; i<getCount(); i++) {
            folders.get(i).setSelected(false);
        }

        notifyDataSetChanged();
    }

    public void setSelected(int position, boolean  value) {
        folders.get(position).setSelected(value);

        notifyDataSetChanged();
    }

    /**
     * Removes every folder whose path is in paths, whatever order paths lists them in. No
     * notifyDataSetChanged is sent.
     */
    public void removeFolders(List<String> paths) {
        for(int i=0; i<folders.size(); i++) {
            if(paths.contains(folders.get(i).getPath())) {
                folders.remove(i);
                // Stepping i back undoes the loop's increment, so the item that slid into slot i
                // is also checked. Without it, the second of two adjacent matches would be
                // skipped.
                i--;
            }
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view argument is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.folder_item, null);

        TextView name = (TextView) v.findViewById(R.id.name);
        TextView videoCount = (TextView) v.findViewById(R.id.videoCount);
        LinearLayout background = (LinearLayout) v.findViewById(R.id.background);

        // Below API 21 the row's background drawable is hidden by setting its alpha to 0. From API
        // 21 on, it is replaced with a transparent colour.
        if (Build.VERSION.SDK_INT < 21) {
            v.getBackground().setAlpha(0);
        }else {
            v.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
        }

        // The inner background layout shows selection: grey when selected, opaque white otherwise.
        if(folders.get(position).isSelected()) {
            background.setBackgroundColor(Color.parseColor("#939393"));
        } else {
            background.setBackgroundColor(Color.parseColor("#ffffffff"));
        }

        name.setText(folders.get(position).getName());
        videoCount.setText("Videos : " + folders.get(position).getVideoCount());

        return v;
    }
}
