/*
 * Loads the smiley table from a raw XML resource into one shared map, and turns smiley codes in a
 * text into image spans. load must run before addSmileys finds anything, since the map starts
 * empty. Both methods lock the instance, so a reload never interleaves with rendering.
 */
package com.zaltenex.edu.component.chat.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zaltenex.edu.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The chat's smileys: codes such as "[微笑]" and the picture each stands for, read from
 * {@code res/raw/lc_smileys.xml} ({@code <smiley code="..." drawable="name"/>}).
 */
public final class SmileysUtils {

    /**
     * Eagerly built single instance; the map inside is the shared state.
     */
    private static final SmileysUtils INSTANCE = new SmileysUtils();

    /**
     * Insertion order follows the XML. A repeated code keeps its first position but takes the
     * later drawable id.
     */
    private final Map<String, Integer> smileys = new LinkedHashMap<>();

    private SmileysUtils() {
    }

    public static SmileysUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Context context)
            throws IOException, SAXException, ParserConfigurationException {
        // Clearing first makes a reload replace the table rather than add to it.
        smileys.clear();
        try (InputStream in = context.getResources().openRawResource(R.raw.lc_smileys)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("smiley");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element smiley = (Element) nodes.item(i);
                int id = context.getResources().getIdentifier(smiley.getAttribute("drawable"),
                        "drawable", context.getPackageName());
                // getIdentifier gives 0 when no drawable has that name, so such smileys are
                // skipped.
                if (id != 0) {
                    smileys.put(smiley.getAttribute("code"), id);
                }
            }
        }
    }

    /** The text with each smiley code shown as its picture, at the text's line height. */
    public synchronized CharSequence addSmileys(Context context, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String plain = text.toString();
        // Each picture is a 20 dp square; at density 2 that is 40 by 40 pixels.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (Map.Entry<String, Integer> smiley : smileys.entrySet()) {
            // Finds every non-overlapping occurrence of the code. "[a][a]" gets two spans,
            // starting at 0 and 3.
            int at = plain.indexOf(smiley.getKey());
            while (at >= 0) {
                // A separate drawable and span is made for each occurrence.
                Drawable drawable = context.getResources().getDrawable(smiley.getValue(), null);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), at, at + smiley.getKey().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                at = plain.indexOf(smiley.getKey(), at + smiley.getKey().length());
            }
        }
        return builder;
    }
}
