/*
 * A counter control whose reduce and increase buttons step num by one, kept within minNum and
 * maxNum, show it in tvNum and report it to onChange. Button clicks go through updateNum, which
 * sets the field and text first and then calls the listener. setNum only writes the field and
 * text, so changes made with it never reach onChange.
 */
package me.belvevik.beauty.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import me.belvevik.beauty.customer.R;

public class NumSelector extends LinearLayout {

    @InjectView(R.id.tv_num)
    TextView tvNum;

    public int minNum = 1;
    public int maxNum = 99;

    public int num = 1;

    public NumSelector(Context context) {
        this(context, null);
    }

    public NumSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this, so inject binds tvNum and the click
        // handlers on this view. Example: with num 1 and minNum 1, reduce leaves num at 1 and
        // fires no callback.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_num_selector, this, true);
        ButterKnife.inject(view);
        setBackgroundResource(R.drawable.bg_num);
    }

    @OnClick(R.id.btn_reduce)
    void reduce() {
        if (num > minNum) {
            updateNum(--num);
        }
    }

    @OnClick(R.id.btn_increase)
    void increase() {
        if (num < maxNum) {
            updateNum(++num);
        }
    }

    private void updateNum(int num) {
        setNum(num);
        if (onChange != null) {
            onChange.onNumChanged(num);
        }
    }

    public void setNum(int num) {
        this.num = num;
        tvNum.setText(String.valueOf(num));
    }

    public OnChange onChange;

    public interface OnChange {

        void onNumChanged(int num);
    }

}
