/*
 * Builds the home page from three parallel requests: mansets (15) and ust mansets (8) fill the
 * header, and other news (40) fills the list. The spinner and indicator stop once all three arrays
 * are non-null, or when the shared retry budget runs out. A failed request shows a message and is
 * sent again while retry() allows. openNewsDetail gives Main the array that matches the tapped
 * item, rebuilding it from the header's or the list's data if it is null.
 */
package com.daltetor.rotahaber.android.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Adapter.MasterAdapter;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.Writer;
import com.daltetor.rotahaber.android.views.HomeHeaderView;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragment extends MasterFragment implements Main.MainFunctions {

   private View rootView;
   private ListView list_view;

   private MasterAdapter adapter;
   private SwipeRefreshLayout refresher;

   private HomeHeaderView headerView;
   private Gson gson;

   /**
    * These stay null until their first good reply and refresh does not clear them, so once all
    * three are loaded, the first successful callback of a later refresh already passes
    * checkRefreshed.
    */
   private NewsListItem[] mansets;
   private NewsListItem[] ust_mansets;
   private NewsListItem[] other_news;

   private boolean didGetManset;
   private boolean didGetUstManset;
   private boolean didGetOtherNews;

   /** Resends left after errors since the last refresh. */
   private int retriesLeft;

   /**
    * True while a resend is left; else the spinner and the indicator stop, so a lasting error
    * ends.
    */
   private boolean retry() {
      // Post-decrement: starting from 3, the first three errors see 3, 2 and 1 and return true;
      // the fourth sees 0, leaves -1 and stops the spinner and the indicator. The count is shared,
      // so a single request that keeps failing can use up all three.
      if (retriesLeft-- > 0)
         return true;
      refresher.setRefreshing(false);
      dismissIndicator();
      return false;
   }

   private DidGetResponse mansetResponse = new DidGetResponse() {

      @Override
      public void response(String response, boolean error) {

         // An error shows a message and resends the same request at once while retry() allows,
         // so a lasting error ends.
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
            if (retry())
               Connections.getMansetler(0, 15, mansetResponse);
         } else {
            // A null or blank reply keeps the previous mansets and header; checkRefreshed still
            // runs.
            if (response != null && !response.isEmpty()) {
               mansets = gson.fromJson(response, NewsListItem[].class);
               if (isAdded())
                  headerView.updateManset(mansets);
            }
            checkRefreshed();
         }

      }

   };

   /**
    * Same flow as mansetResponse for the 8 ust mansets, which go to the header's second area.
    */
   private DidGetResponse ustMansetResponse = new DidGetResponse() {

      @Override
      public void response(String response, boolean error) {
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
            if (retry())
               Connections.getUstMansetler(0, 8, ustMansetResponse);
         } else {
            if (response != null && !response.isEmpty()) {
               ust_mansets = gson.fromJson(response, NewsListItem[].class);
               if (isAdded())
                  headerView.updateUstManset(ust_mansets);
            }
            checkRefreshed();
         }
      }

   };

   private ArrayList<Object> otherNewsArrayList = new ArrayList<>();

   /**
    * Fills the list; a blank reply before any earlier load becomes an empty array, so
    * checkRefreshed can still pass.
    */
   private DidGetResponse otherNewsResponse = new DidGetResponse() {

      @Override
      public void response(String response, boolean error) {
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
            if (retry())
               Connections.getHomeOtherNews(0, 40, otherNewsResponse);
         } else {
            if (response != null && !response.isEmpty()) {
               other_news = gson.fromJson(response, NewsListItem[].class);
            }
            if (other_news == null)
               other_news = new NewsListItem[0];
            otherNewsArrayList.clear();
            otherNewsArrayList.addAll(Arrays.asList(other_news));
            adapter.notifyDataSetChanged();
            checkRefreshed();
         }

      }

   };

   public static HomeFragment newInstance() {
      return new HomeFragment();
   }

   public HomeFragment() {
      // Required empty public constructor
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      gson = new Gson();
      // The adapter is bound to otherNewsArrayList, which otherNewsResponse refills in place.
      adapter = new MasterAdapter(getActivity(), otherNewsArrayList, ListType.LIST_NEWS);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      if (rootView == null) {

         // Built once; a recreated view reuses it along with its header and data.
         rootView = inflater.inflate(R.layout.fragment_home, container, false);

         list_view = (ListView) rootView.findViewById(R.id.list_view);
         refresher = (SwipeRefreshLayout) rootView.findViewById(R.id.refresher);

         // Unlike the category screen, the header is built without a list type.
         headerView = new HomeHeaderView(getActivity());
         list_view.addHeaderView(headerView);

         list_view.setAdapter(adapter);
         refresh();
         refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refresh();
            }
         });

      }
      ((Main) getActivity()).setMainFunctions(this);
      GAHelper.sendView("Ana Sayfa");
      return rootView;
   }

   public void refresh() {
       // Offline, refresh sends no requests and stops the spinner.
       if(NewsApplication.getInstance().isOnline()) {
           // One resend for each of the three requests.
           retriesLeft = 3;
           // The full-screen indicator shows only before mansets have first loaded; later
           // refreshes rely on the swipe spinner.
           if (mansets == null)
               showIndicator(0);
           Connections.getMansetler(0, 15, mansetResponse);
           Connections.getUstMansetler(0, 8, ustMansetResponse);
           Connections.getHomeOtherNews(0, 40, otherNewsResponse);
       } else {
           refresher.setRefreshing(false);
       }
   }

   /**
    * Needs all three arrays non-null, then stops both the spinner and the indicator.
    */
   public void checkRefreshed() {
      if ((mansets != null && ust_mansets != null && other_news != null)) {
         refresher.setRefreshing(false);
         dismissIndicator();
      }
   }

   @Override
   public void enableDisableSwipeRefresher(boolean enable) {
      refresher.setEnabled(enable);
   }

   @Override
   public void openNewsDetail(NewsListItem item) {
      // If the matching array is still null, it is rebuilt first from the header's lists or from
      // otherNewsArrayList, so Main always gets an array when the source list exists.
      switch (item.listType) {
         case MANSET:
            if (mansets == null) {
               convertArrayListTo(item.listType, headerView.mansets);
            }
            ((Main) getActivity()).openNewsDetailWithItemAndList(mansets, item);
            break;
         case UST_MANSET:
            if (ust_mansets == null) {
               convertArrayListTo(item.listType, headerView.ustMansets);
            }
            ((Main) getActivity()).openNewsDetailWithItemAndList(ust_mansets, item);
            break;
         case LIST_NEWS:
            if (other_news == null) {
               convertArrayListTo(item.listType, otherNewsArrayList);
            }
            ((Main) getActivity()).openNewsDetailWithItemAndList(other_news, item);
            break;
         default:
            break;
      }
   }

   /**
    * Allocates the field chosen by listType with the list's size, then copies each element as a
    * NewsListItem; an empty list gives a zero-length array, a null list leaves the field
    * unchanged, and an element of another type throws ClassCastException.
    */
   public void convertArrayListTo(ListType listType, ArrayList<Object> arrayList) {
      if (arrayList != null) {
         int newsCount = arrayList.size();
         switch (listType) {
            case MANSET:
               mansets = new NewsListItem[arrayList.size()];
               break;
            case UST_MANSET:
               ust_mansets = new NewsListItem[arrayList.size()];
               break;
            case LIST_NEWS:
               other_news = new NewsListItem[arrayList.size()];
               break;
            default:
               break;
         }
         for (int i = 0; i < newsCount; i++) {
            switch (listType) {
               case MANSET:
                  mansets[i] = (NewsListItem) arrayList.get(i);
                  break;
               case UST_MANSET:
                  ust_mansets[i] = (NewsListItem) arrayList.get(i);
                  break;
               case LIST_NEWS:
                  other_news[i] = (NewsListItem) arrayList.get(i);
                  break;
               default:
                  break;
            }
         }
      }
   }

   @Override
   public void openArticle(Writer writer) {

   }

   /**
    * Same navigation as in FragmentContainer: popToFirst runs, then the video or photo screen is
    * placed on top.
    */
   public void openVideoPhotoFragment(boolean isPhoto) {
      popToFirst();
      replaceFragment(VideoPhotoFragment.newInstance(isPhoto), true);
   }

   public void openVideoDetail(NewsListItem item) {
      replaceFragment(VideoDetailFragment.newInstance(NewsListItem.getJson(item)), true);
   }

   public void openVideoDetail(String item) {
      replaceFragment(VideoDetailFragment.newInstance(item), true);
   }
}
