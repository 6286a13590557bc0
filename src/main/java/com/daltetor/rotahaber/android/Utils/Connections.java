/*
 * Builds the request URLs of a news JSON API and fetches them with one lazily created asynchronous
 * HTTP client. Each public fetch method joins BASE_URL, an endpoint path and its parameters, then
 * hands the URL to sendRequest. sendRequest checks connectivity, issues a GET and answers through
 * a DidGetResponse callback. The callback gets either the raw JSON text with false, or an empty
 * string with true. Invalid JSON and failed requests both end as that error and are also logged as
 * analytics events. Callers never receive a parsed object and must parse the text themselves.
 */
package com.daltetor.rotahaber.android.Utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.daltetor.rotahaber.android.NewsApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cz.msebera.android.httpclient.Header;

public class Connections {
    // The system property "news.api.url" points the app at another server, such as the stub one.
    public static final String BASE_URL = System.getProperty("news.api.url", "http://www.newsportal.example/");
    private static final String URL_ARTICLE = "_api/index.php?makale_id=";
    private static final String URL_WRITERS = "_api/index.php?yazarlar";
    private static final String URL_WRITER_DOCS = "_api/index.php?yazar&yid=";
    private static final String URL_WEATHER_CITY_LIST = "_api/index.php?hava_durumu_sehirler";
    private static final String URL_WEATHER_CITY = "_api/index.php?hava&sehir=";
    private static final String URL_ADD_COMMENT = "_api/index.php?add_comment";
    private static final String URL_MOST_READ = "_api/index.php?mostread=";
    private static final String URL_MOST_COMMENTED = "_api/index.php?mostcomment=";
    private static final String URL_COMMENTS = "_api/index.php?comments=";
    private static final String URL_NEWS_DETAIL = "_api/index.php?detail&id=";
    private static final String URL_VIDEO_DETAIL = "_api/index.php?video_id=";
    private static final String URL_PHOTO_DETAIL = "_api/index.php?gallery_id=";
    private static final String URL_VIDEO = "_api/index.php?videos";
    private static final String URL_PHOTO_GALLERIES = "_api/index.php?galleries";
    private static final String URL_MANSET = "_api/index.php?mansetler";
    private static final String URL_CATEGORY_MANSET = "_api/index.php?category=";
    private static final String URL_CATEGORY_OTHER = "_api/index.php?cat_othernews=";
    private static final String URL_CATEGORIES = "_api/index.php?categories";
    private static final String URL_UST_MANSET = "_api/index.php?ust_mansetler";
    private static final String URL_HOME_OTHER_NEWS = "_api/index.php?other_news";
    private static final String URL_APP_SETTINGS = "_api/index.php?ayarlar";
    /**
     * Shared by every request. getClient builds a new one only while this is null.
     */
    public static AsyncHttpClient client = null;


    /**
     * Builds the client on the first call and returns that same instance afterwards. The timeout
     * is 1000 * 30 = 30 000 ms.
     */
    public static AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(1000 * 30);
            // The URLs arrive encoded (see encodeParam); the client's own pass would decode "%26" back to '&'.
            client.setURLEncodingEnabled(false);
        }
        return client;
    }

    public static void getArticle(String id, final DidGetResponse responseHandlerInterface) {
        // The id is appended without encoding, so it must already be URL-safe. The same holds for
        // the id, city and time arguments of the methods below.
        String url = BASE_URL + URL_ARTICLE + id;

        sendRequest(url, responseHandlerInterface);
    }
    public static void getWriters(final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_WRITERS;
        sendRequest(url, responseHandlerInterface);
    }
    public static void getWriterWithId(String id, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_WRITER_DOCS + id;
        sendRequest(url, responseHandlerInterface);
    }
    public static void getCityList(final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_WEATHER_CITY_LIST;
        sendRequest(url, responseHandlerInterface);
    }
    public static void getWeatherForCity(String city, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_WEATHER_CITY + city;
        sendRequest(url, responseHandlerInterface);
    }
    public static void sendComment(String id, String isim, String comment, String tip,final DidGetResponse responseHandlerInterface) {
        // Only the name and the comment text are encoded; type and id go in raw. For example, a
        // name of A&B is sent as isim=A%26B, so its '&' cannot start a new parameter.
        String url = BASE_URL + URL_ADD_COMMENT.concat("&isim=" + encodeParam(isim)).concat("&yorum=" + encodeParam(comment)).concat("&tip=" + tip).concat("&hid=" + id);
        sendRequest(url, responseHandlerInterface);
    }

    // Escapes user text so characters like '&' or '=' cannot break the query string
    private static String encodeParam(String value) {
        // String.valueOf turns null into the text "null", so a null name or comment is sent as
        // that word instead of failing.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset every Java platform must support, so this unencoded fallback
            // should not be reached.
            return text;
        }
    }

    public static void getMostRead(String time, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_MOST_READ + time;
        sendRequest(url, responseHandlerInterface);
    }
    public static void getMostCommented(String time, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_MOST_COMMENTED + time;
        sendRequest(url, responseHandlerInterface);

    }
    public static void getComments(String newsId, final DidGetResponse responseHandlerInterface) {
        // The type parameter is fixed, so comments are always requested with tip=haber.
        String url = BASE_URL + URL_COMMENTS + newsId + "&tip=haber";
        sendRequest(url, responseHandlerInterface);

    }

    public static void getNewsDetail(String id, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_NEWS_DETAIL + id;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getVideoDetail(String id, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_VIDEO_DETAIL + id;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getPhotoDetail(String id, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_PHOTO_DETAIL + id;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getPhotoGalleries(final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_PHOTO_GALLERIES;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getVideos(int startIndex, int limit, final DidGetResponse responseHandlerInterface) {
        // Paged endpoints take start and limit. For example, getVideos(20, 10, h) requests
        // "_api/index.php?videos&start=20&limit=10" after BASE_URL.
        String url = BASE_URL + URL_VIDEO + "&start=" + startIndex + "&limit=" + limit;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getMansetler(int startIndex, int limit, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_MANSET + "&start=" + startIndex + "&limit=" + limit;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getCategoryMansetler(String id, int startIndex, int limit, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_CATEGORY_MANSET + id + "&start=" + startIndex + "&limit=" + limit;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getCategoryOther(String id, int startIndex, int limit, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_CATEGORY_OTHER + id + "&start=" + startIndex + "&limit=" + limit;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getCategories(final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_CATEGORIES;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getUstMansetler(int startIndex, int limit, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_UST_MANSET + "&start=" + startIndex + "&limit=" + limit;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getHomeOtherNews(int startIndex, int limit, final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_HOME_OTHER_NEWS + "&start=" + startIndex + "&limit=" + limit;
        sendRequest(url, responseHandlerInterface);
    }

    public static void getAppSettings(final DidGetResponse responseHandlerInterface) {
        String url = BASE_URL + URL_APP_SETTINGS;
        sendRequest(url, responseHandlerInterface);
    }

    public static void sendRequest(final String url,final DidGetResponse responseHandlerInterface) {
        // Connectivity is checked before the client is touched. When offline, no request is made
        // and the caller gets the error case.
        if (NewsApplication.getInstance().isOnline()) {
            getClient().get(url, new BaseJsonHttpResponseHandler() {
                @Override
                protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    // Parsing is skipped, so the response object passed to onSuccess is null.
                    // Callers work only from the raw text.
                    return null;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                    // A successful reply whose body does not parse as JSON becomes the same
                    // empty-string error as a failed request. Callers cannot tell the two apart.
                    if (Connections.isJSONValid(rawJsonResponse)) {
                        responseHandlerInterface.response(rawJsonResponse, false);
                    } else {
                        responseHandlerInterface.response("", true);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                    // The caller is answered first, and only then are the failure details sent to
                    // analytics.
                    responseHandlerInterface.response("", true);
                    SendGaValues(url, statusCode, throwable, rawJsonData);
                }
            });
        } else {
            // Offline nothing is sent; the caller still gets its error, on the main thread as a
            // failed request's would come.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    responseHandlerInterface.response("", true);
                }
            });
        }
    }

    public static boolean isJSONValid(String jsonString) {
        // Parses into a plain Object only to test the syntax, and the result is thrown away. Only
        // JsonSyntaxException marks the text invalid, and the whole invalid text goes into the
        // analytics event label.
        boolean valid = true;
        try {
            Utils.getGson().fromJson(
                    jsonString, Object.class);
        } catch (JsonSyntaxException ex) {
            valid=false;
            GAHelper.sendEvent("ERROR","NOT VALID JSON = " +jsonString);
        }
        return valid;
    }

    /**
     * Joins the URL, status code, the exception message and stack trace when there is one, the
     * server body and the app version into one multi-line string. It sends that string as a single
     * CONNECTION ERROR event. If building the string throws, for example while reading the app
     * version, the event is still sent with whatever was gathered, at least the URL.
     */
    public static void SendGaValues(String errorUrl, int statusCode, Throwable throwable, String rawJsonData){

        String errorString =  "URL = " +errorUrl;

        try{
            errorString+= "\nSTATUS CODE = " +statusCode;

            if(throwable!=null){
               errorString+= "\nEXCEPTION = " +throwable.getMessage();
               errorString+= "\nSTACKTRACE = " +Log.getStackTraceString(throwable);
            }

            errorString+= "\nSERVER RESPONSE = " + rawJsonData;
            errorString+= "\nAPP VERSION = " + NewsApplication.getInstance().getAppVersion();
            GAHelper.sendEvent("CONNECTION ERROR",errorString);
        }catch(Exception ex){
            GAHelper.sendEvent("CONNECTION ERROR",errorString);
        }
    }

}
