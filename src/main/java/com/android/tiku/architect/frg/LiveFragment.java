/*
 * Hosts the live-course web page in a SwipeRefreshLayout with a centered progress bar. It builds
 * the page address from the user's token, the app id, the exam code and the stored second
 * category, and reloads the page when the selected question box moves to another category.
 * onEventMainThread and onQuestionBoxesChanged both compare the first box's category with
 * lastCategoryId, and only a successful load updates that field. shouldOverrideUrlLoading sends
 * special link schemes to intents or app helpers and loads every other link in the same web view.
 */
package com.android.tiku.architect.frg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.AppRedirecter;
import com.android.tiku.architect.utils.ChannelHelper;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.health.R;

import java.net.URISyntaxException;
import java.util.List;

/*
直播,页面
 */
public class LiveFragment extends WebViewFragment {

    /**
     * Set only when the attached host implements OnLiveFragmentListener; otherwise onLiveFinish is
     * never sent.
     */
    private OnLiveFragmentListener listener;
    /**
     * Created in onCreateView. onWebReady uses it, so onWebReady must not run before the view
     * exists.
     */
    private SwipeRefreshLayout refreshLayout;

    public static LiveFragment initWebView() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLiveFragmentListener) {
            listener = (OnLiveFragmentListener) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The outer layout comes from frg_live, and the parent's view is placed inside its refresh
        // layout below.
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(k()).inflate(R.layout
                .frg_live, container, false);
        refreshLayout = (SwipeRefreshLayout)layout.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_blue_0b86e5);
        // The parent's view is sized to fill the refresh layout; when it is null, the refresh
        // layout stays empty.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            refreshLayout.addView(view);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by this pull is stopped in onWebReady.
                reload();
            }
        });

        ProgressBar pb = new ProgressBar(k());
        // This id must match the one returned by getProgressBarId.
        pb.setId(R.id.pb_loading_progress);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        pb.setLayoutParams(params);
        layout.addView(pb);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener hears onLiveFinish only after the web view has been prepared.
        prepareWebView();
        if (listener != null) {
            listener.onLiveFinish();
        }
    }

    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case ON_SWITCH_BOX:
                // 切换题库
                List<QuestionBox> boxes = (List<QuestionBox>)msg.get("questionBoxes");
                // A missing or empty box list changes nothing.
                if (boxes != null && boxes.size() != 0) {
                    QuestionBox currentBox = boxes.get(0);
                    Integer second_category = currentBox.getSecond_category();
                    // 如果切换题库与当前题库不同，刷新
                    if (lastCategoryId == null || second_category.intValue() !=
                            lastCategoryId.intValue()) {
                        prepareWebView();
                        String url = buildUrl();
                        LogUtils.debug(this, "Load new url");
                        if (!TextUtils.isEmpty(url) && loadUrl(url)) {
                            // The stored second category becomes the value compared against next
                            // time, not the box's own value.
                            lastCategoryId = EduPrefStore.getInstance().getSecondCategory(k());
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    // 清除历史记录
    @Override
    protected boolean loadUrl(String url) {
        clearHistory();
        return super.loadUrl(url);
    }

    // 当前已加载页面对应的题库二级分类
    private Integer lastCategoryId;

    /**
     * Returns null when there is no context; callers treat that as an empty url and skip the load.
     */
    private String buildUrl() {
        Context context = k();
        if (context == null) {
            return null;
        }
        final String SCHEMA = "http://";

        final String HOST =   "www.onlineschool.example/zhibo/mobile/examination/transfer/";
        String excode = GlobalUtils.getExamCode(context);
        String secondCategoryId = EduPrefStore.getInstance().getLegacySecondCategory(context);
        String UID_PARAM = "token=" + UserHelper.getToken(context);
        final String TOKEN = Manifest.getAppId(context);
        final String appid_param = "&appid=" + TOKEN;

        String excode_param = "&exam=" + excode;
        String token_param = "&zaltenex_token=" + UserHelper.getToken(context);
        String version_param = "&version=" + Manifest.getVersionName(context);

        // The path ends with the legacy second category. The query carries the token twice, as
        // token and as zaltenex_token, along with appid, exam, os=android and version.
        return SCHEMA + HOST + secondCategoryId + "?" +
                UID_PARAM + appid_param + excode_param + token_param + "&os=android"
                + version_param;
    }

    /**
     * Runs the same check and load as the ON_SWITCH_BOX event, for callers that pass the boxes in
     * directly.
     */
    public void onQuestionBoxesChanged(List<QuestionBox> questionBoxes) {
        if (questionBoxes != null && questionBoxes.size() != 0) {
            QuestionBox currentBox = questionBoxes.get(0);
            Integer second_category = currentBox.getSecond_category();
            // 如果切换题库与当前题库不同，刷新
            if (lastCategoryId == null || second_category.intValue() !=
                    lastCategoryId.intValue()) {
                prepareWebView();
                String url = buildUrl();
                LogUtils.debug(LiveFragment.this, "Load new url");
                if (!TextUtils.isEmpty(url) && loadUrl(url)) {
                    lastCategoryId = EduPrefStore.getInstance().getSecondCategory(k());
                }
            }
        }
    }


    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty url falls through to return true with nothing loaded.
        if (!StringUtils.isEmpty(url)) {

            // The checks below run in this order, so a url is handled by the first rule it
            // matches.
            if (url.startsWith("intent://")) {
                try {
                    // The link is parsed with the intent URI scheme. The BROWSABLE category is
                    // added and the component and selector are cleared, so the link cannot name an
                    // explicit component or selector.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    a(intent, 1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                    // When nothing can handle the intent, a download page is loaded in the same
                    // web view instead.
                    view.loadUrl("http://m.onlineschool.example/download/app/index.html");
                }
                // Also reached after either catch, so an intent link is never loaded as an
                // ordinary page.
                return true;
            }

            if (url.startsWith("mqqopensdkapi")) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a(intent);
                    return true;
                } catch (Exception e) {
                    // Any failure while building or handing off the intent shows this toast and
                    // returns false.
                    ToastUtils.showMessage(k(), "未安装QQ或QQ版本不支持");
                    return false;
                }
            }

            if (url.startsWith("tiku")) {
                try {
                    Uri uri = Uri.parse(url);
                    // Only the host live does anything. sid and ssid must be numeric; a missing or
                    // non-numeric value makes Long.valueOf throw, and the method returns false.
                    // Other tiku hosts return true with no action.
                    if (uri != null && "live".equals(uri.getHost())) {
                        long sid = Long.valueOf(uri.getQueryParameter("sid"));
                        long ssid = Long.valueOf(uri.getQueryParameter("ssid"));
                        String name = uri.getQueryParameter("name");
                        new ChannelHelper(l(), sid, ssid, name).start();
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            if (url.startsWith("app")) {
                AppRedirecter.redirect(k(), url);
                return true;
            }

            // This is a suffix check that runs after the prefix checks, so a tiku or app link
            // ending in .apk is handled above.
            if (url.endsWith(".apk")) {
                ActUtils.openUrl(l(), url);
                return true;
            }

            // tmast: links return false instead of being loaded here.
            if (url.startsWith("tmast:")) {
                return false;
            }

            // Any other link is loaded in the same web view.
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onWebReady() {
        // Stops the spinner that a pull started on refreshLayout.
        refreshLayout.setRefreshing(false);

    }

    @Override
    public int getProgressBarId() {
        return R.id.pb_loading_progress;
    }

    public interface OnLiveFragmentListener {
        void onLiveFinish();
    }
}
