/*
 * Shows one list screen chosen by a category id: most read, most commented, the writers list, one
 * writer's entries, or any other id as a news category with a manset header above the list.
 * onCreate reads the arguments and picks the adapter's list type, onCreateView builds the view
 * once and calls refresh, and refresh sends the requests that match catId. Each callback parses
 * the JSON reply with Gson into an array, copies it into the shared otherNewsArrayList and
 * notifies the adapter. The parsed arrays are kept so that openNewsDetail and openArticle can hand
 * Main the whole list together with the tapped entry.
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

public class CategoryFragment extends MasterFragment implements Main.MainFunctions {

   /**
    * These four ids are compared with catId in onCreate, onCreateView and refresh; any other
    * string is treated as a news category id and passed on to Connections.
    */
   public final static String cat_writers = "writers";
   public final static String cat_most_read = "most_read";
   public final static String cat_most_commented = "most_commented";
   public final static String cat_writer_detail = "writer_detail";

   /**
    * Bundle keys shared by both newInstance overloads and read back in onCreate.
    */
   private static final String ARG_CATEGORY_ID = "param1";
   private static final String ARG_WRITER = "writer";

   private View rootView;
   private String catId;
   private Writer writer;
   private ListView list_view;

   private MasterAdapter adapter;
   private SwipeRefreshLayout refresher;

   private HomeHeaderView headerView;
   private Gson gson;

   /**
    * Last parsed replies, kept for openNewsDetail and openArticle; refresh sets the first three
    * back to null before sending new requests.
    */
   private NewsListItem[] mansets;
   private NewsListItem[] ust_mansets;
   private NewsListItem[] other_news;
   private Writer[] writers;

   private boolean didGetManset;
   private boolean didGetUstManset;
   private boolean didGetOtherNews;

   /**
    * Only requested for plain news categories, which are also the only ones that get a headerView,
    * so updateManset has a header to update; the isAdded check skips the view once the fragment is
    * detached.
    */
   private DidGetResponse mansetResponse = new DidGetResponse() {

      @Override
      public void response(String response, boolean error) {
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
         } else {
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
    * Backing list handed to the adapter in onCreate; every callback clears and refills this same
    * instance and calls notifyDataSetChanged instead of making a new adapter.
    */
   private ArrayList<Object> otherNewsArrayList = new ArrayList<>();

   private DidGetResponse otherNewsResponse = new DidGetResponse() {

      @Override
      public void response(String response, boolean error) {
         dismissIndicator();
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
            refresher.setRefreshing(false);
         } else {
            // A null or blank reply leaves other_news as refresh left it, null, so the next check
            // turns it into an empty array and the list is emptied: refresh, then "" gives zero
            // rows.
            if (response != null && !response.isEmpty()) {
               other_news = gson.fromJson(response, NewsListItem[].class);
            }
            if (other_news == null)
               other_news = new NewsListItem[0];
            otherNewsArrayList.clear();
            otherNewsArrayList.addAll(Arrays.asList(other_news));
            adapter.notifyDataSetChanged();
            checkRefreshed();
            refresher.setRefreshing(false);
         }

      }

   };

   /**
    * Writers are not cleared by refresh, so a blank reply here keeps the previously loaded writers
    * on screen.
    */
   private DidGetResponse writersResponse = new DidGetResponse() {

      @Override
      public void response(String response, boolean error) {
         dismissIndicator();
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
            refresher.setRefreshing(false);
         } else {
            if (response != null && !response.isEmpty()) {
               writers = gson.fromJson(response, Writer[].class);
            }
            if (writers == null)
               writers = new Writer[0];
            otherNewsArrayList.clear();
            otherNewsArrayList.addAll(Arrays.asList(writers));
            adapter.notifyDataSetChanged();
            checkRefreshed();
            refresher.setRefreshing(false);
         }

      }

   };

   /**
    * Handles the reply for the writer-detail id and parses it as Writer[] into the same writers
    * array that openArticle uses.
    */
   private DidGetResponse writersArticleResponse = new DidGetResponse() {

      @Override
      public void response(String response, boolean error) {
         dismissIndicator();
         if (error) {
            Utils.showErrorMessage(NewsApplication.getInstance());
            refresher.setRefreshing(false);
         } else {
            if (response != null && !response.isEmpty()) {
               writers = gson.fromJson(response, Writer[].class);
            }
            if (writers == null)
               writers = new Writer[0];
            otherNewsArrayList.clear();
            otherNewsArrayList.addAll(Arrays.asList(writers));
            adapter.notifyDataSetChanged();
            checkRefreshed();
            refresher.setRefreshing(false);
         }

      }

   };

   public static CategoryFragment newInstance(String categoryId) {
      CategoryFragment fragment = new CategoryFragment();
      Bundle args = new Bundle();
      args.putString(ARG_CATEGORY_ID, categoryId);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * The writer arrives as a JSON string and is decoded to a Writer in onCreate; the writer-detail
    * id needs it, because refresh reads writer.getId().
    */
   public static CategoryFragment newInstance(String categoryId, String writer) {
      CategoryFragment fragment = new CategoryFragment();
      Bundle args = new Bundle();
      args.putString(ARG_CATEGORY_ID, categoryId);
      args.putString(ARG_WRITER, writer);
      fragment.setArguments(args);
      return fragment;
   }

   public CategoryFragment() {
      // Required empty public constructor
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // catId must be set here: onCreate, onCreateView and refresh all call catId.equals, so the
      // fragment has to be built through newInstance.
      if (getArguments() != null) {
         catId = getArguments().getString(ARG_CATEGORY_ID);
         if (getArguments().containsKey(ARG_WRITER)) {
            writer = new Gson().fromJson(getArguments().getString(ARG_WRITER), Writer.class);
         }
      }
      // gson has to exist before any callback runs; refresh is first called from onCreateView,
      // which comes after this.
      gson = new Gson();
      // Most read and most commented share the MOST_COMMENTED row layout; writer detail uses
      // WRITERS_ARTICLES; every other id uses LIST_NEWS.
      if (catId.equals(cat_most_commented) || catId.equals(cat_most_read))
         adapter = new MasterAdapter(getActivity(), otherNewsArrayList, ListType.MOST_COMMENTED);
      else if (catId.equals(cat_writers))
         adapter = new MasterAdapter(getActivity(), otherNewsArrayList, ListType.WRITERS);
      else if (catId.equals(cat_writer_detail))
         adapter = new MasterAdapter(getActivity(), otherNewsArrayList, ListType.WRITERS_ARTICLES);
      else
         adapter = new MasterAdapter(getActivity(), otherNewsArrayList, ListType.LIST_NEWS);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      if (rootView == null) {
         // The view is built once and reused when the fragment's view is created again, so the
         // automatic refresh only runs the first time; after that only a swipe reloads.
         rootView = inflater.inflate(R.layout.fragment_home, container, false);

         list_view = (ListView) rootView.findViewById(R.id.list_view);
         refresher = (SwipeRefreshLayout) rootView.findViewById(R.id.refresher);

         // Only plain news categories get the manset header, which matches the branch in refresh
         // that requests mansets.
         if (!catId.equals(cat_most_read) && !catId.equals(cat_most_commented) && !catId.equals(cat_writers) && !catId.equals(cat_writer_detail)) {
            headerView = new HomeHeaderView(getActivity(), ListType.MANSET_CATEGORY);
            list_view.addHeaderView(headerView);
         }

         list_view.setAdapter(adapter);
         refresh();
         refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refresh();
            }
         });
      }

      // Runs on every view creation, even when the cached view is reused, so each visit is
      // reported and Main points its callbacks back at this fragment.
      GAHelper.sendView("Kategori = " + catId);
      ((Main) getActivity()).setMainFunctions(this);
      return rootView;
   }

   /**
    * Dispatches on catId; a plain category fires two requests in parallel, 15 mansets and 40 other
    * news, both starting at offset 0, while the other ids send one request each.
    */
   public void refresh() {

      mansets = null;
      ust_mansets = null;
      other_news = null;

      showIndicator(0);
      if (catId.equals(cat_most_read))
         Connections.getMostRead("day", otherNewsResponse);
      else if (catId.equals(cat_most_commented))
         Connections.getMostCommented("day", otherNewsResponse);
      else if (catId.equals(cat_writers))
         Connections.getWriters(writersResponse);
      else if (catId.equals(cat_writer_detail))
         Connections.getWriterWithId(writer.getId(), writersArticleResponse);
      else {
         Connections.getCategoryMansetler(catId, 0, 15, mansetResponse);
         Connections.getCategoryOther(catId, 0, 40, otherNewsResponse);
      }
   }

   /**
    * Stops the swipe spinner only when mansets, ust_mansets and other_news are all non-null; the
    * list callbacks also stop it directly after filling the list.
    */
   public void checkRefreshed() {
      if ((mansets != null && ust_mansets != null && other_news != null)) {
         refresher.setRefreshing(false);
      }
   }

   @Override
   public void enableDisableSwipeRefresher(boolean enable) {
      refresher.setEnabled(enable);
   }

   /**
    * Chooses the array that matches the tapped item's list type, so the detail screen can page
    * through that list; most read, most commented and plain list items all come from other_news,
    * and any other type does nothing.
    */
   @Override
   public void openNewsDetail(NewsListItem item) {
      switch (item.listType) {
         case MANSET_CATEGORY:
            ((Main) getActivity()).openNewsDetailWithItemAndList(mansets, item);
            break;
         case UST_MANSET:
            ((Main) getActivity()).openNewsDetailWithItemAndList(ust_mansets, item);
            break;
         case MOST_COMMENTED:
         case MOST_READ:
         case LIST_NEWS:
            ((Main) getActivity()).openNewsDetailWithItemAndList(other_news, item);
            break;
         default:
            break;
      }
   }

   /**
    * Passes the full writers array along with the tapped writer to Main.
    */
   @Override
   public void openArticle(Writer writer) {
      ((Main) getActivity()).openWriterArticle(writers, writer);
   }
}
