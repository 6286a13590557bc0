/*
 * Host fragment whose layout holds a stack of child screens: on its first view creation it places
 * HomeFragment without the flag passed as true elsewhere, and it offers methods that put video or
 * photo screens on top.
 */
package com.daltetor.rotahaber.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

public class FragmentContainer extends MasterFragment {

   private View rootView;

   public static FragmentContainer newInstance() {
      return new FragmentContainer();
   }

   public FragmentContainer() {
      // Required empty public constructor
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      if (rootView == null) {
         rootView = inflater.inflate(R.layout.fragment_fragment_container, container, false);
         // Runs only while rootView is null, so the home screen is added once and not again each
         // time the view is recreated.
         replaceFragment(HomeFragment.newInstance(), false);
      }

      return rootView;
   }

   /**
    * Calls popToFirst before the replacement, unlike the openVideoDetail methods.
    */
   public void openVideoPhotoFragment(boolean isPhoto) {
      popToFirst();
      replaceFragment(VideoPhotoFragment.newInstance(isPhoto), true);
   }

   /**
    * Turns the item into JSON with NewsListItem.getJson, so both overloads give
    * VideoDetailFragment the same string form.
    */
   public void openVideoDetail(NewsListItem item) {
      replaceFragment(VideoDetailFragment.newInstance(NewsListItem.getJson(item)), true);
   }

   public void openVideoDetail(String item) {
      replaceFragment(VideoDetailFragment.newInstance(item), true);
   }
}
