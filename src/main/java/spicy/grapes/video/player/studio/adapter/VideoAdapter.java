/*
 * Adapts a list of VideoItem objects for an adapter view. Each position gets a video_item row with
 * name, duration, resolution and a MediaStore micro thumbnail looked up by the item's id. A grey
 * background marks the item as selected. Selection is stored on each VideoItem, and deselectAll
 * and setSelected redraw via notifyDataSetChanged. removeVideos edits the shared list without
 * notifying.
 */
package spicy.grapes.video.player.studio.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.model.VideoItem;

public class VideoAdapter extends BaseAdapter {

    private Context context;
    private List<VideoItem > videos;

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Runs the MediaStore thumbnail query on the calling thread. Because getView calls it, every
     * row bind queries the content resolver for a micro-size thumbnail; inSampleSize 1 asks for no
     * downsampling.
     */
    private void loadThumbnail(long id, ImageView thumbnail) {
        ContentResolver resolver = context.getContentResolver();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        Bitmap image = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, options);

        thumbnail.setImageBitmap(image);
    }

    public void deselectAll() {
        for (int i=0; i<getCount(); i++) {
            videos.get(i).setSelected(false);
        }

        notifyDataSetChanged();
    }

    public void setSelected(int position, boolean  value) {
        videos.get(position).setSelected(value);

        notifyDataSetChanged();
    }

    /**
     * Each item is dropped through List.remove(Object), which removes the first element equal to
     * it. Items that aren't in the list are skipped silently, and no notifyDataSetChanged is sent,
     * so the view keeps stale rows until refreshed.
     */
    public void removeVideos(List<VideoItem> removed) {
        for(int i=0; i<removed.size(); i++) {
            videos.remove(removed.get(i));

            Log.d("Check this out","Removed");
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids can't identify videos.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The row is inflated fresh on each call with the recycled view ignored, so every scroll
        // re-inflates the layout and re-queries the thumbnail.
        View v = LayoutInflater.from(context).inflate(R.layout.video_item, null);

        TextView name = (TextView) v.findViewById(R.id.name);
        TextView duration = (TextView) v.findViewById(R.id.duration);
        TextView resolution = (TextView) v.findViewById(R.id.resolution);
        ImageView thumbnail = (ImageView) v.findViewById(R.id.thumb);
        LinearLayout background = (LinearLayout) v.findViewById(R.id.background);

        if (Build.VERSION.SDK_INT < 21) {
            v.getBackground().setAlpha(0);
        }else {
            v.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
        }

        if(videos.get(position).isSelected()) {
            background.setBackgroundColor(Color.parseColor("#939393"));
        } else {
            background.setBackgroundColor(Color.parseColor("#ffffffff"));
        }

        name.setText(videos.get(position).getName());
        // Duration and resolution are shown exactly as the item stores them, with no formatting
        // here.
        duration.setText(videos.get(position).getDuration());
        resolution.setText(videos.get(position).getResolution());

        // The thumbnail is looked up by the item's MediaStore id and set before the row is
        // returned.
        loadThumbnail(videos.get(position).getId(), thumbnail);


        return v;
    }
}
