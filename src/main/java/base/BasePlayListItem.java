package base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** An item of a play list: its name and its streams by definition. */
public class BasePlayListItem {

    private String name;
    private final List<VideoDefinition> definitions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Adds a stream; one of the same definition is replaced. */
    public void setVideoDefinition(VideoDefinition definition) {
        for (int i = 0; i < definitions.size(); i++) {
            if (definitions.get(i).type == definition.type) {
                definitions.set(i, definition);
                return;
            }
        }
        definitions.add(definition);
    }

    /** The address of the stream of this definition, or null. */
    public String getDefinitionUrl(int definition) {
        for (VideoDefinition d : definitions) {
            if (d.type == definition && !TextUtils.isEmpty(d.url)) {
                return d.url;
            }
        }
        return null;
    }

    /** The address of the first stream that has one, or null. */
    public String getUrl() {
        return getPlayUrl(0);
    }

    /** The address of the stream of this definition, else of the first stream that has one; null if none. */
    public String getPlayUrl(int definition) {
        String url = getDefinitionUrl(definition);
        for (int i = 0; i < definitions.size() && TextUtils.isEmpty(url); i++) {
            url = definitions.get(i).url;
        }
        return TextUtils.isEmpty(url) ? null : url;
    }
}
