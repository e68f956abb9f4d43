package zenbezo.xxplayer.hotvideoplayer.Extra;

/**
 * One directory that holds videos, with how many it holds directly and their total size in bytes.
 */
public class Folder {

    /**
     * The totals only grow. After a delete, the folders are built anew by fetchFolders.
     */
    private String name;
    private String path;
    private int totalVideos;
    private long totalSize;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Adding the same video twice counts it twice.
     */
    public void addVideo(Video video) {
        totalVideos++;
        totalSize += video.getSize();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
