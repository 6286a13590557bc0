/*
 * Loads the comments for one news id and shows them in a list. onCreate reads the id and starts
 * the request at once, and onCreateView inflates the layout a single time. The reply callback
 * parses the comments with Gson, refills the shared items list and attaches a new COMMENTS adapter
 * while the fragment is added.
 */
package com.daltetor.rotahaber.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Adapter.MasterAdapter;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.Comment;
import com.daltetor.rotahaber.android.dataModels.ListType;

import java.util.ArrayList;
import java.util.Arrays;

public class CommentsListFragment extends MasterFragment {

   /**
    * Bundle key for the news id, written by newInstance and read in onCreate.
    */
   private static final String ARG_NEWS_ID = "param1";
   private View rootView;
   private String newsId;

   private ListView listView;


   /**
    * Refilled in place on each successful reply, so earlier comments are replaced, not appended.
    */
   private ArrayList<Object> items = new ArrayList<>();
   private MasterAdapter adapter;

   private DidGetResponse requestResponse = new DidGetResponse() {
      @Override
      public void response(String response, boolean error) {
         dismissIndicator();
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
         } else {
            // A null or blank reply leaves the list as it was; an error only shows the message and
            // does not retry.
            if (response != null && !response.isEmpty()) {
               Comment[] comments = new Gson().fromJson(response, Comment[].class);
               items.clear();
               items.addAll(Arrays.asList(comments));
               // A new adapter is built for each response, and attached to the list, only while
               // the fragment is added.
               if (isAdded()) {
                  adapter = new MasterAdapter(getActivity(), items, ListType.COMMENTS);
                  listView.setAdapter(adapter);
               }
            }
         }
      }
   };

   public static CommentsListFragment newInstance(String newsId) {
      CommentsListFragment fragment = new CommentsListFragment();
      Bundle args = new Bundle();
      args.putString(ARG_NEWS_ID, newsId);
      fragment.setArguments(args);
      return fragment;
   }

   public CommentsListFragment() {
      // Required empty public constructor
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         newsId = getArguments().getString(ARG_NEWS_ID);
      }
      // The request is sent in onCreate, before onCreateView runs, so loading starts as soon as
      // the fragment is created.
      getServerData();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // The layout is inflated only once, and listView keeps the adapter from the last reply when
      // the view is shown again.
      if (rootView == null) {
         rootView = inflater.inflate(R.layout.fragment_comments_list, container, false);
         listView = (ListView) rootView.findViewById(R.id.listView);

      }
      GAHelper.sendView("Yorumlar");
      return rootView;
   }

   /**
    * Shows the loading indicator with the comment text and requests comments for newsId; the reply
    * lands in requestResponse.
    */
   public void getServerData() {
      showIndicator(R.string.comment_loading);
      Connections.getComments(newsId, requestResponse);
   }
}
