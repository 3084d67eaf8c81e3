package spicy.grapes.video.player.studio.Utils;

import java.util.ArrayList;

public class MediaHolder {

    /**
     * items and selectedItems are static, so every entry shares them, and the setters keep the
     * passed list itself rather than a copy.
     */
    public static class MediaEntry {
        public static ArrayList<MediaEntry> items = new ArrayList<>();
        public static ArrayList<MediaEntry> selectedItems = new ArrayList<>();


        public static void setItems(ArrayList<MediaEntry> items) {
            MediaEntry.items = items;
        }

        public static void setSelectedItems(ArrayList<MediaEntry> selectedItems) {
            MediaEntry.selectedItems = selectedItems;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }


        /**
         * Fields start as empty strings, so getters return non-null unless a setter was given
         * null.
         */
        String title = "", folderName = "", resolution = "", path = "", tag = "";

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

    }

}
