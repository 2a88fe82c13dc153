/*
 * Holds one delivery address as the server sends it, with the JSON snake-case keys mapped onto
 * camel-case fields. The area ids are kept next to optional Area objects. The display text is
 * built only from those objects and the free-text detail. The default flag is stored as an int and
 * read through a boolean pair of methods.
 */
package me.belvevik.beauty.model.object.customer;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
    public long id;
    @SerializedName("city_id") public long cityId;
    @SerializedName("province_id") public long provinceId;
    @SerializedName("district_id") public long districtId;
    @SerializedName("street_id") public long streetId;
    @SerializedName("contact_name") public String contactName;
    @SerializedName("detail_address") public String detailAddress;
    @SerializedName("contact_tel") public String contactTel;
    /**
     * Stored as an int to match the payload, so set it through setDefault to keep it at exactly 0
     * or 1.
     */
    @SerializedName("is_default") public int isDefault;

    public Area city;
    public Area province;
    public Area district;
    public Area street;

    /**
     * Only the value 1 counts as default, so a stray value such as 2 reads as false.
     */
    public boolean isDefault() {
        return isDefault == 1;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault ? 1 : 0;
    }

    /**
     * Area ids are ignored here; only an attached Area object with a positive id adds its name.
     * For province P (id 1), city with id 0, district D (id 3) and detail "No. 5", the city is
     * skipped and the result is "P D No. 5".
     */
    public String getFullAddress() {
        StringBuilder builder = new StringBuilder();
        if (province != null && province.id > 0) {
            builder.append(province.name);
        }

        if (city != null && city.id > 0) {
            builder.append(" ").append(city.name);
        }

        if (district != null && district.id > 0) {
            builder.append(" ").append(district.name);
        }

        if (street != null && street.id > 0) {
            builder.append(" ").append(street.name);
        }

        // The free-text detail goes last and is left out when it is null or empty.
        if (!TextUtils.isEmpty(detailAddress)) {
            builder.append(" ").append(detailAddress);
        }

        return builder.toString();
    }
}
