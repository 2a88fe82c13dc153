/*
 * Adds spec and brand to Product and composes a display name from them.
 */
package me.belvevik.beauty.model.object.customer;

import android.text.TextUtils;

import java.io.Serializable;

import me.belvevik.beauty.model.object.manager.Brand;

public class ProductDetailC extends Product implements Serializable {
    public String spec;
    public Brand brand;

    /**
     * The brand name is followed by a space and the spec is preceded by one, each only when
     * present. Brand B, name N and spec S give "B N S", and with no brand the result is "N S".
     */
    public String getFullName() {
        String brandName = "";
        if (brand != null && !TextUtils.isEmpty(brand.name)) {
            brandName = brand.name + " ";
        }

        String simpleSpec = "";
        if (!TextUtils.isEmpty(spec)) {
            simpleSpec = " " + spec;
        }

        return brandName + name + simpleSpec;
    }
}
