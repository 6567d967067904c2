package base;

/** An item that a list's video view plays. */
public class ListVideoPlayItem extends BasePlayListItem {
}
