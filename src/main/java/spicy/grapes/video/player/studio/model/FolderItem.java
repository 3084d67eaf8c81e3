/*
 * Holds one folder's figures as computed by the video loader, fixed at construction; only the
 * selection flag changes afterwards.
 */
package spicy.grapes.video.player.studio.model;

/**
 * A folder that holds videos, with how many and their summed size in bytes.
 */
public class FolderItem {

    private String name, path;
    private int videoCount;
    private long size;
    /**
     * List selection state for the screens, false at start and never set by the loader.
     */
    private boolean selected;

    public FolderItem(String name, String path, int videoCount, long size) {
        this.name = name;
        this.path = path;
        this.videoCount = videoCount;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
