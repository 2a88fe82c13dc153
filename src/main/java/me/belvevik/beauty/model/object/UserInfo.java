/*
 * The logged-in user's state: mobile, auth info, account info, and the brand–salon links including
 * the selected one. getToken builds the bearer string from authInfo, so authInfo must be set first
 * or the call throws NullPointerException. Both role checks scan allBrandSalons and return false
 * when that list is null or empty.
 */
package me.belvevik.beauty.model.object;

import java.util.List;

import me.belvevik.beauty.model.object.manager.BrandSalon;

public class UserInfo {
    public static final String USER_INFO_PREFERENCE = "USER_INFO_PREFERENCE";
    // 手机号
    private String mobile;
    // 授权信息
    public AuthInfo authInfo;
    // 账号信息
    public AccountInfo accountInfo;
    // 品牌和店铺关系
    private List<UserBrand> brands;
    // 全部可选的品牌店铺关系
    private List<BrandSalon> allBrandSalons;
    // 选中的品牌店铺
    private BrandSalon selectedBrandSalon;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public List<BrandSalon> getAllBrandSalons() {
        return allBrandSalons;
    }

    public void setAllBrandSalons(List<BrandSalon> allBrandSalons) {
        this.allBrandSalons = allBrandSalons;
    }

    public BrandSalon getSelectedBrandSalon() {
        return selectedBrandSalon;
    }

    public void setSelectedBrandSalon(BrandSalon selectedBrandSalon) {
        this.selectedBrandSalon = selectedBrandSalon;
    }

    public String getToken() {
        return authInfo.getAccess_token();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    // 是否具有品牌管理角色
    public boolean hasBrandManagerRole() {
        if (!hasBrandSalon()) {
            return false;
        }
        for (BrandSalon brandSalon : allBrandSalons) {
            // The brand role match ignores case, so founder or Admin also count, and the first
            // match ends the scan.
            if ("FOUNDER".equalsIgnoreCase(brandSalon.brandRole)
                    || "ADMIN".equalsIgnoreCase(brandSalon.brandRole)) {
                return true;
            }
        }
        return false;
    }

    // 是否具有店铺管理者角色
    public boolean hasSalonManagerRole() {
        if (!hasBrandSalon()) {
            return false;
        }
        for (BrandSalon brandSalon : allBrandSalons) {
            // Entries with no salon or no as_staff are skipped, and isManager decides for the
            // rest.
            if (brandSalon.salon != null && brandSalon.salon.as_staff != null && brandSalon.salon.as_staff.isManager()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guards both role checks so their loops never iterate a null list.
     */
    private boolean hasBrandSalon() {
        return allBrandSalons != null && allBrandSalons.size() > 0;
    }
}
