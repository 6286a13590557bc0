/*
 * Header for the home or category lists, built from two ViewPagers. init picks a layout by
 * ListType, sizes the two containers with Utils from fixed ratios, and binds each pager to a
 * MasterPagerAdapter backed by a list of Objects. updateManset and updateUstManset refill those
 * same lists in place, notify the adapters, rebuild the page indicators and go back to the first
 * page. Listeners keep the indicators in step with the pages and switch off Main's swipe refresher
 * while a pager is moving.
 */
package com.daltetor.rotahaber.android.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Adapter.MasterPagerAdapter;
import com.daltetor.rotahaber.android.Animations.ZoomOutPageTransformer;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeHeaderView extends LinearLayout {

    // Array List For Normal Manset
    public ArrayList<Object> mansets;
    // Array List For Ust Manset
    public ArrayList<Object> ustMansets;

    /**
     * Each adapter holds the list created in initAdapter. The update methods change that list's
     * contents rather than replacing it, then notify the adapter.
     */
    private MasterPagerAdapter mansetAdapter;
    private MasterPagerAdapter ustMansetAdapter;

    // Pager fragment normal manset
    public ViewPager pager_manset;
    private mTextView oneCikan;

    // Pager fragment ust manset
    public ViewPager pager_ust_manset;
    public PageIndicator page_indicator_ust_manset;
    public PageIndicator page_indicator_manset;

    private RelativeLayout manset_container;
    private RelativeLayout ust_manset_container;

    /**
     * These are the size ratios passed to Utils.getLinearLayoutForManset for the two containers.
     * For MANSET_CATEGORY, init() overwrites mansetRatio with ustMansetRatio (0.52).
     */
    public float mansetRatio = 0.3617021F;
    /**
     * ustMansetRatio is divided by 1.5 before use. With the default values the containers get
     * 0.3617 and about 0.3467.
     */
    public float ustMansetRatio = 0.52F;
    private ListType mainHeaderListType;
    private Context context;

    public HomeHeaderView(Context context) {
        super(context);
        // Only this constructor and the ListType one set mainHeaderListType. The AttributeSet
        // constructors leave it null, and init then takes the home layout.
        mainHeaderListType = ListType.MANSET;
        init(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public HomeHeaderView(Context context, ListType mainHeaderListType) {
        super(context);
        this.mainHeaderListType = mainHeaderListType;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (!isInEditMode()) {
            // For MANSET_CATEGORY both ratios start from 0.52. The main container gets 0.52, and
            // the upper one gets 0.52 / 1.5 ≈ 0.3467.
            if (mainHeaderListType == ListType.MANSET_CATEGORY) {
                LayoutInflater.from(context).inflate(R.layout.category_header_view, this);
                mansetRatio = ustMansetRatio;
            } else {
                LayoutInflater.from(context).inflate(R.layout.home_header_view, this);
            }

            ust_manset_container = (RelativeLayout) findViewById(R.id.ust_manset_container);
            manset_container = (RelativeLayout) findViewById(R.id.manset_container);

            // The context is cast to Activity, so this view must be created with an Activity
            // context.
            manset_container.setLayoutParams(Utils.getLinearLayoutForManset((Activity) context, mansetRatio));
            ust_manset_container.setLayoutParams(Utils.getLinearLayoutForManset((Activity) context, ustMansetRatio / 1.5));

            pager_manset = (ViewPager) findViewById(R.id.pager_manset);
            pager_ust_manset = (ViewPager) findViewById(R.id.pager_ust_manset);

            // Only the main pager gets the zoom-out transition. The upper pager scrolls normally.
            pager_manset.setPageTransformer(true, new ZoomOutPageTransformer());

            page_indicator_manset = (PageIndicator) findViewById(R.id.page_indicator_manset);
            page_indicator_ust_manset = (PageIndicator) findViewById(R.id.page_indicator_ust_manset);
            oneCikan = (mTextView) findViewById(R.id.oneCikan);
            // The indicators receive the context here, before the update methods call
            // initWithIndexNumber on them.
            page_indicator_manset.setContext(context);
            page_indicator_ust_manset.setContext(context);
            // The adapters are bound before the listeners are attached. initAdapter also creates
            // the empty lists the update methods fill.
            initAdapter();
            initChange();
        }
    }

    // Page change listener
    public void initChange() {
        pager_manset.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages map one to one onto dots here.
                page_indicator_manset.selectIndex(position);
            }

            // The refresher is disabled while the pager is dragged or settling. It is enabled
            // again once the pager is idle.
            @Override
            public void onPageScrollStateChanged(int state) {
                ((Main) context).mainFunctions.enableDisableSwipeRefresher(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        pager_manset.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting the finger also turns the refresher back on. Returning false leaves the
                // touch to the pager as usual.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    ((Main) context).mainFunctions.enableDisableSwipeRefresher(true);
                return false;
            }
        });

        pager_ust_manset.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Two pages share each dot. Pages 0 and 1 select dot 0, pages 2 and 3 select dot
                // 1, and page 5 selects dot 2.
                page_indicator_ust_manset.selectIndex(position / 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ((Main) context).mainFunctions.enableDisableSwipeRefresher(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        pager_ust_manset.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    ((Main) context).mainFunctions.enableDisableSwipeRefresher(true);
                return false;
            }
        });
    }

    // Init pager adapter instance
    public void initAdapter() {
        // Each call makes new lists and new adapters, and any earlier content is dropped.
        mansets = new ArrayList<>();
        ustMansets = new ArrayList<>();
        mansetAdapter = new MasterPagerAdapter(context, mansets, mainHeaderListType);
        ustMansetAdapter = new MasterPagerAdapter(context, ustMansets, ListType.UST_MANSET);
        pager_manset.setAdapter(mansetAdapter);
        pager_ust_manset.setAdapter(ustMansetAdapter);
    }

    // Update Normal manset
    public void updateManset(NewsListItem[] manset) {
        if (mansets == null)
            mansets = new ArrayList<>();
        mansets.clear();
        mansets.addAll(Arrays.asList(manset));
        mansetAdapter.notifyDataSetChanged();
        // There is one dot per item, so an empty array gives zero dots. The argument must not be
        // null.
        page_indicator_manset.initWithIndexNumber(manset.length);
        // Every refill starts again at the first page with its dot selected.
        pager_manset.setCurrentItem(0);
        page_indicator_manset.selectIndex(0);
    }

    // Update Ust Manset
    public void updateUstManset(NewsListItem[] manset) {
        if (ustMansets == null)
            ustMansets = new ArrayList<>();
        ustMansets.clear();
        ustMansets.addAll(Arrays.asList(manset));
        ustMansetAdapter.notifyDataSetChanged();
        // One dot per two items, the last odd one too. For example, 6 items give 3 dots and 7
        // items give 4.
        page_indicator_ust_manset.initWithIndexNumber((manset.length + 1) / 2);
        // As in updateManset, a refill returns the pager and its indicator to the first page.
        pager_ust_manset.setCurrentItem(0);
        page_indicator_ust_manset.selectIndex(0);
    }
}
