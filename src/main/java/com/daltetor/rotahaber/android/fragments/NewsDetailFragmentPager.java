/*
 * Lets the user swipe between detail pages built from a JSON array of items, starting at a chosen
 * index. The page type decides whether the array is read as news items or writers. The adapter is
 * built in onCreate and attached in onCreateView when the view is first inflated.
 */
package com.daltetor.rotahaber.android.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Adapter.NewsPagerAdapter;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.Writer;

import java.util.ArrayList;
import java.util.Arrays;

public class NewsDetailFragmentPager extends MasterFragment {
    /**
     * The argument keys for the item array JSON, the starting index and the page type; newInstance
     * writes all three.
     */
    private static final String ARG_ITEMS_JSON = "param1";
    private static final String ARG_INDEX = "param2";
    private static final String ARG_PAGE_TYPE = "param3";
    private String itemsJson, pageType;
    private View rootView;
    private ViewPager viewPager;
    private NewsPagerAdapter adapter;
    private int selectedIndex;

    public NewsDetailFragmentPager() {
    }

    public static NewsDetailFragmentPager newInstance(String itemsJson, int index, String pageType) {
        NewsDetailFragmentPager fragment = new NewsDetailFragmentPager();
        Bundle args = new Bundle();
        args.putString(ARG_ITEMS_JSON, itemsJson);
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemsJson = getArguments().getString(ARG_ITEMS_JSON);
            selectedIndex = getArguments().getInt(ARG_INDEX);
            pageType = getArguments().getString(ARG_PAGE_TYPE);
        }

        if (rootView == null){
            Gson gson = new Gson();
            // Only the news-detail page type parses NewsListItem objects; any other value parses
            // the same JSON as a Writer array.
            if (pageType.equals(Main.pageTypeNewsDetail)){
                NewsListItem[] newsItems = gson.fromJson(itemsJson,NewsListItem[].class);
                // Copying into an ArrayList gives the adapter a resizable list instead of the
                // fixed-size view from Arrays.asList.
                adapter = new NewsPagerAdapter(getActivity(),new ArrayList<>(Arrays.asList(newsItems)),pageType);

            }
            else{
               Writer[] writers = gson.fromJson(itemsJson,Writer[].class);
                adapter = new NewsPagerAdapter(getActivity(),new ArrayList<>(Arrays.asList(writers)),pageType);

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dismissIndicator();
        // The pager is set up once; a later call returns the cached view with its current page
        // kept.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_news_detail_fragment_pager, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            viewPager.setAdapter(adapter);
            // The index is zero-based, so an index of 2 opens the third item.
            viewPager.setCurrentItem(selectedIndex);
            // Keeps up to three pages on each side of the current one alive, so nearby detail
            // pages are not rebuilt when swiping.
            viewPager.setOffscreenPageLimit(3);
        }
        GAHelper.sendView("Haber Detayı");

        return rootView;
    }


}
