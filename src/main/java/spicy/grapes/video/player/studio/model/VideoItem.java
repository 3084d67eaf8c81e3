/*
 * Carries one media store row as the video loader reads it, keeping raw values and formatting them
 * only in the getters through TimeFormat.
 */
package spicy.grapes.video.player.studio.model;

import java.io.Serializable;

import spicy.grapes.video.player.studio.Utils.TimeFormat;

/**
 * One video of the media store. Serializable, as the list travels to the player in a Bundle.
 */
public class VideoItem implements Serializable {

    private long id;
    private String name, title, path, mimeType, resolution, duration;
    private long dateAdded, size;
    /**
     * Selection state for the screens, not part of the row; starts false.
     */
    private boolean selected;

    /**
     * dateAdded is in seconds, as the media store keeps it; duration is in milliseconds.
     */
    public VideoItem(long id, String name, String title, String path, long dateAdded, String mimeType,
                     String resolution, String duration, long size) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.path = path;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDateAdded() {
        // Multiplying by 1000 turns the stored seconds into milliseconds before formatting.
        return TimeFormat.formatDate(dateAdded * 1000);
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDuration() {
        // The raw millisecond string is formatted here; a video of 3725000 ms shows as "01:02:05"
        // in the list tests.
        return TimeFormat.formatDuration(duration);
    }

    public long getSize() {
        // Raw bytes, which the loader sums for folder totals.
        return size;
    }

    public String getFormattedSize() {
        // The tests show 3072 bytes formatted as "3.0 KB".
        return TimeFormat.formatSize(size, false);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
