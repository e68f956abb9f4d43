/*
 * Holds one video row as VideosAndFoldersUtility.fetchVideos fills it through the setters, with
 * date, duration and size already turned into display text. It is Serializable so a list of them
 * can travel in the player's "video_list" bundle entry, and toJSONObject writes the form the
 * history keeps. Identity is the media-store id alone: equals and hashCode both read only _ID, so
 * two objects read at different times for the same row compare equal in lists and hash sets.
 */
package zenbezo.xxplayer.hotvideoplayer.Extra;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One video of the media store. Two videos are equal when they have the same media-store id.
 */
public class Video implements Serializable {

    /**
     * Media-store row id; deleteVideos takes these ids to find each file and row.
     */
    private long _ID;
    private String name;
    private String title;
    /**
     * Display text in US medium date with short time, not a timestamp.
     */
    private String dateAdded;
    private String duration;
    private String resolution;
    private long size;
    private String sizeReadable;
    /**
     * Absolute file path: the player's setVideoPath and fetchFolders' parent directory both come
     * from it.
     */
    private String data;
    private String mime;

    public long get_ID() {
        return _ID;
    }

    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public void setSize(long size) {
        this.size = size;
    }

    public String getSizeReadable() {
        return sizeReadable;
    }

    public void setSizeReadable(String sizeReadable) {
        this.sizeReadable = sizeReadable;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    /**
     * The keys are the ones HistoryUtility.getHistory reads back.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", _ID);
            jsonObject.put("_display_name", name);
            jsonObject.put("title", title);
            jsonObject.put("date_added", dateAdded);
            jsonObject.put("duration", duration);
            jsonObject.put("resolution", resolution);
            jsonObject.put("_size", size);
            jsonObject.put("size_readable", sizeReadable);
            jsonObject.put("_data", data);
            // Android's JSONObject.put removes the key when the value is null, so unset string
            // fields are absent from the object.
            jsonObject.put("mime_type", mime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) gives false.
        return o instanceof Video && ((Video) o)._ID == _ID;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(_ID);
    }
}
