/*
 * Declares the single Retrofit endpoint a worker client uses to log in: it posts a LoginParam and
 * gets back a Worker wrapped in DataResponse.
 */
package me.belvevik.beauty.model.remote;

import me.belvevik.beauty.model.object.base.DataResponse;
import me.belvevik.beauty.model.object.worker.LoginParam;
import me.belvevik.beauty.model.object.worker.Worker;

import retrofit.http.Body;
import retrofit.http.POST;

public interface WorkerApi {

    @POST("/login")
    DataResponse<Worker> login(@Body LoginParam loginParam);
}
