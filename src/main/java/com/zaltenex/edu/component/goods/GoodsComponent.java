/*
 * Tracks whether the goods entry and the coupon entry should be shown during a live class, driven
 * by push callbacks from the suite and interactive services. onStart fetches both services and
 * registers anonymous listeners, and onStop removes them, so onStart must run first. Product and
 * team list sizes are cached separately and combined into one goods flag, while coupon visibility
 * follows the pushed coupon id list. Each setter posts a visibility-changed event on the default
 * EventBus only when its flag actually flips.
 */
package com.zaltenex.edu.component.goods;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.module.coupon.message.OnCouponVisibleChangedEvent;
import com.zaltenex.edu.module.goods.message.OnGoodsVisibleChangedEvent;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsComponent extends BaseComponent {

    private boolean goodsVisible = false;
    private boolean couponVisible = false;
    /**
     * Last reported length of the product push list, kept so a team list change can be combined
     * with it.
     */
    private int productCount;
    /**
     * Last reported length of the team push list, combined with productCount so either list alone
     * keeps goods visible.
     */
    private int teamCount;


    private SuiteService suiteService;
    private InteractiveService interactiveService;

    private SuiteListener suiteListener;
    private InteractiveListener interactiveListener;

    @Override
    protected void onStart() {
        suiteService = getService(ServiceType.Suite);
        interactiveService = getService(ServiceType.Interactive);

        // Coupon visibility is driven only from these two suite callbacks, since setCouponVisible
        // is private.
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onCouponPushBroadcast(boolean end, List<Integer> ids) {
                // A null or empty id list hides coupons, and any non-empty list shows them; the
                // end flag is not consulted.
                boolean visible = false;
                if (ids != null && ids.size() > 0) {
                    visible = true;
                }
                setCouponVisible(visible);
            }

            @Override
            public void onNoMoreCouponBroadcast() {
                setCouponVisible(false);
            }
        };
        suiteService.addListener(suiteListener);

        interactiveListener = new InteractiveListenerImpl(){
            @Override
            public void onProductPushListChange(long[] products, boolean isPush, boolean isInit) {
                // Example: 2 products with teamCount 0 gives 2 > 0, so goods show; a later product
                // list of length 0 with teamCount still 0 gives 0, so goods hide.
                productCount = products.length;
                setGoodsVisible(productCount + teamCount > 0);
            }

            @Override
            public void onTeamPushListChange(long[] teams, boolean isPush, boolean isInit) {
                teamCount = teams.length;
                setGoodsVisible(productCount + teamCount > 0);
            }
        };
        interactiveService.addListener(interactiveListener);
    }

    @Override
    protected void onStop() {
        // Requires onStart to have run, since the service and listener fields are only set there.
        suiteService.removeListener(suiteListener);
        suiteListener = null;
        interactiveService.removeListener(interactiveListener);
        interactiveListener = null;
    }

    public GoodsComponent() {

    }

    public boolean getCouponVisible() {
        return couponVisible;
    }

    public boolean getGoodsVisible() {
        return goodsVisible;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Goods;
    }

    /**
     * Posts only on a real change: goods or teams pushed show the goods, none left hides them.
     */
    public void setGoodsVisible(boolean v) {
        if (goodsVisible != v) {
            goodsVisible = v;
            EventBus.getDefault().post(new OnGoodsVisibleChangedEvent(goodsVisible));
        }
    }

    /**
     * Same change-only rule as setGoodsVisible, so repeated pushes with the same outcome post no
     * duplicate events.
     */
    private void setCouponVisible(boolean v) {
        if (couponVisible != v) {
            couponVisible = v;
            EventBus.getDefault().post(new OnCouponVisibleChangedEvent(couponVisible));
        }
    }
}
