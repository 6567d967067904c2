package com.lorlanex.android.tiku.ui.home.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.tiku.databinding.HomeItemBannerBinding;
import com.lorlanex.android.tiku.model.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeBannerViewHolderTest {

    @Test
    public void aRebindWithTheSameBannersKeepsTheirPages() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeItemBannerBinding binding = HomeItemBannerBinding.inflate(
                LayoutInflater.from(activity), new FrameLayout(activity), false);
        HomeBannerViewHolder holder = new HomeBannerViewHolder(binding);
        List<Banner> banners = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Banner banner = new Banner();
            banner.id = i;
            banners.add(banner);
        }

        holder.setBanners(banners);
        holder.setBanners(banners);

        assertEquals(3, banners.size());
        // the three banners, with the last before and the first after them for the loop
        assertEquals(5, binding.pager.getAdapter().getCount());
    }
}
