/*
 * Shows the app's version name, as returned by CommonUtils.getVersionName for this activity, in
 * the tv_version text view of the activity_about layout.
 */
package me.belvevik.beauty.customer.ui.me;

import android.widget.TextView;

import butterknife.InjectView;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.R;

public class AboutActivity extends BaseActivity{

    @InjectView(R.id.tv_version) TextView tvVersion;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        tvVersion.setText(CommonUtils.getVersionName(this));
    }
}
