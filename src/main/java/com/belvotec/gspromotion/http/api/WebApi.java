/*
 * Declares the form-encoded POST endpoints the app calls, each returning a protobuf response type
 * from Body. A Retrofit instance turns each method into a call. Paths resolve against the server
 * base URL, and each parameter becomes a form field.
 */
package com.belvotec.gspromotion.http.api;

import com.belvotec.gspromotion.Body;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebApi {
    @FormUrlEncoded
    @POST("auth/update_session.pb")
    Call<Body.WebUpdateSessionResp> reqUpdateSession(@Field("product_type") int product_type,
                                                     @Field("company_type") int company_type,
                                                     @Field("need_guest") Integer need_guest);

    @FormUrlEncoded
    @POST("advertisement/list.pb")
    Call<Body.AdvertisementListResp> reqAdvertisementList(@Field("numbers") String numbers);

    @FormUrlEncoded
    @POST("article/list.pb")
    Call<Body.ArticleListResp> reqArticleList(@Field("type_numbers") String type_number,
                                              @Field("company_type") int company_type,
                                              @Field("page_index") Integer page_index,
                                              @Field("page_size") Integer page_size);

    /**
     * Paging fields are boxed, so passing null omits them and the request carries no page_index or
     * page_size.
     */
    @FormUrlEncoded
    @POST("qa/list.pb")
    Call<Body.QaListResp> reqQaList(@Field("is_public") Integer is_public,
                                    @Field("page_index") Integer page_index,
                                    @Field("page_size") Integer page_size);

    @FormUrlEncoded
    @POST("app/push_msg_list.pb")
    Call<Body.AppPushMsgListResp> reqPushMsgList(@Field("page_index") Integer page_index,
                                                 @Field("page_size") Integer page_size);

    @FormUrlEncoded
    @POST("live_stream/message_list.pb")
    Call<Body.StreamMessageListResp> reqStreamMsgList(@Field("channel_numbers") String channel_numbers,
                                                      @Field("is_not_all") boolean is_not_all,
                                                      @Field("page_index") Integer page_index,
                                                      @Field("page_size") Integer page_size);
}
