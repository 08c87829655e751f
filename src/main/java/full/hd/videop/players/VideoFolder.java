/*
 * Holds one folder's name, path, video count, total byte size and selection flag. The count and
 * size grow through incrementVideoCount and addSize until setVideoCount overwrites the count.
 * Equality depends only on folderName, so two folders with the same name but different paths
 * compare equal.
 */
package full.hd.videop.players;

public class VideoFolder {
    /**
     * A boxed Boolean that starts as false; setSelected can store null in it.
     */
    private Boolean selected;
    private String folderName;
    private long videoCount;
    private long totalSize;
    private String path;

    public VideoFolder() {
        selected = false;
        folderName = null;
        videoCount = 0;
        totalSize = 0;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public Boolean getSelected() {
        return selected;
    }

    /**
     * Names are compared with equals, and two null names count as equal. An instance of any
     * subclass of VideoFolder is accepted as the other side.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean returnObj = false;
        if (obj != null && VideoFolder.class.isAssignableFrom(obj.getClass())) {
            final VideoFolder folder = (VideoFolder) obj;
            if (folderName != null)
                returnObj = folderName.equals(folder.folderName);
            else {
                if (folder.folderName == null) {
                    returnObj = true;
                } else {
                    returnObj = false;
                }
            }
        }
        return returnObj;
    }

    public void incrementVideoCount() {
        videoCount++;
    }

    public void addSize(long size) {
        totalSize += size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;

    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getVideoCount() {
        return videoCount;
    }
}
