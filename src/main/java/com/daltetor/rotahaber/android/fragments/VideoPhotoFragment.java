/*
 * Shows a grid of either photo galleries or videos, picked by a boolean argument. onCreate builds
 * the item list and the adapter and starts the download before any view exists. requestResponse
 * parses the reply as a JSON array of NewsListItem, refills the list in place, marks each item
 * with the photo flag and notifies the adapter. onCreateView attaches that adapter to the grid
 * once and reuses the same view afterwards.
 */
package com.daltetor.rotahaber.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Adapter.MasterAdapter;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoPhotoFragment extends MasterFragment {
    /**
     * Bundle key under which newInstance stores the photo flag and onCreate reads it back.
     */
    private static final String ARG_IS_PHOTO = "param1";


    private boolean isPhoto;
    private View rootView;
    private MasterAdapter adapter;
    private GridView gridView;
    private ArrayList<Object> items;

    /**
     * The flag travels in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment through the empty constructor.
     */
    public static VideoPhotoFragment newInstance(boolean isPhoto) {
        VideoPhotoFragment fragment = new VideoPhotoFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_PHOTO, isPhoto);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoPhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments isPhoto keeps its default false, so videos are loaded.
        if (getArguments() != null) {
            isPhoto = getArguments().getBoolean(ARG_IS_PHOTO);
        }
        items = new ArrayList<>();
        adapter = new MasterAdapter(getActivity(),items, ListType.PHOTO_VIDEO);
        getServerData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a later call reuses the same grid and adapter;
        // only the analytics screen name is sent again on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_photo, container, false);
            gridView = (GridView) rootView.findViewById(R.id.gridView);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (isPhoto) {
            GAHelper.sendView("Foto Galeri");
        } else {
            GAHelper.sendView("Video Galeri");
        }

        return rootView;
    }

    private DidGetResponse requestResponse = new DidGetResponse() {
        @Override
        public void response(String result, boolean withErrors) {
            dismissIndicator();
            if (withErrors) {
                Utils.showErrorMessage(NewsApplication.getInstance());
            } else {
                Gson gson = new Gson();
                // A null or empty body leaves the previous items on screen.
                if (result != null && !result.isEmpty()) {
                    NewsListItem[] news = gson.fromJson(result, NewsListItem[].class);
                    items.clear();
                    items.addAll(Arrays.asList(news));

                    for (Object i : items) {
                        NewsListItem item = (NewsListItem) i;
                        item.isPhotoGalleri = isPhoto;
                    }

                    // items is refilled even when the fragment is detached; only the adapter
                    // notification waits for isAdded.
                    if (isAdded()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    public void getServerData() {
        showIndicator(0);
        if (isPhoto) {
            Connections.getPhotoGalleries(requestResponse);
        } else {
            // Videos pass the arguments 0 and 40; photo galleries take none here.
            Connections.getVideos(0,40,requestResponse);
        }
    }
}
