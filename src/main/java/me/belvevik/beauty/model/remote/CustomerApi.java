/*
 * Retrofit interface for customer-side calls: profile, SMS login, image upload, product and
 * hair-booking orders with payment, test records, stylist profiles, comments, experiences,
 * addresses and user cards. None of its methods takes an Authorization parameter; ApiManager
 * builds the proxy with an interceptor that adds the stored token and Platform header to every
 * request. All paths resolve under the API base URL. Calls return results directly and block the
 * calling thread.
 */
package me.belvevik.beauty.model.remote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvevik.beauty.model.object.AuthInfo;
import me.belvevik.beauty.model.object.AuthParam;
import me.belvevik.beauty.model.object.Health;
import me.belvevik.beauty.model.object.Image;
import me.belvevik.beauty.model.object.SimpleObject;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.object.base.DataResponse;
import me.belvevik.beauty.model.object.base.DataResponseList;
import me.belvevik.beauty.model.object.customer.Address;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.CustomerPost;
import me.belvevik.beauty.model.object.customer.Experience;
import me.belvevik.beauty.model.object.customer.HairOrderComment;
import me.belvevik.beauty.model.object.customer.HairOrderCommentPost;
import me.belvevik.beauty.model.object.customer.OrderCount;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.beauty.model.object.customer.Test;
import me.belvevik.beauty.model.object.manager.Shop;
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

public interface CustomerApi {

    /**
     * Returns the current account as a Customer; saveMe below writes changes back with a
     * CustomerPost.
     */
    @GET("/accounts/me")
    DataResponse<Customer> getMe();

    @PUT("/accounts/me")
    DataResponse<Void> saveMe(@Body CustomerPost post);

    /**
     * Needs no token; the interceptor sends Authorization only once a token is stored.
     */
    @POST("/login/sms_code")
    DataResponse<Void> getSmsCode(@Body SmsCodeParam param);

    /**
     * The returned AuthInfo does not touch ApiManager's stored token; later calls carry a token
     * only after setAccessToken is called with it.
     */
    @POST("/login/token")
    DataResponse<AuthInfo> loginBySms(@Body AuthParam param);

    /**
     * Uploads one file as the image part; the reply maps string keys to Image entries.
     */
    @Multipart
    @POST("/images")
    DataResponse<Map<String, Image>> uploadImage(@Part("image") TypedFile file);

    /**
     * Takes several ids joined with commas in one path segment, such as "3,5", and returns the
     * details in a map keyed by string.
     */
    @GET("/products/{product_ids}")
    DataResponse<HashMap<String, ProductDetailC>> getProductMap(@Path("product_ids") String productIdsWithComma);

    @POST("/orders")
    DataResponse<ProductOrder> submitProductOrder(@Body ProductOrder order);

    /**
     * Payment details for an existing order; the keys of the map body are chosen by the caller.
     */
    @PUT("/orders/{order_id}/pay")
    DataResponse<Payment> getProductPayment(@Path("order_id") long orderId, @Body Map body);

    /**
     * Booking fields go in a loose map, and the reply is a SimpleObject.
     */
    @POST("/bookings")
    DataResponse<SimpleObject> submitHairOrder(@Body Map<String, Object> body);

    @PUT("/bookings/{booking_id}/pay")
    DataResponse<Payment> getHairPayment(@Path("booking_id") long bookingId, @Body Map body);

    /**
     * The parameter order is offset then limit, the reverse of BeautyManager's paged calls.
     */
    @GET("/testings")
    DataResponse<List<Test>> getTests(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/testings/{testing_id}")
    DataResponse<Test> getTestDetail(@Path("testing_id") long testingId);

    @GET("/settings/health")
    DataResponse<Health> getHealth();

    @GET("/accounts/me/shops")
    DataResponse<List<Shop>> getMyTestedShops();

    @GET("/life/hairdressers/{account_id}")
    DataResponse<StylistProfile> getStylistProfile(@Path("account_id") long accountId);

    @GET("/comments/questions")
    DataResponseList<SimpleObject> getCommentQuestions();

    /**
     * Posts a comment for the booking in the path and returns the saved HairOrderComment.
     */
    @POST("/comments/bookings/{booking_id}")
    DataResponse<HairOrderComment> addHairOrderComment(@Path("booking_id") long bookingId,
                                                       @Body HairOrderCommentPost post);

    /**
     * Paged like getTests, with offset before limit, plus status as an extra query filter.
     */
    @GET("/experiences")
    DataResponse<List<Experience>> getExperiences(@Query("status") int status,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit);

    @GET("/addresses")
    DataResponse<List<Address>> getAddresses();

    @POST("/addresses")
    DataResponse<Address> addAddress(@Body Address address);

    /**
     * The address is chosen by the path id, while the body carries the new field values.
     */
    @PUT("/addresses/{address_id}")
    DataResponse<Void> editAddress(@Path("address_id") long addressId, @Body Address address);

    @DELETE("/addresses/{address_id}")
    DataResponse<Void> delAddress(@Path("address_id") long addressId);

    @GET("/user_cards")
    DataResponseList<SimpleObject> getUserCards();

    /**
     * Order counts for the current account, fetched in one call.
     */
    @GET("/accounts/me/count")
    DataResponse<OrderCount> getAllOrderCount();
}
