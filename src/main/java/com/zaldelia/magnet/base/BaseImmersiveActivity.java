/*
 * Adds an optional common title bar to the base activity, passing its right-button clicks to an
 * overridable hook, and lays the content out behind a transparent status bar on Android 5.0 and
 * later. The title bar is looked up only after the parent's onCreate has run every subclass setup
 * hook.
 */
package com.zaldelia.magnet.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaldelia.magnet.R;
import com.zaldelia.magnet.widget.CommonTitleLayout;

public abstract class BaseImmersiveActivity extends BaseActivity {
    protected CommonTitleLayout commonTitleLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so initView, initData and initEvents still see this field
        // as null.
        commonTitleLayout= findViewById(R.id.common_title_layout);
        if(commonTitleLayout!=null){
            commonTitleLayout.setRightClickListener(new CommonTitleLayout.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    BaseImmersiveActivity.this.onRightClick();
                }
            });
        }
        setImmersiveStatusBar();
    }

    /**
     * Does nothing by default; override to handle the title bar's right button.
     */
    protected void onRightClick(){

    }

    private void setImmersiveStatusBar() {
        View decorView = getWindow().getDecorView();
        //lay the content out behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //set status bar color to transparent
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


}
