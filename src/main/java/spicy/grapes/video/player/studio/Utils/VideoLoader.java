/*
 * Wraps media store queries over external video rows and builds two views of them: a flat list and
 * groups by folder. Every read goes through one private query, which maps each cursor row to a
 * VideoItem by column position, newest first. loadFolders fills a list kept in the instance, so
 * getFolders is only current after loadFolders has run. Deleting a folder reuses the folder filter
 * and then the per-video delete of both file and row.
 */
package spicy.grapes.video.player.studio.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import spicy.grapes.video.player.studio.model.FolderItem;
import spicy.grapes.video.player.studio.model.VideoItem;

/**
 * Reads and deletes videos through the media store. A folder is the directory a video's file
 * lies in directly.
 */
public class VideoLoader {

    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * The order here is the contract with query, which reads columns by index 0 to 8; reordering
     * or inserting a column shifts values into the wrong VideoItem fields.
     */
    private static final String[] COLUMNS = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    private ContentResolver resolver;
    /**
     * Empty until loadFolders runs, and replaced rather than cleared, so a list handed out earlier
     * keeps its old contents.
     */
    private ArrayList<FolderItem> folders = new ArrayList<>();

    public VideoLoader(Context context) {
        resolver = context.getContentResolver();
    }

    public ArrayList<VideoItem> loadAllVideos() {
        return query(null, null);
    }

    /**
     * Videos whose file lies directly in folderPath; those of its subfolders are left out.
     */
    public ArrayList<VideoItem> loadVideosFromFolder(String folderPath) {
        // The LIKE pattern also matches files in deeper subfolders, which the parent check below
        // drops: for the folder "/s/Movies", a file "/s/Movies/Old/a.mp4" matches the query, but
        // its parent is "/s/Movies/Old", so it is left out.
        ArrayList<VideoItem> videos = query(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{folderPath + "/%"});
        ArrayList<VideoItem> inFolder = new ArrayList<>();
        for (VideoItem video : videos) {
            if (folderPath.equals(new File(video.getPath()).getParent())) {
                inFolder.add(video);
            }
        }
        return inFolder;
    }

    /**
     * Groups every video by its folder, in the order the folders are first met; getFolders()
     * returns the result.
     */
    public void loadFolders() {
        Map<String, List<VideoItem>> byFolder = new LinkedHashMap<>();
        for (VideoItem video : loadAllVideos()) {
            String parent = new File(video.getPath()).getParent();
            if (!byFolder.containsKey(parent)) {
                byFolder.put(parent, new ArrayList<VideoItem>());
            }
            byFolder.get(parent).add(video);
        }
        folders = new ArrayList<>();
        for (Map.Entry<String, List<VideoItem>> folder : byFolder.entrySet()) {
            long size = 0;
            for (VideoItem video : folder.getValue()) {
                size += video.getSize();
            }
            // The size is the sum of the group's byte sizes; for example, 2048 and 1024 give 3072.
            folders.add(new FolderItem(new File(folder.getKey()).getName(), folder.getKey(), folder.getValue().size(), size));
        }
    }

    public ArrayList<FolderItem> getFolders() {
        return folders;
    }

    /**
     * Deletes each video's file and its media store row.
     */
    public void deleteVideos(List<VideoItem> videos) {
        for (VideoItem video : videos) {
            new File(video.getPath()).delete();
            resolver.delete(VIDEOS, MediaStore.Video.Media._ID + " = ?", new String[]{String.valueOf(video.getId())});
        }
    }

    /**
     * Each path covers only the videos lying directly in it, so deleting a folder leaves the
     * videos of its subfolders and the directories themselves in place.
     */
    public void deleteFolders(List<String> folderPaths) {
        for (String folderPath : folderPaths) {
            deleteVideos(loadVideosFromFolder(folderPath));
        }
    }

    private ArrayList<VideoItem> query(String selection, String[] selectionArgs) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        Cursor cursor = resolver.query(VIDEOS, COLUMNS, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor is treated like an empty result.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                videos.add(new VideoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getLong(8)));
            }
        } finally {
            // Closing in finally releases the cursor even when a row read throws.
            cursor.close();
        }
        return videos;
    }
}
