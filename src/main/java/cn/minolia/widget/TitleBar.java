/*
 * Builds a title bar from an inflated layout and routes taps on its left, close, right and center
 * areas through one shared listener, which tells them apart by comparing the tapped view with
 * stored references. Every side starts hidden, and each setter that puts text or an image on a
 * side also makes that side visible. A title double tap is timed inside the shared listener. The
 * center only takes part once setOnTitleDoubleClick registers it. setMenu replaces the right
 * listener with one that drops a popup list below the right button.
 */
package cn.minolia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.minolia.widget.titlebar.R;

/**
 * Title bar: a left button (back by default), the title or a custom view in the center, a close
 * button and a right button with a count badge. A layout may set app:title, app:rightText and
 * app:backVisible. Setting a text or image on a side shows that side.
 */
public class TitleBar extends FrameLayout {
    /**
     * The clickable left container; tvLeft inside it carries the text and the image.
     */
    private View layoutLeft;
    private TextView tvLeft;
    private ViewGroup layoutCenter;
    private TextView tvTitle;
    /**
     * The close button; it is hidden with GONE rather than INVISIBLE, so it takes no room when
     * off.
     */
    private View layoutRightSub;
    private View layoutRight;
    private TextView tvRight;
    private TextView tvRightCount;

    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;
    private OnTitleDoubleClick titleDoubleClick;
    /**
     * Uptime in milliseconds of the last single center tap; 0 means no first tap is pending.
     */
    private long lastTitleClickTime;
    /**
     * Created by setMenu and null until then.
     */
    private PopupWindow menuWindow;

    /**
     * Called when the title is tapped twice within the double-tap time.
     */
    public interface OnTitleDoubleClick {
        void onTitleDoubleClick();
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching with this as root adds the layout's views as children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        layoutLeft = findViewById(R.id.layout_left);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        layoutCenter = (ViewGroup) findViewById(R.id.layout_center);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layoutRightSub = findViewById(R.id.layout_right_sub);
        layoutRight = findViewById(R.id.layout_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRightCount = (TextView) findViewById(R.id.tv_right_count);

        tvLeft.setText(R.string.back);
        ((TextView) findViewById(R.id.tv_right_sub)).setText(R.string.close);
        // All three share clickListener, which compares the view it gets against these fields.
        layoutLeft.setOnClickListener(clickListener);
        layoutRightSub.setOnClickListener(clickListener);
        layoutRight.setOnClickListener(clickListener);
        // INVISIBLE, unlike the GONE below, keeps the space the view takes in the layout.
        layoutLeft.setVisibility(INVISIBLE);
        layoutRightSub.setVisibility(GONE);
        layoutRight.setVisibility(INVISIBLE);

        // attrs is null when the one-argument constructor is used, so no layout attributes apply.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            String title = a.getString(R.styleable.TitleBar_title);
            if (title != null) {
                setTitle(title);
            }
            String rightText = a.getString(R.styleable.TitleBar_rightText);
            if (rightText != null) {
                setRightText(rightText);
            }
            // Without the attribute the left button stays hidden.
            setBackVisible(a.getBoolean(R.styleable.TitleBar_backVisible, false));
            // Returns the TypedArray for reuse; it must not be read after this.
            a.recycle();
        }
    }

    /**
     * Left: the listener if one is set, otherwise back in the hosting activity. Close finishes the
     * activity. Right: the listener.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looked up on each click; it may be null when the context chain holds no activity.
            Activity activity = getActivity();
            if (v == layoutLeft) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                } else if (activity != null) {
                    // With no left listener the button acts as back; once a listener is set, it
                    // replaces this completely.
                    activity.onBackPressed();
                }
            } else if (v == layoutRightSub) {
                if (activity != null) {
                    activity.finish();
                }
            } else if (v == layoutRight) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            } else if (v == layoutCenter) {
                long now = SystemClock.uptimeMillis();
                // Example with a 300 ms timeout: taps at 1000 and 1200 fire the callback, while
                // taps at 1000 and 1400 only restart the window at 1400. Resetting to 0 makes a
                // third quick tap start a new pair instead of firing again.
                if (lastTitleClickTime > 0 && now - lastTitleClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    lastTitleClickTime = 0;
                    if (titleDoubleClick != null) {
                        titleDoubleClick.onTitleDoubleClick();
                    }
                } else {
                    lastTitleClickTime = now;
                }
            }
        }
    };

    private Activity getActivity() {
        Context context = getContext();
        // A context can be a ContextWrapper around the activity, so the loop unwraps base contexts
        // until it reaches an Activity or something that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Null for a non-activity context; the click handler then skips back and finish.
        return null;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Shows the view in the center in place of the title.
     */
    public void setCustomView(View view) {
        // Only the title is hidden. Calling this again adds another view to the center next to the
        // earlier ones.
        tvTitle.setVisibility(GONE);
        layoutCenter.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLeftVisible(boolean visible) {
        layoutLeft.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightVisible(boolean visible) {
        layoutRight.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The left button is the back button unless a left listener is set.
     */
    public void setBackVisible(boolean visible) {
        setLeftVisible(visible);
    }

    /**
     * Same as setBackVisible; it changes visibility only, not the click handling.
     */
    public void setBackEnabled(boolean enabled) {
        setBackVisible(enabled);
    }

    public void setCloseVisible(boolean visible) {
        layoutRightSub.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 0 removes the image.
     */
    public void setLeftImage(int resId) {
        // The image is set as the drawable to the left of tvLeft's text.
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        setLeftVisible(true);
    }

    public void setLeftText(int resId) {
        tvLeft.setText(resId);
        setLeftVisible(true);
    }

    public void setRightImage(int resId) {
        tvRight.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        setRightVisible(true);
    }

    public void setRightText(int resId) {
        setRightText(getContext().getString(resId));
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        setRightVisible(true);
    }

    /**
     * The badge on the right button; 0 or less hides it.
     */
    public void setRightCount(int count) {
        // Example: 3 shows "3"; 0 or -1 still sets the text but hides the badge.
        tvRightCount.setText(String.valueOf(count));
        tvRightCount.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setOnRightClickListener(OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setOnTitleDoubleClick(OnTitleDoubleClick listener) {
        this.titleDoubleClick = listener;
        // The center becomes clickable only here, so without this call taps on the title are never
        // timed. With a null listener, taps are still timed but nothing fires.
        layoutCenter.setOnClickListener(clickListener);
    }

    /**
     * The right button then opens a popup menu of the items; choosing one closes the menu and
     * reports its index.
     */
    public void setMenu(String[] items, final MenuAdapter.OnMenuItemClick listener) {
        // Inflated without a parent because the popup, not this view, hosts it.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.menu, null);
        RecyclerView rvMenu = (RecyclerView) content.findViewById(R.id.rv_menu);
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        MenuAdapter adapter = new MenuAdapter();
        adapter.setItems(items);
        adapter.setOnMenuItemClick(new MenuAdapter.OnMenuItemClick() {
            @Override
            public void onItemClick(int position) {
                // The popup closes before the caller's listener runs.
                menuWindow.dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        rvMenu.setAdapter(adapter);

        // The last argument makes the popup focusable, so it takes touches and key events while
        // open.
        menuWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuWindow.setOutsideTouchable(true);
        // This replaces any earlier right listener. A later setOnRightClickListener would replace
        // the menu opening in turn.
        setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu drops down anchored under the right button's container.
                menuWindow.showAsDropDown(layoutRight);
            }
        });
    }
}
