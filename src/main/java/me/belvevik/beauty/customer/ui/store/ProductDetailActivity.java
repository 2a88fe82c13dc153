/*
 * Shows a product web page with a native footer holding buy-now and add-to-cart buttons. The page
 * pushes product JSON through MyJs.getGoodsInfo, which stores productDetail and posts
 * updateActionStatus to set the buttons and reveal the footer. Button clicks act on productDetail
 * while goodsState is positive; otherwise they go through offerFreeExperience. That method shows a
 * tip the first time and opens the shops page on later clicks. The title bar cart badge starts
 * from OrderBiz and is refreshed by AddToShopCartEvent through the event bus.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.widget.TitleBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.event.AddToShopCartEvent;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.customer.ui.LoginActivity;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.remote.ApiManager;

public class ProductDetailActivity extends BaseActivity {

    /**
     * Only "url" is read here; the title comes from R.string.product_detail.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    private TitleBar titleBar;

    /**
     * Stays null until the page calls getGoodsInfo. The footer stays hidden until then, which
     * keeps the buttons that use this value out of reach.
     */
    private ProductDetailC productDetail;

    /**
     * These four fields are package-visible so the generated injector can assign them.
     */
    @InjectView(R.id.root)
    View root;
    @InjectView(R.id.footer)
    View footer;
    @InjectView(R.id.btn_shop_cart)
    Button btnShopCart;
    @InjectView(R.id.btn_action)
    Button btnAction;

    private PopupWindow tipWindow;

    /**
     * When positive, the buy and cart buttons act on productDetail. Otherwise clicks go to
     * offerFreeExperience. initViews sets it to 1.
     */
    private int goodsState = -1;
    /**
     * Decides which branch offerFreeExperience takes: the tip before it is set, the shops page
     * after.
     */
    private boolean tipShown = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        setPageName("ProductDetailActivity");
        CustomerWebFragment webFragment = (CustomerWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        webFragment.setUpdateTitle(false);
        titleBar = webFragment.titleBar;
        titleBar.setTitle(R.string.product_detail);
        titleBar.setLeftVisible(true);
        titleBar.setRightImage(R.drawable.ic_cart);
        titleBar.setOnRightClickListener(this::onCartClick);
        // Seeds the badge with the current count; onEvent updates it later.
        titleBar.setRightCount(OrderBiz.getShopCartCount());
        webFragment.loadWithInterface(getIntent().getStringExtra("url"), new MyJs(webFragment));
        // Hidden until updateActionStatus has product data to show.
        footer.setVisibility(View.GONE);
        goodsState = 1;
    }

    final void onCartClick(View v) {
        OrderBiz.openShopCart(this);
    }

    @OnClick(R.id.btn_action)
    void onAction() {
        // buy now
        if (goodsState > 0) {
            Intent intent;
            // When isLoggedIn() returns false, the user goes to LoginActivity instead of the order
            // screen.
            if (App.getInstance().isLoggedIn()) {
                // product order activity
                intent = ProductOrderActivity.newIntentWithProduct(this, productDetail);
            } else {
                // login
                intent = new Intent(this, LoginActivity.class);
            }
            startActivity(intent);
        } else {
            offerFreeExperience();
        }
    }

    @OnClick(R.id.btn_shop_cart)
    void onShopCart() {
        // shopcart
        if (goodsState > 0) {
            OrderBiz.addToShopCart(productDetail);
        } else {
            offerFreeExperience();
        }
    }

    private void offerFreeExperience() {
        // On the first call this changes the label to experience_free and shows the tip; every
        // later call opens the shops list.
        if (tipShown) {
            startActivity(CustomerWebActivity.createIntent(this, "shopsFragment", null, ApiManager.buildWebUrl("/shops")));
        } else {
            btnAction.setText(R.string.experience_free);
            tipShown = true;
            showTip(btnAction);
        }
    }

    private void updateActionStatus() {
        // For example, a stock of 3 shows buy_now enabled, while a stock of 0 shows sell_out and
        // disables the button.
        if (productDetail.stock > 0) {
            btnAction.setText(R.string.buy_now);
            btnAction.setEnabled(true);
        } else {
            btnAction.setText(R.string.sell_out);
            btnAction.setEnabled(false);
        }
        // The cart button copies the buy button's state, so sold-out items cannot be added either.
        btnShopCart.setEnabled(btnAction.isEnabled());
        footer.setVisibility(View.VISIBLE);
    }

    public void showTip(View v) {
        if (tipWindow == null)
            createTipWindow();
        // Offsetting by the footer's height places the popup just above the footer instead of
        // covering it.
        int extraMargin = footer.getMeasuredHeight();
        tipWindow.showAtLocation(root, Gravity.BOTTOM, 0, extraMargin);
    }

    private void dismissTip() {
        if (tipWindow != null)
            tipWindow.dismiss();
    }

    private void createTipWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_tip_window, null);
        contentView.setOnClickListener(this::onTipClick);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this::onTipCloseClick);
        // The focusable flag together with outside touch and a non-null background drawable lets a
        // tap outside the popup dismiss it.
        tipWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        tipWindow.setTouchable(true);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void onTipClick(View v) {
        dismissTip();
    }

    private void onTipCloseClick(View v) {
        dismissTip();
    }

    public void onEvent(AddToShopCartEvent event) {
        if (event != null) {
            // The event's quantity replaces the badge count rather than adding to it.
            titleBar.setRightCount(event.quantity);
        }
    }

    class MyJs extends JsInterface {
        public MyJs(CustomerWebFragment fragment) {
            super(fragment);
        }

        @JavascriptInterface
        public void getGoodsInfo(String params) {
            LogUtils.debug("devlog", "getGoodsInfo " + params);
            Gson gson = new Gson();
            try {
                // If parsing throws, the previous productDetail stays in place and the buttons are
                // not refreshed.
                productDetail = gson.fromJson(params, ProductDetailC.class);
                // JavascriptInterface methods run off the main thread, so the button update is
                // posted to the UI thread.
                if (goodsState > 0)
                    btnAction.post(ProductDetailActivity.this::updateActionStatus);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
