/*
 * Holds one menu row. The text view is looked up once in the constructor, and bind writes the
 * label and stores the index as the row's tag for MenuAdapter's click listener.
 */
package me.belvevik.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import me.belvevik.widget.titlebar.R;

public class MenuHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public MenuHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.tv_menu);
    }

    public void bind(String name, int position) {
        textView.setText(name);
        itemView.setTag(position);
    }
}
