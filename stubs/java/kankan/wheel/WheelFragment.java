// Stand-in for the wheel helper's WheelFragment: a headless Fragment the activity adds once; each
// showItems opens a bottom dialog with a WheelView on the given item, and OK hands the item under
// the wheel to the OnChoose listener (Cancel hands nothing).
package kankan.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelFragment extends Fragment {

    public interface OnChoose {
        void onChoose(WheelItem item);
    }

    private OnChoose onChoose;
    private Dialog dialog;

    public void setOnChoose(OnChoose onChoose) {
        this.onChoose = onChoose;
    }

    public void showItems(final WheelItem[] items, String selectedValue) {
        Context context = getActivity();
        if (context == null || items == null || items.length == 0) {
            return;
        }
        final WheelView wheelView = new WheelView(context);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, items));
        for (int i = 0; i < items.length; i++) {
            if (items[i].value.equals(selectedValue)) {
                wheelView.setCurrentItem(i);
            }
        }
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog shown = new Dialog(context);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(content);
        Window window = shown.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> shown.dismiss());
        ok.setOnClickListener(v -> {
            shown.dismiss();
            if (onChoose != null) {
                onChoose.onChoose(items[wheelView.getCurrentItem()]);
            }
        });
        dismissDialog();
        dialog = shown;
        shown.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
