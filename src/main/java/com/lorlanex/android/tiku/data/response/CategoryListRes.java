package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.storage.bean.Categories;

import java.util.List;

/** The app's exam categories, flat (level-1 fields and level-2 exams). */
public class CategoryListRes extends BaseRes {
    public List<Categories> data;
}
