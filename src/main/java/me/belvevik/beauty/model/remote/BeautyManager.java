/*
 * Retrofit interface for salon-side calls: hair quantification tests under a shop, salon and brand
 * lists, account info, login by SMS code, staff lists and batch photo upload. Unlike CustomerApi,
 * most methods take the Authorization header value as a parameter, so the caller supplies it on
 * each call; the two login calls take none. Each method returns its result directly, so a call
 * blocks the calling thread until the server answers. Paged list calls take limit and offset, and
 * in uploadImageBatch Retrofit leaves out a part whose file is null, so fewer than four images can
 * be sent.
 */
package me.belvevik.beauty.model.remote;

import java.util.Map;

import me.belvevik.beauty.model.object.AccountInfo;
import me.belvevik.beauty.model.object.AuthInfo;
import me.belvevik.beauty.model.object.HairTest;
import me.belvevik.beauty.model.object.HairTestDetail;
import me.belvevik.beauty.model.object.HairTestPost;
import me.belvevik.beauty.model.object.Health;
import me.belvevik.beauty.model.object.ImageUploadResult;
import me.belvevik.beauty.model.object.Question;
import me.belvevik.beauty.model.object.SimpleObject;
import me.belvevik.beauty.model.object.UserBrand;
import me.belvevik.beauty.model.object.base.DataResponse;
import me.belvevik.beauty.model.object.base.DataResponseList;
import me.belvevik.beauty.model.object.manager.Brand;
import me.belvevik.beauty.model.object.manager.Salon;
import me.belvevik.beauty.model.object.manager.SimpleStaff;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * The question_type array in getQuestions is sent as a repeated query parameter, one per element,
 * and Retrofit leaves out query values that are null.
 */
public interface BeautyManager {

    // 获取发型量化测试所需问题清单
    @GET("/hairs")
    public DataResponseList<Question> getQuestions(@Header("Authorization") String accessToken,
                                                   @Query("question_type") String[] types);

    // 发型量化分析提交请求
    @POST("/shops/{shop_id}/testings")
    public DataResponse<SimpleObject> submitHairTest(@Header("Authorization") String accessToken,
                         @Path("shop_id") long shopId,
                         @Body HairTestPost post);

    // 获取发型量化测试记录列表
    @GET("/shops/{shop_id}/testings")
    public DataResponseList<HairTest> getHairTests(@Header("Authorization") String accessToken,
                             @Path("shop_id") long shopId,
                             @Query("limit") int limit,
                             @Query("offset") int offset);

    // 获取一条发型量化测试记录
    @GET("/shops/{shop_id}/testings/{testing_id}")
    public DataResponse<HairTestDetail> getHairTestDetail(@Header("Authorization") String accessToken,
                                 @Path("shop_id") long shopId,
                                 @Path("testing_id") long testingId);

    // 删除一条发型量化测试历史记录
    @DELETE("/shops/{shop_id}/testings/{testing_id}")
    public DataResponse<Void> delHairTest(@Header("Authorization") String accessToken,
                                          @Path("shop_id") long shopId,
                                          @Path("testing_id") long testingId);

    /**
     * Sends a partial update to one test record as a raw map, turned into JSON by the converter;
     * the reply carries no data.
     */
    @PUT("/shops/{shop_id}/testings/{testing_id}")
    public DataResponse<Void> updateHairTest(@Header("Authorization") String accessToken,
                                             @Path("shop_id") long shopId,
                                             @Path("testing_id") long testingId,
                                             @Body Map body);

    /**
     * Health settings read with the caller's token; CustomerApi has the same endpoint but relies
     * on the interceptor instead.
     */
    @GET("/settings/health")
    public DataResponse<Health> getHealth(@Header("Authorization") String accessToken);

    /**
     * Lists a brand's shops, addressed by brand id in the path and paged with limit and offset;
     * unlike the two calls below, it is not under /accounts/me.
     */
    @GET("/brands/{brand_id}/shops")
    public DataResponseList<Salon> getAllSalonList(@Header("Authorization") String accessToken,
                                                   @Path("brand_id") long brandId,
                                                   @Query("limit") int limit,
                                                   @Query("offset") int offset);

    /**
     * Shares its path and parameters with getSalonListAsHairWorker; the two requests differ only
     * in the jobs value the caller passes.
     */
    @GET("/accounts/me/brands/{brand_id}/shops")
    public DataResponseList<Salon> getSalonListAsShopKeeper(@Header("Authorization") String accessToken,
                                                            @Path("brand_id") long brandId,
                                                            @Query("limit") int limit,
                                                            @Query("offset") int offset,
                                                            @Query("jobs") String jobs);

    /**
     * Same request as getSalonListAsShopKeeper; keep the two in step if the endpoint changes.
     */
    @GET("/accounts/me/brands/{brand_id}/shops")
    public DataResponseList<Salon> getSalonListAsHairWorker(@Header("Authorization") String accessToken,
                                                            @Path("brand_id") long brandId,
                                                            @Query("limit") int limit,
                                                            @Query("offset") int offset,
                                                            @Query("jobs") String jobs);

    /**
     * Brands of the current account, paged with limit and offset.
     */
    @GET("/accounts/me/brands")
    public DataResponseList<UserBrand> getUserBrandList(@Header("Authorization") String accessToken,
                                                        @Query("limit") int limit,
                                                        @Query("offset") int offset);

    /**
     * Account info for the token holder; the parameter is the full header value, as with the other
     * methods here.
     */
    @GET("/accounts/me")
    DataResponse<AccountInfo> getAccountInfo(@Header("Authorization") String token);

    // 登录接口
    @POST("/login/sms_code")
    DataResponse<String> sendVerifySms(@Body() Map<String, String> param);

    /**
     * Takes no Authorization header, like sendVerifySms, and returns an AuthInfo; the map's keys
     * are up to the caller and are sent as a JSON object.
     */
    @POST("/login/token")
    DataResponse<AuthInfo> loginBySms(@Body Map<String, String> body);

    /**
     * Brands together with their shops in one unpaged call, unlike getUserBrandList.
     */
    @GET("/accounts/me/brands_with_shops")
    DataResponseList<Brand> getAllBrandSalons(@Header("Authorization") String token);

    /**
     * All staff of one shop in one unpaged call, addressed by both the brand id and the shop id in
     * the path.
     */
    @GET("/brands/{brand_id}/shops/{shop_id}/staffs/all")
    DataResponseList<SimpleStaff> getBrandSalonStaffs(@Header("Authorization") String token,
                                                      @Path("brand_id") long brandId,
                                                      @Path("shop_id") long shopId);

    /**
     * 上传预测量化详细信息的图片
     */
    @Multipart
    @POST("/testings/image_upload")
    DataResponse<ImageUploadResult> uploadImageBatch(@Header("Authorization") String token,
                                                     @Part("image1") TypedFile image1,
                                                     @Part("image2") TypedFile image2,
                                                     @Part("image3") TypedFile image3,
                                                     @Part("image4") TypedFile image4);

}
