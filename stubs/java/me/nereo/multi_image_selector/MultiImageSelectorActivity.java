// Stand-in for the multi-image-selector library's MultiImageSelectorActivity: a small image picker
// over the device's Pictures and DCIM folders (and the app's own Pictures folder, where camera
// shots are kept), newest first, in a grid built in code. Extras read: "show_camera" (a camera tile
// first), "select_count_mode" (0 single: a tap returns that image; 1 multi: taps toggle up to
// "max_select_count", Done returns them). The result is RESULT_OK with "select_result", an
// ArrayList<String> of file paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private boolean multi;
    private int maxCount;
    private int thumbSize;
    private Button btnDone;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
        // The real selector lists every image the MediaStore knows of, grouped into folders; this
        // stub only walks the public Pictures and DCIM folders two levels deep, skipping
        // dot-folders, plus the app's own Pictures folder, so images stored elsewhere never
        // appear.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), 0);
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        TextView title = new TextView(this);
        title.setText(images.isEmpty() ? "No pictures" : "Pictures");
        title.setPadding(24, 24, 24, 24);
        btnDone = new Button(this);
        btnDone.setVisibility(multi ? View.VISIBLE : View.GONE);
        btnDone.setOnClickListener(v -> finishWithResult());
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnDone);

        adapter = new GridAdapter();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void collect(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                if (depth > 0 && !name.startsWith(".")) {
                    collect(file, depth - 1);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                images.add(file);
            }
        }
    }

    private void onItemClick(int position) {
        if (showCamera && position == 0) {
            try {
                // The real selector passes EXTRA_OUTPUT so the camera writes a full-size photo to
                // a file; this stub passes none and keeps only the small bitmap the camera returns
                // in the "data" extra, which onActivityResult saves.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                // no camera app: the tile does nothing
            }
            return;
        }
        String path = images.get(position - (showCamera ? 1 : 0)).getAbsolutePath();
        if (!multi) {
            selected.add(path);
            finishWithResult();
            return;
        }
        // Once maxCount paths are selected, a tap on an unselected image is ignored silently,
        // whereas the real library tells the user with a toast; a tap on a selected image still
        // removes it.
        if (!selected.remove(path) && selected.size() < maxCount) {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        btnDone.setText(getString(android.R.string.ok) + " (" + selected.size() + "/" + maxCount + ")");
        btnDone.setEnabled(!selected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    /** A camera shot comes back as a small bitmap; it is kept in the app's Pictures folder and returned. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object bitmap = data.getExtras().get("data");
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!(bitmap instanceof Bitmap) || dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        if (!multi) {
            selected.clear();
        }
        if (selected.size() < maxCount) {
            selected.add(file.getAbsolutePath());
        }
        finishWithResult();
    }

    private Bitmap thumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= thumbSize && options.outHeight / (sample * 2) >= thumbSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(MultiImageSelectorActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize));
            ImageView image = new ImageView(MultiImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView mark = new TextView(MultiImageSelectorActivity.this);
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            File file = (File) getItem(position);
            if (file == null) {
                cell.setBackgroundColor(Color.GRAY);
                mark.setText("Camera");
            } else {
                // Each cell decodes its thumbnail here on the main thread, with no cache and no
                // reuse of convertView, whereas the real selector hands thumbnail loading to an
                // image-loading library.
                image.setImageBitmap(thumbnail(file));
                if (selected.contains(file.getAbsolutePath())) {
                    mark.setBackgroundColor(0x88000000);
                    mark.setText("\u2713");
                }
            }
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return cell;
        }
    }
}
