package me.belvevik.beauty.model.object.base;

/**
 * The API answer envelope: {"meta":{...},"data":...}.
 */
public class DataResponse<T> {
    public T data;
    public Meta meta;
}
