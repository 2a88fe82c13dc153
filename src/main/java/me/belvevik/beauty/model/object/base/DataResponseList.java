package me.belvevik.beauty.model.object.base;

import java.util.List;

/**
 * An API answer whose data is a list.
 */
public class DataResponseList<T> extends DataResponse<List<T>> {
}
