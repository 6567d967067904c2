package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.CommentNotRemarkFragment;
import com.lorlanex.android.tiku.frg.CommentOfQuestionFragment;
import com.lorlanex.android.tiku.frg.CommentReplyFragment;
import com.lorlanex.android.tiku.model.CommentCount;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;

import de.greenrobot.event.EventBus;

/**
 * 描述:我的评价列表 （待评价、已评价、题目点评）
 */

public class MyCommentActivity extends BaseActivity {

    @BindView(com.fenqile.fql_pay.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    protected ViewPagerFragmentAdapter viewPagerAdapter;

    int goodsCommentCount;
    int questionCommentCount;

    public void loadCommentCounts() {
        CommonDataLoader.getInstance().loadGoodsCommentCount(this, this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object obj) {
                        if (obj != null) {
                            CommentCount commentCount = (CommentCount) obj;
                            if (commentCount != null) {
                                goodsCommentCount = commentCount.num;
                            }
                            if (goodsCommentCount > 0) {
                                mTabLayout.getTabAt(1).setText("已评价" + goodsCommentCount);
                                mTabLayout.getTabAt(1).showReadPoint(true);
                            } else {
                                mTabLayout.getTabAt(1).setText("已评价");
                                mTabLayout.getTabAt(1).showReadPoint(false);
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                    }
                }, 0, UserHelper.getUserPassport(this));

        CommonDataLoader.getInstance().loadQuestionCommentCount(this, this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object obj) {
                        if (obj != null) {
                            CommentCount commentCount = (CommentCount) obj;
                            if (commentCount != null) {
                                questionCommentCount = commentCount.num;
                            }
                            if (questionCommentCount > 0) {
                                mTabLayout.getTabAt(2).setText("题目点评" + questionCommentCount);
                                mTabLayout.getTabAt(2).showReadPoint(true);
                            } else {
                                mTabLayout.getTabAt(2).setText("题目点评");
                                mTabLayout.getTabAt(2).showReadPoint(false);
                            }
                        }

                    }

                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                    }
                }, 0, UserHelper.getUserPassport(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comment);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setEnableReadPoint(true);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setIndicatorMarginLeft(DpUtils.dp2px(this, 46));
        mTabLayout.setIndicatorMarginRight(DpUtils.dp2px(this, 46));

        int noReadGoodsCommentCount = getIntent().getIntExtra("noReadGoodsCommentCount", -1);//商品评价未读数目
        int noReadQuestionCommentCount = getIntent().getIntExtra("noReadQuestionCommentCount", -1);
        if (noReadGoodsCommentCount > 0) {
            mTabLayout.getTabAt(1).showReadPoint(true);
        }

        if (noReadQuestionCommentCount > 0) {
            mTabLayout.getTabAt(2).showReadPoint(true);
        }
        if (noReadGoodsCommentCount == -1 || noReadQuestionCommentCount == -1) {
            loadCommentCounts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case ON_READ_GOODS_COMMENT:
                //已评论评价已读
                goodsCommentCount--;
                if (goodsCommentCount > 0) {
                    mTabLayout.getTabAt(1).setText("已评价" + goodsCommentCount);
                    mTabLayout.getTabAt(1).showReadPoint(true);
                } else {
                    mTabLayout.getTabAt(1).setText("已评价");
                    mTabLayout.getTabAt(1).showReadPoint(false);
                }
                break;
            case ON_READ_QUESTION_COMMENT:
                //题目点评评价已读
                questionCommentCount--;
                if (questionCommentCount > 0) {
                    mTabLayout.getTabAt(2).setText("题目点评" + questionCommentCount);
                    mTabLayout.getTabAt(2).showReadPoint(true);
                } else {
                    mTabLayout.getTabAt(2).setText("题目点评");
                    mTabLayout.getTabAt(2).showReadPoint(false);
                }
                break;
        }
    }


    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
        private SparseArray<String> fragmentTags = new SparseArray<>(3);

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return CommentNotRemarkFragment.newInstance();
            } else if (position == 1) {
                CommentReplyFragment commentReplyFragment = CommentReplyFragment.newInstance();
                commentReplyFragment.setCommentCountChangeListener(new OnCommentCountChangeListener() {
                    @Override
                    public void onCommentCountReturn(int commentCount) {

                    }
                });
                return commentReplyFragment;
            } else {
                CommentOfQuestionFragment fragment = CommentOfQuestionFragment.newInstance();
                fragment.setOnCommentCountChangeListener(new OnCommentCountChangeListener() {
                    @Override
                    public void onCommentCountReturn(int commentCount) {
                    }
                });
                return fragment;
            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                fragmentTags.put(position, tag);
            }
            return obj;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "待评价";
            } else if (position == 1) {
                return "已评价";
            }
            return "题目点评";
        }
    }

    public interface OnCommentCountChangeListener {
        void onCommentCountReturn(int commentCount);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }
}
