package com.edu24.data.server.wechatsale;

import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;
import com.edu24.data.server.wechatsale.response.WechatSaleRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * WeChat course-assistant calls: bind the user to the assistant of an exam category, or get the
 * assistant of a goods group.
 */
public interface IWechatSaleApi {

    /** Binds the user to the assistant of {@code secondCategoryId} for a page module. */
    @FormUrlEncoded
    @POST("api/v1/wechatsale/bind")
    Observable<BindWechatSaleRes> bindCourseAssist(@Field("edu24ol_token") String authorization,
                                                   @Field("secondCategoryId") int secondCategoryId,
                                                   @Field("module") String module);

    /** The assistant of a goods group; data is null when it has none. */
    @GET("api/v1/wechatsale/goods")
    Observable<WechatSaleRes> getCourseTeacher(@Query("goodsGroupId") int goodsGroupId);
}
