/*
 * Screen that shows the city choice layout. Tapping the location row only closes the activity, and
 * initViews sets nothing up beyond the layout.
 */
package me.belvevik.beauty.customer.ui.hair;

import butterknife.OnClick;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.R;

public class ChooseCityActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void initViews() {

    }

    @OnClick(R.id.layout_location_city) void onChoose() {
        finish();
    }
}
