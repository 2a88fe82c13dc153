/*
 * Declares the REST endpoints a stylist client calls through Retrofit 1. They cover SMS login,
 * account binding and commission withdrawal, the stylist profile, artworks, photo uploads, and
 * hair tests with their questions. Retrofit builds the implementation from the annotations. No
 * method takes a Callback, so each call is synchronous and blocks the calling thread until the
 * response is parsed. Every method returns a DataResponse or DataResponseList wrapper, and
 * getMeBasic leaves its payload as a loose map.
 */
package me.belvevik.beauty.model.remote;

import java.util.Map;

import me.belvevik.beauty.model.object.AuthInfo;
import me.belvevik.beauty.model.object.AuthParam;
import me.belvevik.beauty.model.object.HairTest;
import me.belvevik.beauty.model.object.HairTestDetail;
import me.belvevik.beauty.model.object.HairTestPost;
import me.belvevik.beauty.model.object.Health;
import me.belvevik.beauty.model.object.Image;
import me.belvevik.beauty.model.object.Question;
import me.belvevik.beauty.model.object.SimpleObject;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.object.base.DataResponse;
import me.belvevik.beauty.model.object.base.DataResponseList;
import me.belvevik.beauty.model.object.stylist.Artwork;
import me.belvevik.beauty.model.object.stylist.BindInfo;
import me.belvevik.beauty.model.object.stylist.Commission;
import me.belvevik.beauty.model.object.stylist.Design;
import me.belvevik.beauty.model.object.stylist.Stylist;
import me.belvevik.beauty.model.object.stylist.StylistProfile;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface StylistApi {

    /**
     * Both SMS-code posts take the same SmsCodeParam: this one goes to the login path, and
     * sendBindSmsCode goes to the account-binding path.
     */
    @POST("/login/sms_code")
    DataResponse<Void> getSmsCode(@Body SmsCodeParam param);

    @POST("/login/token")
    DataResponse<AuthInfo> loginBySms(@Body AuthParam param);

    @POST("/accounts/me/bind_sms_code")
    DataResponse<Void> sendBindSmsCode(@Body SmsCodeParam param);

    @GET("/accounts/me/bind")
    DataResponse<BindInfo> getBind();

    @PUT("/accounts/me/bind")
    DataResponse<Void> bind(@Body BindInfo bindInfo);

    @GET("/accounts/me/commission")
    DataResponse<Commission> getCommission();

    /**
     * The map is serialized as the request body by the configured converter, with each amount a
     * Float, and the server's reply is read into a SimpleObject.
     */
    @POST("/accounts/me/withdrawals")
    DataResponse<SimpleObject> withdraw(@Body Map<String, Float> params);

    @GET("/life/me/basic")
    DataResponse<Stylist> getMe();

    @PUT("/life/me")
    DataResponse<Void> setStylistProfile(@Body StylistProfile stylistProfile);

    @GET("/accounts/me")
    DataResponse<Map<String, Object>> getMeBasic();

    @GET("/life/profiles/{account_id}")
    DataResponse<StylistProfile> getStylistProfile(@Path("account_id") long account_id);

    /**
     * Paging is by offset and limit. The same path is also declared as getDesigns, which reads
     * each item as a Design instead of an Artwork.
     */
    @GET("/life/profiles/{account_id}/artworks")
    DataResponseList<Artwork> getArtworks(@Path("account_id") long account_id, @Query("offset") int offset, @Query("limit") int limit);

    @DELETE("/life/artworks/{artwork_id}")
    DataResponse<Void> delArtwork(@Path("artwork_id") long id);

    @POST("/life/me/artworks")
    DataResponse<SimpleObject> addArtwork(@Body Artwork artwork);

    @GET("/life/artworks/{artwork_id}")
    DataResponse<Artwork> getArtwork(@Path("artwork_id") long id);

    /**
     * Shares its path with getArtwork and delArtwork; only the HTTP method and the Artwork body
     * tell the three apart.
     */
    @PUT("/life/artworks/{artwork_id}")
    DataResponse<Void> editArtwork(@Path(value = "artwork_id") long id, @Body Artwork artwork);

    /**
     * Sends the image as a multipart part named file. The hair-test upload below names its part
     * image and returns a map of Image values instead of a single Image.
     */
    @Multipart
    @POST("/life/photos")
    DataResponse<Image> uploadImage(@Part("file") TypedFile file);

    @Multipart
    @POST("/testings/image_upload")
    DataResponse<Map<String, Image>> uploadHairTestImage(@Part("image") TypedFile file);

    @GET("/life/profiles/{account_id}/artworks")
    DataResponseList<Design> getDesigns(@Path("account_id") long account_id,
                                        @Query("offset") final int offset,
                                        @Query("limit") final int limit);

    /**
     * Same endpoint as getArtwork, parsed as a Design.
     */
    @GET("/life/artworks/{artwork_id}")
    DataResponse<Design> getDesign(@Path(value = "artwork_id") long artwork_id);

    @GET("/settings/health")
    DataResponse<Health> getHealth();

    @POST("/testings")
    DataResponse<SimpleObject> submitHairTest(@Body HairTestPost test);

    @GET("/testings/{testing_id}")
    DataResponse<HairTestDetail> getHairTestDetail(@Path(value = "testing_id") long testingId);

    @GET("/testings")
    DataResponseList<HairTest> getHairTests(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Each element of the array is sent as its own question_type query parameter.
     */
    @GET("/hairs")
    DataResponseList<Question> getQuestions(@Query("question_type") String[] question_type);

    /**
     * The body is whatever entries the map holds. Because the type is raw, nothing checks the key
     * or value types at compile time.
     */
    @PUT("/testings/{testing_id}")
    DataResponse<Void> updateHairTest(@Path(value = "testing_id") long id, @Body Map fields);

    @DELETE("/testings/{testing_id}")
    DataResponse<Void> delHairTest(@Path(value = "testing_id") long id);
}
