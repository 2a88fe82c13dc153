/*
 * Pairs a brand's name, id and role with one salon and the staff type for it. The experience check
 * is delegated to that salon.
 */
package me.belvevik.beauty.model.object.manager;

public class BrandSalon {

    public String brandName;
    /**
     * Boxed Long, so it can be null when no brand id is set.
     */
    public Long brandId;
    private Staff.STAFF_TYPE staffType;
    public Salon salon;
    public String brandRole;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public Staff.STAFF_TYPE getStaffType() {
        return staffType;
    }

    public void setStaffType(Staff.STAFF_TYPE staffType) {
        this.staffType = staffType;
    }

    public Salon getSalon() {
        return salon;
    }

    public void setSalon(Salon salon) {
        this.salon = salon;
    }

    /**
     * A null salon gives false rather than an exception.
     */
    public boolean isExp() {
        return salon != null && salon.isExp();
    }
}
