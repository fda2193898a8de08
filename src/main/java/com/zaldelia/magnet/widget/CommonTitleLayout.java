/*
 * Title bar view configured from XML attributes: a left back button, a centered title, and a right
 * area that shows either an image button or a text label. The constructor reads the attributes
 * into fields, then initView inflates the layout and applies them, so the fields must be set
 * before initView runs. The left button finishes the hosting Activity, and clicks on the right
 * area go to an optional OnRightClickListener.
 */
package com.zaldelia.magnet.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldelia.magnet.R;

public class CommonTitleLayout extends FrameLayout {

    private ImageButton btnLeft;
    private TextView tvCenter;
    private ImageButton btnRight;
    private TextView tvRight;
    private FrameLayout flRight;
    private boolean isShowLeft = true;
    private boolean isShowRight = true;
    private boolean isShowRightBtn = false;
    /**
     * -1 marks that no right_image attribute was given.
     */
    private int resRight;
    private String titleStr;
    private String textRightStr;
    private OnRightClickListener mRightListener;

    public void setRightClickListener(OnRightClickListener listener) {
        mRightListener = listener;
    }

    public CommonTitleLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read and the TypedArray is recycled before initView, because initView
        // relies on these fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleLayout);
        titleStr = typedArray.getString(R.styleable.CommonTitleLayout_title_text);
        textRightStr = typedArray.getString(R.styleable.CommonTitleLayout_right_text);
        resRight = typedArray.getResourceId(R.styleable.CommonTitleLayout_right_image, -1);
        isShowLeft = typedArray.getBoolean(R.styleable.CommonTitleLayout_show_left, true);
        isShowRight = typedArray.getBoolean(R.styleable.CommonTitleLayout_show_right, true);
        isShowRightBtn = typedArray.getBoolean(R.styleable.CommonTitleLayout_show_right_btn, false);
        typedArray.recycle();
        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with this as root attaches the children, so the findViewById calls below
        // search inside this view.
        LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);
        btnLeft = findViewById(R.id.btn_left);
        tvCenter = findViewById(R.id.tv_center);
        flRight = findViewById(R.id.fl_right);
        btnRight = findViewById(R.id.btn_right);
        tvRight = findViewById(R.id.tv_right);


        tvCenter.setText(titleStr);
        // Only the image or the text is set, while show_right_btn separately decides which one is
        // visible. For example, right_image with show_right_btn false shows the text view with no
        // text.
        if (resRight != -1) {
            btnRight.setImageResource(resRight);
        } else {
            tvRight.setText(textRightStr);
        }

        if (isShowLeft) {
            btnLeft.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the rest of the bar does not
            // shift.
            btnLeft.setVisibility(View.INVISIBLE);
        }

        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when the view's context is not an Activity, such as a wrapped
                // context.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        if (isShowRight) {
            flRight.setVisibility(View.VISIBLE);
            if (isShowRightBtn) {
                btnRight.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
            } else {
                btnRight.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
            }
        } else {
            flRight.setVisibility(View.INVISIBLE);
        }
        // The click target is the whole right frame rather than the button, and the listener is
        // read at click time, so it can be set after construction.
        flRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRightListener != null) {
                    mRightListener.onRightClick();
                }
            }
        });


    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (tvCenter != null) {
            tvCenter.setText(title);
        }
    }

    public void setRightTextColor(@ColorRes int rightTextColor) {
        // Expects a color resource id, which is resolved through ContextCompat, not a raw color
        // value.
        tvRight.setTextColor(ContextCompat.getColor(getContext(), rightTextColor));
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
