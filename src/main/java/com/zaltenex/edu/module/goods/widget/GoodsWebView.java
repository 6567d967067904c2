/*
 * Builds the goods page address once from the goods data. After that it reloads the page with the
 * pushed goods and team ids added each time either list changes. initData must come first: before
 * it, setProducts and setTeams only store their lists. The buy count goes into the loaded page by
 * script rather than by a reload. The address dialog reloads the page when it closes.
 */
package com.zaltenex.edu.module.goods.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.module.address.view.AddressWebView;
import com.zaltenex.ghost.widget.webview.WebViewClientExt;
import com.zaltenex.ghost.widget.webview.WebViewExt;

/**
 * The goods panel page: the class's goods (picture, title, price), the goods and group-buying teams
 * the teacher pushes, and how many bought them. The page closes itself with
 * {@code hqclasssdk://closeWindow}, hands links to the app on with {@code hqclasssdk://openApp?url=}
 * and asks for the user's address with {@code hqclasssdk://addAddress}.
 */
public class GoodsWebView extends WebViewExt {

    public interface Callback {
        void onClose();

        void processOpenApp(String url);
    }

    private static final String PAGE = "https://mapp.example/mobile/goodspush/student/goods";

    /**
     * Set by setCallback and may be null; close and open-app links are still taken from the
     * WebView then, but nothing happens.
     */
    private Callback callback;
    /**
     * The page with the goods parameters but without products and teams; it stays null until
     * initData, which keeps loadPage from loading anything.
     */
    private Uri page;
    /**
     * Comma-joined ids, empty until the teacher pushes any, and sent as empty parameters in that
     * case.
     */
    private String products = "";
    private String teams = "";

    public GoodsWebView(Context context) {
        super(context);
        initWebView();
    }

    public GoodsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public GoodsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView() {
        setWebViewClient(new WebViewClientExt() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading these links itself; every other
                // link goes to the parent client.
                if (url.startsWith("hqclasssdk://closeWindow")) {
                    if (callback != null) {
                        callback.onClose();
                    }
                    return true;
                } else if (url.startsWith("hqclasssdk://openApp")) {
                    if (callback != null) {
                        // Only the url query parameter is passed on, and it is null when the link
                        // has none.
                        callback.processOpenApp(Uri.parse(url).getQueryParameter("url"));
                    }
                    return true;
                } else if (url.startsWith("hqclasssdk://addAddress")) {
                    showAddressPage();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initData(String imagePath, String title, String price, String goodsId, long classId) {
        page = Uri.parse(PAGE).buildUpon()
                .appendQueryParameter("class_id", String.valueOf(classId))
                .appendQueryParameter("goods_id", goodsId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("price", price)
                .appendQueryParameter("image", imagePath)
                .build();
        loadPage();
    }

    public void setProducts(long[] productList) {
        products = join(productList);
        loadPage();
    }

    public void setTeams(long[] teamList) {
        teams = join(teamList);
        loadPage();
    }

    /** How many bought: the real count, plus the base count when that is enabled. */
    public void setNumber(boolean isBase, String realNumber, int baseNumber) {
        String number = realNumber;
        if (isBase) {
            try {
                // For example, realNumber " 120 " with base 30 gives "150"; a count that is not a
                // number is logged and shown unchanged.
                number = String.valueOf(Long.parseLong(realNumber.trim()) + baseNumber);
            } catch (NumberFormatException e) {
                CLog.w("GoodsWebView", "count " + realNumber);
            }
        }
        // Single quotes are stripped so the value cannot end the quoted script argument early.
        runJavascript("setNumber('" + number.replace("'", "") + "')");
    }

    private void loadPage() {
        if (page != null) {
            // The parameters go onto a fresh builder from page each time, so repeated loads do not
            // stack duplicate products or teams.
            String url = page.buildUpon()
                    .appendQueryParameter("products", products)
                    .appendQueryParameter("teams", teams)
                    .build().toString();
            CLog.i("GoodsWebView", "goods url " + url);
            loadNewUrl(url);
        }
    }

    private void showAddressPage() {
        Dialog dialog = new Dialog(getContext(), R.style.lc_dialog_fullscreen_dim);
        AddressWebView addressPage = new AddressWebView(getContext());
        // Both closing paths destroy the address page and reload the goods page so it picks up the
        // new address. This path also dismisses the dialog, which a cancel has already done.
        addressPage.setCallback(() -> {
            dialog.dismiss();
            addressPage.destroy();
            loadPage();
        });
        dialog.setOnCancelListener(d -> {
            addressPage.destroy();
            loadPage();
        });
        dialog.setContentView(addressPage);
        dialog.show();
    }

    private static String join(long[] ids) {
        StringBuilder joined = new StringBuilder();
        for (long id : ids) {
            // No separator goes before the first id; an empty array gives an empty string.
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(id);
        }
        return joined.toString();
    }
}
