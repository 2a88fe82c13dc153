/*
 * Shows a bottom popup of scroll wheels for picking a province, city and district, or separately a
 * street, and passes the pick to an OnChooseArea listener. Attaching the fragment inflates the
 * popup, binds its views and fills the province wheel from AreaManager. showSelector or
 * showStreetSelector then positions the wheels and shows the popup over rootView, which the caller
 * must set first. Finishing a scroll on the province or city wheel reloads the wheels below it.
 * The loaded arrays stay in fields so that confirm can turn wheel positions back into Area
 * objects.
 */
package me.belvevik.beauty.customer.ui.store;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import me.belvevik.beauty.base.ui.BaseFragment;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.db.AreaManager;
import me.belvevik.beauty.model.object.customer.Area;

public class AreaFragment extends BaseFragment implements OnWheelScrollListener {

    // Off while the wheels are positioned programmatically, so scroll callbacks don't reload them
    private boolean scrollListening = false;
    /**
     * Receives the confirmed choice; while null, confirm only closes the popup.
     */
    public OnChooseArea chooseListener = null;

    /**
     * Anchor for showAtLocation; while null, both show methods return without showing anything.
     */
    public View rootView;

    private PopupWindow popupWindow;

    @InjectView(R.id.layout_district)
    View layoutDistrict;
    @InjectView(R.id.wheel_view_province)
    WheelView wheelViewProvince;
    @InjectView(R.id.wheel_view_city)
    WheelView wheelViewCity;
    @InjectView(R.id.wheel_view_district)
    WheelView wheelViewDistrict;

    @InjectView(R.id.layout_street)
    View layoutStreet;
    @InjectView(R.id.wheel_view_street)
    WheelView wheelViewStreet;

    /**
     * Each array matches its wheel's adapter, so item i on a wheel is element i of its array.
     */
    private Area[] provinces;
    private Area[] cities;
    private Area[] districts;
    private Area[] streets;

    /**
     * One blank item, shared by the city, district and street wheels whenever they have nothing to
     * show.
     */
    private ArrayWheelAdapter<String> emptyAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both show methods use the wheel fields bound in createPopup, so the popup must exist
        // before either is called.
        ensureInitialized();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    private void ensureInitialized() {
        // Repeated attachments reuse the existing popup instead of inflating and querying again.
        if (popupWindow == null) {
            createPopup();
            loadProvinces();
        }
    }

    public void showSelector(long provinceId, long cityId, long districtId) {
        if (rootView == null) {
            return;
        }
        layoutDistrict.setVisibility(View.VISIBLE);
        layoutStreet.setVisibility(View.GONE);

        scrollListening = false;
        // Each level is filled before the next. For example, showSelector(0, 0, 0) selects
        // province item 0, loads the cities of provinces[0] with item 0, then the districts of
        // cities[0] with item 0.
        selectProvince(provinceId);
        loadCities(provinceId, cityId);
        loadDistricts(cityId, districtId);
        scrollListening = true;
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void showStreetSelector(long districtId, long streetId) {
        if (rootView == null) {
            return;
        }
        layoutDistrict.setVisibility(View.GONE);
        layoutStreet.setVisibility(View.VISIBLE);
        // Street mode leaves the province, city and district wheels untouched.
        loadStreets(districtId, streetId);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void loadProvinces() {
        provinces = AreaManager.getInstance().getProvinces();
        wheelViewProvince.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), provinces));
        emptyAdapter = new ArrayWheelAdapter<>(getActivity(), new String[] { "" });
        wheelViewCity.setViewAdapter(emptyAdapter);
        wheelViewDistrict.setViewAdapter(emptyAdapter);
    }

    @OnClick(R.id.btn_cancel)
    void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void createPopup() {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_area, null);
        // A click that lands on the layout's root view closes the popup.
        layout.setOnClickListener(this::onRootClick);
        // The wheel fields are null until inject fills them, so this must come before the
        // addScrollingListener calls.
        ButterKnife.inject(this, layout);

        wheelViewProvince.addScrollingListener(this);
        wheelViewCity.addScrollingListener(this);
        wheelViewDistrict.addScrollingListener(this);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    final void onRootClick(View view) {
        dismissPopup();
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (!scrollListening) {
            return;
        }
        // Wheels are matched by view id. The district wheel has no level below it, and the street
        // wheel has no scroll listener.
        switch (wheel.getId()) {
            case R.id.wheel_view_province:
                // Passing 0 selects the first city; districts then load for cities[0]. For
                // example, stopping on province item 2 loads the cities of provinces[2] and the
                // districts of its first city.
                loadCities(provinces[wheel.getCurrentItem()].id, 0);
                // A province without cities replaces the city adapter just set with the blank one
                // and blanks districts too.
                if (CommonUtils.isEmptyArray(cities)) {
                    wheelViewCity.setViewAdapter(emptyAdapter);
                    wheelViewDistrict.setViewAdapter(emptyAdapter);
                } else {
                    loadDistricts(cities[0].id, 0);
                }
                break;
            case R.id.wheel_view_city:
                // The current item indexes cities because the city wheel's adapter was built from
                // this array.
                loadDistricts(cities[wheel.getCurrentItem()].id, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Selects the item whose id equals areaId; ids of 0 or less pick item 0. For ids {11, 12, 13}
     * and areaId 13, item 2 is selected. With no match, the wheel keeps its position.
     */
    private void selectItem(WheelView wheelView, Area[] areas, long areaId) {
        if (areaId > 0) {
            for (int i = 0; i < areas.length; i++) {
                if (areas[i].id == areaId) {
                    wheelView.setCurrentItem(i);
                    break;
                }
            }
        } else {
            wheelView.setCurrentItem(0);
        }
    }

    private void selectProvince(long provinceId) {
        selectItem(wheelViewProvince, provinces, provinceId);
    }

    private void loadCities(long provinceId, long cityId) {
        // A non-positive id falls back to the first province, matching item 0 chosen by selectItem
        // for that id.
        if (provinceId <= 0) {
            provinceId = provinces[0].id;
        }

        cities = AreaManager.getInstance().getCities(provinceId);
        wheelViewCity.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), cities));
        selectItem(wheelViewCity, cities, cityId);
    }

    private void loadDistricts(long cityId, long districtId) {
        if (cityId <= 0) {
            // Falls back to the first city, so cities must be loaded. A province without cities
            // gets the blank district wheel.
            if (CommonUtils.isEmptyArray(cities)) {
                wheelViewDistrict.setViewAdapter(emptyAdapter);
                return;
            }
            cityId = cities[0].id;
        }

        districts = AreaManager.getInstance().getDistricts(cityId);
        wheelViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), districts));
        selectItem(wheelViewDistrict, districts, districtId);
    }

    private void loadStreets(long districtId, long streetId) {
        // A non-positive district id leaves the street wheel and the streets array as they were.
        if (districtId > 0) {
            streets = AreaManager.getInstance().getStreets(districtId);
            if (!CommonUtils.isEmptyArray(streets)) {
                wheelViewStreet.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), streets));
                selectItem(wheelViewStreet, streets, streetId);
            } else {
                wheelViewStreet.setViewAdapter(emptyAdapter);
            }
        }
    }

    @OnClick(R.id.btn_ok)
    void onConfirmClick() {
        // The popup closes before the listener check, so it closes even when nothing is reported.
        dismissPopup();

        if (chooseListener != null) {
            // The visible layout shows which show method opened the popup.
            if (layoutDistrict.getVisibility() == View.VISIBLE) {
                // If any level is empty, no callback is made.
                if (!CommonUtils.isEmptyArray(provinces) && !CommonUtils.isEmptyArray(cities) && !CommonUtils.isEmptyArray(districts)) {
                    chooseListener.onDistrictChosen(provinces[wheelViewProvince.getCurrentItem()], cities[wheelViewCity.getCurrentItem()], districts[wheelViewDistrict.getCurrentItem()]);
                }
            } else {
                if (!CommonUtils.isEmptyArray(streets)) {
                    chooseListener.onStreetChosen(streets[wheelViewStreet.getCurrentItem()]);
                }
            }
        }
    }

    /**
     * onDistrictChosen answers showSelector; onStreetChosen answers showStreetSelector.
     */
    public interface OnChooseArea {
        void onDistrictChosen(Area province, Area city, Area district);
        void onStreetChosen(Area street);
    }

    @Override
    protected void initViews(View rootView) {

    }
}
