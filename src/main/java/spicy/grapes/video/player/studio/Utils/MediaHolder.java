/*
 * Holds media entries as plain string records with app name, package name and icon URL. Two static
 * lists are shared by every caller in the process: the full entry list and the selected subset.
 */
package spicy.grapes.video.player.studio.Utils;

import java.util.ArrayList;

public class MediaHolder {

    public static class MediaEntry {
        public static ArrayList<MediaEntry> items = new ArrayList<>();
        public static ArrayList<MediaEntry> selectedItems = new ArrayList<>();


        /**
         * Swaps in the caller's list by reference, with no copy made, so later edits to that list
         * show through items; setSelectedItems works the same way for selectedItems.
         */
        public static void setItems(ArrayList<MediaEntry> items) {
            MediaEntry.items = items;
        }

        public static void setSelectedItems(ArrayList<MediaEntry> selectedItems) {
            MediaEntry.selectedItems = selectedItems;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }


        /**
         * Every string field starts as an empty string rather than null, so each getter returns ""
         * until its setter runs.
         */
        String title = "", appName = "", packageName = "", iconUrl = "", tag = "";

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

    }

}
