/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by any registry here): a plain
 * panel laid over the activity's content that shows the menu view while open. Only the members
 * the app calls; no touch gesture moves it, the menu opens and closes on toggle().
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;

    private View menu;
    private int mode = LEFT;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setMenu(View view) {
        removeAllViews();
        menu = view;
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset();
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The part of the content that stays uncovered beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        applyOffset();
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private void applyOffset() {
        if (menu != null) {
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            params.leftMargin = mode == LEFT ? 0 : behindOffset;
            params.rightMargin = mode == LEFT ? behindOffset : 0;
            menu.setLayoutParams(params);
        }
    }
}
