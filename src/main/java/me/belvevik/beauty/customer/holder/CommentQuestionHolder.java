/*
 * Shows one question's text and reports taps on it. Clicks reach choose through the view injector,
 * which forwards the holder's current data and position to itemClickListener, passing null as the
 * view.
 */
package me.belvevik.beauty.customer.holder;

import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.widget.richrecyclerview.BaseRecyclerAdapter;
import cn.minolia.widget.richrecyclerview.BaseViewHolder;

import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.model.object.SimpleObject;

public class CommentQuestionHolder extends BaseViewHolder<SimpleObject> {

    @InjectView(R.id.tv_question)
    TextView tvQuestion;

    public BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    protected CommentQuestionHolder() {
        super(null);
    }

    @Override
    public void bindData(SimpleObject item) {
        tvQuestion.setText(item.content);
    }

    @OnClick(R.id.tv_question)
    void choose() {
        // With no listener set, a tap does nothing.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(null, data, position);
        }
    }

}
