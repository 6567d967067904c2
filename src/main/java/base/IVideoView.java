package base;

/** A view that plays a video. */
public interface IVideoView extends IPlayer {

    void setVideoPath(String path);

    boolean isInPlaybackState();
}
