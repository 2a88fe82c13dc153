/*
 * Opens a text entry screen set up entirely by intent extras (title, default text, length cap,
 * line settings, phone-number mode and whether empty input is allowed) and returns the typed text.
 * The title bar's right button validates the text. If it passes, the activity finishes with
 * RESULT_OK and a "text" extra. Pressing back finishes without setting a result.
 */
package me.belvevik.beauty.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.minolia.widget.TitleBar;

import me.belvevik.beauty.base.R;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.PhoneNumberUtils;

public class InputActivity extends BaseActivity {

    private EditText editText;
    private boolean mobileOnly;
    private boolean canEmpty;

    public static Intent createIntent(Context context, String title, String defaultText, int maxLength, boolean canEmpty) {
        // Fixes single line, one line and no phone-number mode.
        return createIntent(context, title, defaultText, maxLength, true, 1, false, canEmpty);
    }

    private static Intent createIntent(Context context, String title, String defaultText, int maxLength, boolean singleLine, int lines, boolean numberOnly, boolean canEmpty) {
        Intent intent = new Intent(context, InputActivity.class);
        // An empty title or default text is left out, so the receiving side reads it as null.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(defaultText)) {
            intent.putExtra("text", defaultText);
        }
        intent.putExtra("length", maxLength);
        intent.putExtra("bool", singleLine);
        intent.putExtra("int", lines);
        if (numberOnly) {
            // Only the presence of a non-empty "mobile" value matters to initViews, not its
            // content.
            intent.putExtra("mobile", "13");
        }
        intent.putExtra("can_empty", canEmpty);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_input;
    }

    @Override
    protected void initViews() {

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        editText = (EditText) findViewById(R.id.et);

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });

        titleBar.setTitle(getIntent().getStringExtra("title"));
        String defText = getIntent().getStringExtra("text");

        int maxLength = getIntent().getIntExtra("length", 0);
        if (maxLength > 0) {
            // The cap is raised to the default text's length so the filter never cuts that text.
            // For example, a limit of 10 with a 14-character default gives 14. A length of 0 or
            // less sets no filter.
            int realLen = Math.max(maxLength, TextUtils.isEmpty(defText) ? 0 : defText.length());
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(realLen)});
        }

        mobileOnly = !TextUtils.isEmpty(getIntent().getStringExtra("mobile"));
        if (mobileOnly) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        editText.setSingleLine(getIntent().getBooleanExtra("bool", true));
        editText.setLines(getIntent().getIntExtra("int", 1));
        // A missing extra means empty input is allowed.
        canEmpty = getIntent().getBooleanExtra("can_empty", true);

        if (!TextUtils.isEmpty(defText)) {
            editText.setText(defText);
            // Puts the cursor after the default text.
            editText.setSelection(defText.length());
        }

    }

    private void onRightClick(View v) {
        submitText();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoftInput();
    }

    private void submitText() {

        String text = editText.getText().toString();

        // The phone check runs first and already rejects empty text, so an empty number shows only
        // the phone-number message. Each failed check shows a toast and leaves the screen open.
        if (mobileOnly && !checkPhoneNumber(text)) {
            return;
        }

        if (!canEmpty && !checkNotEmpty(text)) {
            return;
        }

        hideSoftInput();
        Intent intent = new Intent();
        intent.putExtra("text", text);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private boolean checkNotEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            CommonUtils.showToastResId(this, R.string.error_input_empty);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Separates the empty case from the invalid one so the user sees a matching message.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            CommonUtils.showToastResId(this, R.string.error_phone_number_empty);
            return false;
        }
        if (!PhoneNumberUtils.isValidPhoneNumber(phoneNumber)) {
            CommonUtils.showToastResId(this, R.string.error_phone_number_invalid);
            return false;
        }
        return true;
    }
}
