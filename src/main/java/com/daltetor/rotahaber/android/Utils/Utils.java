/*
 * Static helpers shared across the app. They keep a lazily built Gson and AQuery in static fields,
 * show toasts, load images through AQuery, size a header view from the screen, look up resource
 * ids by reflection, wrap an HTML fragment into a full page and send a plain-text share intent.
 * Every public loadImage overload funnels into one private method that uses the static aq, so aq
 * has to exist before that method runs. The Activity overloads and the three-argument Context
 * overload create aq from the context they get; the five-argument Context overload relies on an
 * earlier call having done so.
 */
package com.daltetor.rotahaber.android.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.gson.Gson;
import com.daltetor.rotahaber.android.NewsApplication;

import java.lang.reflect.Field;

public class Utils {

    /**
     * Built once from whichever context first reaches a creating loadImage overload, then reused
     * by every later call, whatever context that call passes.
     */
    public static AQuery aq;
    public static Gson gson;

    /**
     * The first call creates the Gson and every later call returns that same instance;
     * convertObjectToJsonString goes through here.
     */
    public static Gson getGson() {
        if (gson == null)
            gson = new Gson();

        return gson;
    }

    public static void showErrorMessage(Context context) {

        Toast.makeText(context, "Bir hata meydana geldi lütfen internet bağlantınızı kontrol ediniz?", Toast.LENGTH_LONG).show();
    }
    public static void makeToast(Context context,String message) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String convertObjectToJsonString(Object object) {

        return getGson().toJson(object);
    }

    public static void loadImage(Activity context, View view, String url) {
        if (aq == null)
            aq = new AQuery(context);

        loadImage(view, url, true, true);
    }
    public static void loadImage(Activity context, View view, String url, boolean memCache, boolean fileCache) {
        if (aq == null)
            aq = new AQuery(context);

        loadImage(view, url, memCache, fileCache);
    }

    /**
     * Unlike the Activity overloads, this one skips loading when url is null and leaves the view
     * untouched.
     */
    public static void loadImage(Context context, View view, String url) {
        if (aq == null)
            aq = new AQuery(context);

        if (url != null)
            loadImage(view, url, true, true);
    }

    /**
     * Does not create aq, so one of the overloads that does must have run earlier in the process.
     */
    public static void loadImage(Context context, View view, String url, boolean memCache, boolean fileCache) {
        if (url != null)
            loadImage(view, url, memCache, fileCache);
    }

    private static void loadImage(View view, String url, boolean memCache, boolean fileCache) {

        aq.id(view).image(url, false, fileCache);
    }


    /**
     * Returns full-width params whose height is the shorter screen side times rate; e.g. a
     * 1080x1920 screen with rate 0.5625 gives 1080 × 0.5625 = 607.5, which is truncated to 607 px.
     */
    public static LinearLayout.LayoutParams getLinearLayoutForManset(Activity context, double rate) {
        Point screenSize = ((NewsApplication) context.getApplicationContext()).getScreenSize(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // height follows the shorter screen side so it fits in both orientations
        int viewPagerWidth = screenSize.x>screenSize.y?screenSize.y:screenSize.x;
        float viewPagerHeight = (float) (viewPagerWidth * rate);
        params.height = (int) viewPagerHeight;

        return params;
    }

    public static PublisherAdRequest.Builder getAdRequest()
    {
        return new PublisherAdRequest.Builder();
    }

    /**
     * Reads a static int field by name from the given class, such as a generated R inner class,
     * and returns its value. A missing name or any other reflection failure prints the stack trace
     * and returns -1, so callers must check for -1 before using the result as an id.
     */
    public static int getResId(String resName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Wraps the fragment in a complete HTML page with web-font links, a style block that caps
     * images and block elements at the container width, and a script that resets image and iframe
     * sizes. Fixed 625px width and height declarations inside the fragment are rewritten first.
     * htmlContent must not be null, because replace is called on it.
     */
    public static String prepareHtmlString(String htmlContent){
        return "<html>\n" +
                " <head><link href='http://fonts.googleapis.com/css?family=Oswald&amp;subset=latin,latin-ext' rel='stylesheet' type='text/css'>\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=PT+Sans:400,700&amp;subset=latin,latin-ext\" rel=\"stylesheet\" type=\"text/css\">\n" +
                "    <link href='http://fonts.googleapis.com/css?family=Roboto:400,400italic,500,500italic,700&amp;subset=latin,latin-ext' rel='stylesheet' type='text/css'>\n" +
                "    <link href=\"http://fonts.googleapis.com/css?family=Roboto+Slab:700&amp;subset=latin,latin-ext\" rel=\"stylesheet\" type=\"text/css\">" +
                "<style type=\"text/css\"> \n" +
                "img {max-width: 100%;height:initial;} div,p,span,a {max-width: 100%;}   @font-face { \n" +
                "       font-family: MyFont; \n" +
                "       src: url(\"file:///android_asset/fonts/HelveticaNeueLT.otf\") \n" +
                "   } \n" +
                "   body { \n" +
                "       font-family: 'Roboto'; \n" +
                "       font-size: 110%; \n" +
                "   } \n" +
                "  </style> \n" +
                "  </head><body>" +
                "<script>\n" +
                "var imgList = document.getElementsByTagName(\"img\");\n" +
                "for (var i = 0;i<imgList.length;i++) {\n" +
                "var myImg = imgList[i];\n" +
                "myImg.style.height = 'auto';\n" +
                "myImg.style.width = '%100';\n" +
                "}\n" +
                "var iFrameList = document.getElementsByTagName(\"iFrame\");\n" +
                "for (var i = 0;i<iFrameList.length;i++) {\n" +
                "var myImg = iFrameList[i];\n" +
                "myImg.style.height = 0;\n" +
                "myImg.style.width = '%100';\n" +
                "}\n" +
                "</script>\n" +
                "<div>" + htmlContent.replace("width: 625px","width: %100").replace("height: 625px","height: 'auto'") +
                "</body>\n" +
                "</html>";
    }

    /**
     * Starts an ACTION_SEND intent with the message as EXTRA_TEXT and type text/plain; no chooser
     * is wrapped around it, so the system decides how the receiving app is picked.
     */
    public static void share(Context context, String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);

    }
}
