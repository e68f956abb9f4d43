package zenbezo.xxplayer.hotvideoplayer.Extra;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import java.util.List;

import zenbezo.xxplayer.hotvideoplayer.R;
import zenbezo.xxplayer.hotvideoplayer.Utils.HistoryUtility;

/**
 * The player: plays the video at "video_index" of "video_list" (both in the "video_info" bundle);
 * the controller's next and previous buttons move through that list. Each video played goes
 * into the history.
 */
public class VideoView extends Activity {

    private List<Video> videos;
    private int index;
    private android.widget.VideoView videoView;
    MediaController mediaController;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        Bundle bundle = getIntent().getBundleExtra("video_info");
        // The list and the index travel together; "video_index" counts into this list.
        videos = (List<Video>) bundle.getSerializable("video_list");
        videoView = findViewById(R.id.video_view);
        mediaController = new MediaController(this);
        // The first listener is the controller's next button and the second its previous one.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(index + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(index - 1);
            }
        });
        videoView.setMediaController(mediaController);
        // A missing "video_index" reads as 0.
        play(bundle.getInt("video_index"));
    }

    /**
     * Past either end of the list nothing changes.
     */
    private void play(int position) {
        // An index past either end, or any index into an empty list, leaves the current video
        // playing.
        if (position < 0 || position >= videos.size()) {
            return;
        }
        index = position;
        Video video = videos.get(position);
        setTitle(video.getTitle());
        videoView.setVideoPath(video.getData());
        videoView.start();
        // Every call adds to the history, including those from next and previous, so replaying a
        // video adds it again.
        HistoryUtility.addItem(this, video);
    }
}
