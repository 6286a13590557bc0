/*
 * Shows one gallery image and its title. The fragment takes the entry as a JSON string in its
 * arguments rather than as an object: newInstance stores the string under ARG_ITEM, and
 * onCreateView parses it back with Gson. The parsed title fills the title view, and the image URL
 * is loaded through Utils.loadImage.
 */
package com.daltetor.rotahaber.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

/**
 * One image of a photo gallery with its title.
 */
public class PhotoDetailFragment extends Fragment {
    private static final String ARG_ITEM = "item";

    /**
     * Keeping the item as a string in the argument Bundle lets the system rebuild the fragment
     * from its arguments alone. The string should have the shape that NewsListItem.getJson
     * produces.
     */
    public static PhotoDetailFragment newInstance(String itemJson) {
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ITEM, itemJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_detail, container, false);
        NewsListItem item = new Gson().fromJson(getArguments().getString(ARG_ITEM), NewsListItem.class);
        ((TextView) rootView.findViewById(R.id.title)).setText(item.getTitle());
        Utils.loadImage(getActivity(), (ImageView) rootView.findViewById(R.id.imageView), item.getImage());
        return rootView;
    }
}
