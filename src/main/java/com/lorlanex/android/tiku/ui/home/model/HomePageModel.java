/*
 * Holds the ordered home page sections as (type, items) pairs, along with a cache model and a
 * name. A section whose type is 9 is kept at the front by addWechatSale and carried over by
 * replaceSections, while the other sections are appended or replaced freely. The methods that
 * change that section are synchronized on this model, so they do not interleave with one another.
 */
package com.lorlanex.android.tiku.ui.home.model;

import androidx.core.util.Pair;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageModel {
    /**
     * The Integer selects the section type and the raw List holds that section's items;
     * getSections returns this same list, not a copy.
     */
    private List<Pair<Integer, List>> sections;
    private HomePageCacheModel cache;
    private String name;

    public HomePageModel() {
        sections = new ArrayList<>(4);
    }

    public void addSection(Pair<Integer, List> section) {
        sections.add(section);
    }

    public HomePageCacheModel getCache() {
        return cache;
    }

    public List<Pair<Integer, List>> getSections() {
        return sections;
    }

    // Sections of type 9 hold the WeChat sale entry
    public synchronized List<Pair<Integer, List>> removeWechatSale() {
        if (sections != null) {
            Pair<Integer, List> deletePair = null;
            // Only the first type-9 pair is removed; the loop stops at the first match.
            for (Pair<Integer, List> pair : sections) {
                if (pair != null && pair.first == 9) {
                    deletePair = pair;
                    break;
                }
            }
            if (deletePair != null) {
                sections.remove(deletePair);
            }
        }

        return sections;
    }

    public void setCache(HomePageCacheModel cache) {
        this.cache = cache;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Calls removeWechatSale first, so the first existing type-9 section is dropped before the new
     * one is inserted at index 0; the nested call works because synchronized locks are reentrant.
     */
    public synchronized List<Pair<Integer, List>> addWechatSale(WechatSaleBean wechatSale) {
        if (sections != null) {
            removeWechatSale();

            List<WechatSaleBean> list = new ArrayList<>();
            list.add(wechatSale);
            Pair<Integer, List> pair = new Pair<>(9, list);
            sections.add(0, pair);
        }
        return sections;
    }

    /**
     * A null or empty argument leaves the sections unchanged. Otherwise the first type-9 pair is
     * kept at the front and the new sections follow, so [(1,a),(9,w),(3,b)] replaced with [(4,c)]
     * becomes [(9,w),(4,c)].
     */
    public synchronized void replaceSections(List<? extends Pair<Integer, List>> newSections) {
        if (newSections == null || newSections.isEmpty()) {
            return;
        }

        Pair<Integer, List> deletePair = null;
        for (Pair<Integer, List> pair : sections) {
            if (pair != null && pair.first == 9) {
                deletePair = pair;
                break;
            }
        }

        // The type-9 pair was found before clear(), so that section survives the replacement.
        sections.clear();
        if (deletePair != null) {
            sections.add(deletePair);
        }
        sections.addAll(newSections);
    }
}
