/*
 * Holds the title TextView of one menu row; bind sets the text and tags the row view with its
 * position for MenuAdapter's click listener.
 */
package cn.minolia.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.minolia.widget.titlebar.R;

public class MenuHolder extends RecyclerView.ViewHolder {
    private TextView title;

    public MenuHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_menu);
    }

    public void bind(String title, int position) {
        this.title.setText(title);
        itemView.setTag(position);
    }
}
