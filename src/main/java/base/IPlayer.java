package base;

/** A player's playback controls, positions in milliseconds. */
public interface IPlayer {

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void setVolume(float left, float right);

    /** Playback speed, 1 for normal. */
    void setRate(float rate);
}
