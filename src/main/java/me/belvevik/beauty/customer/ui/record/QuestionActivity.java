/*
 * Hosts a questionnaire web page whose URL and module arrive as a serialized OpenUrl extra.
 * JavaScript calls from the page go through MyJs, which runs off the main thread and so only sets
 * testingId or posts a code to handler; handler then shows the more menu or closes the page. The
 * menu opens the test image comparison or, after confirmation, restarts the questionnaire in a new
 * instance. Back asks for confirmation when the page is in the complete-questionnaire module.
 */
package me.belvevik.beauty.customer.ui.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.minolia.widget.MenuAdapter;
import cn.minolia.widget.TitleBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.event.CommonEvent;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.object.SimpleObject;
import me.belvevik.beauty.model.object.js.OpenUrl;
import me.belvevik.beauty.model.remote.ApiManager;

public class QuestionActivity extends BaseActivity {
    private TitleBar titleBar;
    private OpenUrl openUrl;
    /**
     * Stays 0 until the page reports an id through getTestingId; the menu that uses it only
     * appears after that.
     */
    private long testingId = 0;

    /**
     * Callers build the launch intent here so the extra key matches the one initViews reads.
     */
    public static Intent createIntent(Context context, OpenUrl openUrl) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("object", openUrl);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        setPageName("QuestionActivity");
        openUrl = (OpenUrl) getIntent().getSerializableExtra("object");

        CustomerWebFragment fragment =
                (CustomerWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        // The title bar belongs to the web fragment in the layout, so the activity borrows it; the
        // left button routes to onBackPressed so the drop confirmation also applies there.
        titleBar = fragment.titleBar;
        titleBar.setLeftVisible(true);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });

        fragment.loadWithInterface(openUrl.url, new MyJs(fragment));
    }

    private void onLeftClick(View v) {
        onBackPressed();
    }

    private String[] getMenuItems() {
        return new String[]{
                getString(R.string.view_test_image),
                getString(R.string.reanswer_question)
        };
    }

    private void onMenuItemSelected(int item) {
        // Positions follow getMenuItems: 0 is view test image, 1 is re-answer.
        switch (item) {
            case 0:
                viewTestImage();
                break;
            case 1:
                confirmReanswer();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only an unfinished questionnaire asks before leaving; a null openUrl or any other module
        // goes straight back.
        if (openUrl != null && OpenUrl.MODULE_COMPLETE_QUES.equals(openUrl.module)) {
            showAlert(R.string.title_confirm, R.string.confirm_drop_question, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onDropConfirmed(dialog, which);
                }
            });
        } else {
            handleBack();
        }
    }

    final void onDropConfirmed(DialogInterface dialog, int which) {
        handleBack();
    }

    final void showMoreMenu() {
        titleBar.setRightVisible(true);
        titleBar.setRightImage(R.drawable.ic_more_normal);
        titleBar.setMenu(getMenuItems(), new MenuAdapter.OnMenuItemClick() {
            @Override
            public void onItemClick(int position) {
                onMenuItemSelected(position);
            }
        });
    }

    private void viewTestImage() {
        startActivity(TestImageCompareActivity.createIntent(this, testingId));
    }

    private void onReanswerConfirmed(DialogInterface dialog, int which) {
        goToCompleteQuestion();
    }

    private void confirmReanswer() {
        showAlert(R.string.title_confirm, R.string.confirm_reanswer_question, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onReanswerConfirmed(dialog, which);
            }
        });
    }

    private void goToCompleteQuestion() {
        OpenUrl openUrl = new OpenUrl();
        openUrl.module = OpenUrl.MODULE_COMPLETE_QUES;
        openUrl.url = ApiManager.buildTestingQuestionUrl(testingId);
        startActivity(QuestionActivity.createIntent(this, openUrl));
        // finish closes this instance so the restarted questionnaire replaces it instead of
        // stacking on top.
        finish();
    }

    private class MyJs extends JsInterface {

        public MyJs(CustomerWebFragment fragment) {
            super(fragment);
        }

        @Override
        @JavascriptInterface
        public void openUrl(String json) {
            LogUtils.debug("jdoe", "openUrl " + json);
            try {
                // The parsed object is local and shadows the activity's openUrl field; only
                // MODULE_LATEST is intercepted, every other module falls through to JsInterface's
                // handling with the same JSON.
                OpenUrl openUrl = new Gson().fromJson(json, OpenUrl.class);
                if (OpenUrl.MODULE_LATEST.equals(openUrl.module)) {
                    // Bridge calls arrive off the main thread, so closing the activity is posted
                    // to handler.
                    handler.sendEmptyMessage(2);
                } else {
                    super.openUrl(json);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getTestingId(String json) {
            LogUtils.debug("jdoe", "getTestingId " + json);
            try {
                SimpleObject simpleObject = new Gson().fromJson(json, SimpleObject.class);
                // Checks the activity's openUrl field, not the parsed JSON: the id is kept only
                // when this page was opened in the check-questionnaire module, so a page opened to
                // complete questions ignores the call.
                if (OpenUrl.MODULE_CHECK_QUES.equals(openUrl.module)) {
                    testingId = simpleObject.id;
                    handler.sendEmptyMessage(1);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    // 1: show the menu once the testing id is known, 2: leave for the latest page
    private Handler handler = new Handler() {
        // Created as a field on the main thread, so handleMessage runs there and can change the
        // title bar and finish the activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showMoreMenu();
                    break;
                case 2:
                    EventBus.getDefault().post(new CommonEvent(2));
                    finish();
                    break;
            }
        }
    };
}
