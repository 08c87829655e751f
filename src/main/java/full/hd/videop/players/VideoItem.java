/*
 * Serializable record of one video's metadata, with a getter and setter per field. Raw values and
 * their display texts are separate fields: setting size or dateAdded leaves sizeText and
 * dateAddedText unchanged, so each has to be set on its own.
 */
package full.hd.videop.players;

import java.io.Serializable;

public class VideoItem implements Serializable {

    private String title;
    /**
     * Duration is held as text, not as a number.
     */
    private String duration;
    private String sizeText;
    private String path;

    /**
     * Kept apart from dateAddedText; setDateAdded does not refresh that text.
     */
    private long dateAdded;

    /**
     * Byte count. getSize returns it, while getSizeText returns whatever text was stored
     * separately.
     */
    private long size;
    private String dateAddedText;

    /**
     * These three text fields are plain storage; nothing here checks or derives them.
     */
    private String mimeType;
    private String fileName;
    private String resolution;


    public String getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDateAddedText() {
        return dateAddedText;
    }

    public void setDateAdded(long addedDate) {
        this.dateAdded = addedDate;
    }

    public void setDateAddedText(String dateAddedText) {
        this.dateAddedText = dateAddedText;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getSize() {
        return size;
    }


    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }


    public String getSizeText() {
        return sizeText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    private Boolean enabled = true;


}
