/*
 * Sorts Retrofit failures by their response. Status 400 becomes a BeautyException that reads the
 * error body. Any other status becomes an HttpException with that status, and a failure with no
 * response becomes an HttpException with status 0.
 */
package me.belvevik.beauty.model.exception;

import java.net.HttpURLConnection;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit的异常处理：统一在这里归类
 * <p>
 * 1、美人APP返回的错误  --  可展示的错误
 * 2、Http错误
 */
public class BeautyErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        Response response = cause.getResponse();
        if (response != null) {
            if (response.getStatus() == HttpURLConnection.HTTP_BAD_REQUEST) {// 判断用户的错误造成的
                return new BeautyException(cause);
            } else {
                return new HttpException(response.getStatus(), cause);
            }
        }
        return new HttpException(0, cause);
    }
}
