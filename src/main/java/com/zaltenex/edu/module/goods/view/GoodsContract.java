package com.zaltenex.edu.module.goods.view;

/** The goods panel: the page of the goods and teams the teacher pushes, and how many bought. */
public interface GoodsContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void updateNumber();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showView();

        void hideView();

        void initData(String imagePath, String title, String price, String goodsId, long classId);

        void setNumber(boolean isBase, String realNumber, int baseNumber);

        void setProducts(long[] productList);

        void setTeams(long[] teams);
    }
}
