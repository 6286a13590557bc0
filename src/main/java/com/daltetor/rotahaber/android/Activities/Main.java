/*
 * Hosts the app's main screen: a sliding side menu, banner and interstitial ads, and a
 * FragmentContainer (added under the tag "main_fragment") that holds news, category, comment and
 * detail fragments. Menu clicks and public open* methods route through getFragmentContainer() to
 * push or replace fragments. Detail openings pass through checkAdIsReady(), which shows an
 * interstitial on every third call when one is loaded. When it does, the target page is saved in
 * jsonValue, pageType and extra, and onResume opens it via openDetailPage once the activity
 * returns to the foreground. Push notification registration starts at creation if Play services
 * are available.
 */
package com.daltetor.rotahaber.android.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.daltetor.rotahaber.android.Fonts;
import com.daltetor.rotahaber.android.MenuAdapter;
import com.daltetor.rotahaber.android.MyGCM.RegistrationIntentService;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.Category;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.Writer;
import com.daltetor.rotahaber.android.fragments.CategoryFragment;
import com.daltetor.rotahaber.android.fragments.CommentsListFragment;
import com.daltetor.rotahaber.android.fragments.FragmentContainer;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragmentPager;
import com.daltetor.rotahaber.android.fragments.WeatherFragment;
import com.daltetor.rotahaber.android.fragments.WriteCommentFragment;
import com.daltetor.rotahaber.android.views.HeaderViewMenu;

public class Main extends SlidingActivity {

    /**
     * KATEGORİ TÜRÜ AYIRICI KODDA
     */
    public static final String cat_writers = "writers";
    /**
     * Category IDs passed to CategoryFragment.newInstance to pick which list it loads.
     */
    public static final String cat_most_read = "most_read";
    public static final String cat_writer_detail = "writer_detail";
    public static final String cat_most_commented = "most_commented";

    /**
     * Page types understood by openDetailPage; any other value makes it do nothing.
     */
    public static final String pageTypeNewsDetail = "news_detail";
    public static final String pageTypeArticleDetail = "article_detail";
    public static final String pageTypePhotoGalleryDetail = "photo_galery";
    public static final String pageTypeVideoDetail = "videoDetail";
    RelativeLayout menuRelative;
    ListView listViewMenu;
    public HeaderViewMenu menuHeader;
    static SwipeRefreshLayout swipeRefreshMain;
    public void setMainFunctions(MainFunctions mainFunctions) {
        this.mainFunctions = mainFunctions;
    }
    /**
     * Callback set by a fragment through setMainFunctions; nothing in this class calls it.
     */
    public MainFunctions mainFunctions;
    private FragmentContainer fragmentContainer;
    public interface MainFunctions{
        public void openNewsDetail(NewsListItem newsListItem);
        public void openArticle(Writer selectedWriter);
        public void enableDisableSwipeRefresher(boolean status);
    }
    private PublisherAdView adView;
    PublisherInterstitialAd mInterstitialAd;

    /**
     * Index of the selected item within the pending detail list, used with jsonValue and pageType.
     */
    public int extra;
    /**
     * JSON for the pending detail page (a list of items, or a bare gallery ID for the gallery
     * type).
     */
    public String jsonValue;
    private ProgressDialog prg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentContainer = FragmentContainer.newInstance();
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        // commit() only schedules the transaction, so getFragmentContainer() can return null until
        // it runs; openDetailPage checks for this.
        fragmentTransaction.replace(R.id.container, fragmentContainer,"main_fragment");
        fragmentTransaction.commit();

        /* MODUL:REKLAM */
        mInterstitialAd = new PublisherInterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAdId));
        // Loading a new ad as soon as one closes keeps an interstitial ready for the next third
        // call of checkAdIsReady.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        adView = (PublisherAdView) findViewById(R.id.adView);
        adView.loadAd(Utils.getAdRequest().build());


        Fonts.loadFonts(this);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Yükleniyor...");
        prgDialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuRelative = (RelativeLayout) inflater.inflate(R.layout.slidingmenu, null);
        setBehindContentView(R.layout.slidingmenu);
        getSlidingMenu().setMenu(menuRelative);
        // TOUCHMODE_NONE stops swipes from opening the menu, so it only moves through
        // openMenuClick's toggle.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        getSlidingMenu().setMode(SlidingMenu.LEFT);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        Category.defaultCategories();
        listViewMenu = (ListView) menuRelative.findViewById(R.id.listViewMenu);
        menuHeader = new HeaderViewMenu(this);
        // The header must be added before setAdapter, so it goes in before the MenuAdapter is set.
        listViewMenu.addHeaderView(menuHeader);
        menuHeaderObjectClick();
        listViewMenu.setAdapter(new MenuAdapter(this));
        boolean isNotification=getIntent().getBooleanExtra("isNot", false);
        if (isNotification){
        }


        registerToken();



    }

    /**
     * Starts a fresh interstitial load; the result is checked later through isLoaded() in
     * checkAdIsReady.
     */
    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(Utils.getAdRequest().build());
    }

    /**
     * 0 when no exit prompt is pending, 1 for 2000 ms after the prompt is shown.
     */
    private int backPressCount = 0;
    public @Override void onBackPressed() {
        // Back first pops a fragment; only when there is nothing to pop does the exit prompt logic
        // run.
        boolean isPopFragment=getFragmentContainer().popFragment();
        if(!isPopFragment){
            // The first press shows the prompt and arms the counter, the Handler resets it after 2
            // seconds, and a second press within that window finishes the activity.
            if(backPressCount==0) {
                Toast.makeText(this, "Çıkmak için tekrar geriye dokununuz!", Toast.LENGTH_SHORT).show();
                backPressCount++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressCount=0;
                    }
                }, 2000);
            }else {
                finish();
            }
        }



    }

    public static class PlaceholderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_anasayfa, container, false);
        }
    }

    /**
     * Runs after the interstitial activity closes, opening the page saved while the ad was shown;
     * openDetailPage resets pageType to "none" so it opens only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!pageType.equals("none")) {
            openDetailPage(jsonValue, pageType, extra);
        }
    }

    /**
     * Each header entry returns the container to its first fragment before opening its screen, and
     * the toggle then closes the menu. Any exception while wiring the listeners is swallowed,
     * leaving the remaining entries without listeners.
     */
    public void menuHeaderObjectClick(){
        try {

            menuHeader.homeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popping to the first fragment alone is the home screen, so nothing else is
                    // opened.
                    getFragmentContainer().popToFirst();
                    openMenuClick(null);


                }
            });
            menuHeader.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentContainer().popToFirst();
                    // The boolean picks the screen: false opens video, true opens photos.
                    getFragmentContainer().openVideoPhotoFragment(false);
                    openMenuClick(null);

                }
            });
            menuHeader.fotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentContainer().popToFirst();
                    getFragmentContainer().openVideoPhotoFragment(true);
                    openMenuClick(null);
                }
            });
            menuHeader.weatherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentContainer().popToFirst();
                    getFragmentContainer().replaceFragment(WeatherFragment.newInstance(), true);
                    openMenuClick(null);
                }
            });
            menuHeader.writersLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCategory(Main.cat_writers);
                }
            });
            menuHeader.mostReadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCategory(Main.cat_most_read);
                }
            });
            menuHeader.mostCommentedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCategory(Main.cat_most_commented);
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * Toggles the sliding menu, so calling it while the menu is open closes it; the View argument
     * is unused and callers pass null.
     */
    public void openMenuClick(View v) {
        getSlidingMenu().toggle();
    }

    /**
     * True only when there is an active network that is connected or connecting; false when there
     * is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * "none" means nothing is waiting to open; any other value is a page type saved until the
     * interstitial closes.
     */
    public String pageType = "none";
    /**
     * Counts checkAdIsReady calls for the whole activity, across all page types.
     */
    int count = 0;
    /**
     * Builds a minimal item holding only the ID, with empty image and title fields, so a video can
     * be opened from just its ID.
     */
    public void openVideoDetailWithID(String videoDetail) {
        NewsListItem newsListItem = new NewsListItem();
        newsListItem.setId(videoDetail);
        newsListItem.setImage("");
        newsListItem.setTitle("");
        newsListItem.setBaslik("");
        openVideoDetail(newsListItem);
    }

    public void openVideoDetail(NewsListItem newsItem) {

        // If the ad was shown, the video is saved as a pending page for onResume; otherwise it
        // opens right away from the item itself.
        if(checkAdIsReady()){
            jsonValue= NewsListItem.getJson(newsItem);
            pageType=pageTypeVideoDetail;
            extra=0;
        }else{
            getFragmentContainer().openVideoDetail(newsItem);
        }

    }


    /**
     * Finds the selected item's position by ID so the detail pager starts on it, e.g. IDs [a, b,
     * c] with b selected give extra = 1. The first match wins, and with no match the index stays
     * 0.
     */
    public void openNewsDetailWithItemAndList(NewsListItem[] itemList, NewsListItem selectedItem) {

        int extra = 0;
        for (int i = 0; i < itemList.length; i++) {
            if (itemList[i].getId().equals(selectedItem.getId())) {
                extra = i;
                break;
            }
        }
        String json = NewsListItem.getJson(itemList);
        if(checkAdIsReady()){

            jsonValue=json;
            pageType=pageTypeNewsDetail;
            this.extra=extra;
        }
        // Opens the page directly in both cases; when the ad was shown, the same page is also
        // saved for onResume.
        openDetailPage(json, pageTypeNewsDetail, extra);

    }

    /**
     * Also closes the menu, since these category openings are started from the header entries.
     */
    public void openCategory(String catID) {
        getFragmentContainer().popToFirst();
        getFragmentContainer().replaceFragment(CategoryFragment.newInstance(catID), true);
        openMenuClick(null);
    }

    public void openCommentList(String newsId) {
        getFragmentContainer().replaceFragment(CommentsListFragment.newInstance(newsId), true);

    }

    public void openWriteComment(String newsId) {
        getFragmentContainer().replaceFragment(WriteCommentFragment.newInstance(newsId), true);

    }

    /**
     * The return value of checkAdIsReady is not used here, so the writer page opens immediately
     * even when the ad shows.
     */
    public void openWriterDetail(Writer selectedItem) {

        checkAdIsReady();
        getFragmentContainer().replaceFragment(CategoryFragment.newInstance(cat_writer_detail, Writer.getJson(selectedItem)), true);

    }

    public void openWriterArticle(Writer[] items, Writer selectedItem) {

        checkAdIsReady();
        // Index of the selected writer in items, found the same way as in
        // openNewsDetailWithItemAndList.
        int extra = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].getId().equals(selectedItem.getId())) {
                extra = i;
                break;
            }
        }
        String json = Writer.getJson(items);

        openDetailPage(json, pageTypeArticleDetail, extra);

    }

    /**
     * A gallery is passed as its bare ID, not JSON; it is saved for onResume when the ad shows,
     * and opened now otherwise.
     */
    public void openGalleryWithId(String id) {
        if(checkAdIsReady()) {
            jsonValue=id;
            extra=0;
            pageType = pageTypePhotoGalleryDetail;
        }else {
            openDetailPage(id, pageTypePhotoGalleryDetail, 0);
        }
    }

    public void back() {
        getFragmentContainer().popFragment();
    }

    /**
     * Clears the pending page type first, whatever the requested type, so onResume does not repeat
     * the opening. Galleries open a separate PhotoGalleryActivity, news and articles open a pager
     * starting at extra, and videos go to the container. Nothing happens while the container
     * fragment is not yet attached.
     */
    public void openDetailPage(String jsonitem, String pageType, int extra) {

        if (getFragmentContainer() != null) {
            this.pageType = "none";

            if (pageType.equals(pageTypePhotoGalleryDetail)) {

                Intent actIntent = new Intent(this, PhotoGalleryActivity.class);
                actIntent.putExtra("gallery_id", jsonitem);
                startActivity(actIntent);
            } else if (pageType.equals(pageTypeNewsDetail) || pageType.equals(pageTypeArticleDetail)) {

                getFragmentContainer().replaceFragment(NewsDetailFragmentPager.newInstance(jsonitem, extra, pageType), true);

            } else if (pageType.equals(pageTypeVideoDetail)) {

                getFragmentContainer().openVideoDetail(jsonitem);
            }

        }
    }

    /**
     * Shows the interstitial on every third call, and only if it has finished loading. For
     * example, calls 1 and 2 return false, and call 3 returns true only when an ad is loaded. A
     * call that lands on a multiple of 3 with no ad loaded is not retried, so the next chance is
     * call 6.
     */
    public boolean checkAdIsReady(){
        boolean isReady=false;
        count++;
        if(count%3 ==0){
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                isReady=true;
            }
        }
        return isReady;
    }
    /**
     * Reuses one dialog, passing 0 to get the default loading text. Calling it while the dialog is
     * visible only changes the message.
     */
    public void showIndicator(int mesId) {
        if (prg == null) {
            prg = new ProgressDialog(this);
        }
        if (mesId == 0) {
            prg.setMessage(getString(R.string.news_loading));
        } else {
            prg.setMessage(getString(mesId));
        }
        if (!prg.isShowing()) {
            prg.show();
        }
    }

    public void dismissIndicator() {
        if (prg != null && prg.isShowing()) {
            prg.dismiss();
        }
    }

    /**
     * The registration service is started only when Play services report SUCCESS.
     */
    public void registerToken(){
        if(checkPlayServices()){
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }




    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // Whether or not the error can be resolved by the user, the result is false and no
            // dialog is shown.
            if (apiAvailability.isUserResolvableError(result)) {
            }
            return false;
        }
        return true;
    }
    /**
     * Looks the container up by the tag used in onCreate, rather than using the fragmentContainer
     * field.
     */
    public FragmentContainer getFragmentContainer(){
        return ((FragmentContainer)getSupportFragmentManager().findFragmentByTag("main_fragment"));
    }




    ProgressDialog prgDialog;

    /**
     * Stores the notified news as a one-item list and pending news page before asking the user.
     * "Oku" opens it, while the negative button or cancelling the dialog clears pageType so
     * onResume will not open it.
     */
    public void showNotificationAlert(String message, String newsID){
        dismissIndicator();
        NewsListItem item=new NewsListItem();
        item.setId(newsID);
        item.setTitle(message);

        NewsListItem[] newsListItems={item};
        jsonValue=Utils.convertObjectToJsonString(newsListItems);
        pageType=pageTypeNewsDetail;
        extra=0;

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Oku", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        openDetailPage(jsonValue,pageType, extra);
                        }
                })
                .setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        pageType = "none";
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        pageType = "none";
                    }
                }).show();


    }


}
