/*
 * Checks the banner view holder's looping pager under Robolectric. The pager's adapter is read
 * back to see which banners it holds, and the main looper is advanced in simulated time to watch
 * the automatic turning. The adapter wraps the banners as a copy of the last, then the banners,
 * then a copy of the first, so three banners make five pages.
 */
package com.lorlanex.android.tiku.ui.home.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter;
import com.lorlanex.android.tiku.databinding.HomeItemBannerBinding;
import com.lorlanex.android.tiku.model.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeBannerViewHolderTest {

    @Test
    public void aRebindShowsOnlyTheNewBannersInTheirLoop() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeItemBannerBinding binding = HomeItemBannerBinding.inflate(
                LayoutInflater.from(activity), new FrameLayout(activity), false);
        HomeBannerViewHolder holder = new HomeBannerViewHolder(binding);

        holder.setBanners(banners(1, 2, 3));
        // A second setBanners on the same holder. The assertion shows that none of the first three
        // ids remain in the adapter afterward.
        holder.setBanners(banners(4, 5));

        @SuppressWarnings("unchecked")
        LoopPagerAdapter<Banner> pages = (LoopPagerAdapter<Banner>) binding.pager.getAdapter();
        List<Integer> shown = new ArrayList<>();
        // getCount includes both loop copies, so two banners give four items.
        for (int i = 0; i < pages.getCount(); i++) {
            shown.add(pages.getItem(i).id);
        }
        // the two new banners, with the last before and the first after them for the loop
        assertEquals(Arrays.asList(5, 4, 5, 4), shown);
    }

    @Test
    public void theLoopTurnsOnFromTheLastBannerOntoTheFirst() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeItemBannerBinding binding = HomeItemBannerBinding.inflate(
                LayoutInflater.from(activity), new FrameLayout(activity), false);
        new HomeBannerViewHolder(binding).setBanners(banners(1, 2, 3)); // pages 3, 1, 2, 3, 1

        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS); // a turn every 3 seconds: on the last banner
        // Index 3 is the real last banner among the pages 3, 1, 2, 3, 1.
        assertEquals(3, binding.pager.getSuperCurrentItem());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // forward onto the first's copy, not back through them all
        // Index 4 is the trailing copy of banner 1, so the pager stepped forward once rather than
        // jumping back to index 1.
        assertEquals(4, binding.pager.getSuperCurrentItem());
    }

    /**
     * Builds Banner objects with only their id set, in the order given.
     */
    private static List<Banner> banners(int... ids) {
        List<Banner> banners = new ArrayList<>();
        for (int id : ids) {
            Banner banner = new Banner();
            banner.id = id;
            banners.add(banner);
        }
        return banners;
    }
}
