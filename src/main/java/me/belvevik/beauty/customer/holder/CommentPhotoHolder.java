/*
 * Shows one photo cell of a comment: the image for a non-null path, or the add-photo button for a
 * null item.
 */
package me.belvevik.beauty.customer.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import cn.minolia.widget.richrecyclerview.BaseViewHolder;

import me.belvevik.beauty.common.tool.FileUtils;
import me.belvevik.beauty.common.tool.ImageHelper;
import me.belvevik.beauty.customer.R;

public class CommentPhotoHolder extends BaseViewHolder<String> {
    @InjectView(R.id.iv)
    ImageView iv;


    public CommentPhotoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(String item) {
        // A null item marks the slot used to add a new photo.
        if (item != null) {
            //显示已上传图片
            String url = item;
            // Local file URIs load unchanged; any other url gets the suffix appended, so "a.jpg"
            // becomes "a.jpg@w128".
            if (!FileUtils.isFileUri(url)) {
                url = url + "@w128";
            }
            ImageHelper.getInstance().displayImage(url, iv);
        } else {
            //show add button
            iv.setImageResource(R.drawable.btn_add_photo);
        }
    }
}
