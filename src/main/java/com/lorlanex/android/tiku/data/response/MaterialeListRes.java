package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.storage.bean.Materiale;

import java.util.List;

/** The teaching materials (books) of a category. */
public class MaterialeListRes extends BaseRes {
    public List<Materiale> data;
}
