package base;

/** One stream of a video: its definition (1 high, 2 normal, 3 low) and address. */
public class VideoDefinition {

    public final int type;
    public final String url;

    public VideoDefinition(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
