package com.daltetor.rotahaber.android;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragmentPager;
import com.daltetor.rotahaber.android.views.NewsListViewItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubNewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub news server for the whole run, the app pointed at it before
 * it starts, and helpers that drive the screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerCase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubNewsServer.pointAppAtStub();
    }

    protected ActivityController<Main> controller;

    private static HttpServer failingServer;

    /** Answers still on their way belong to this test, not to the next one. */
    @After
    public void cancelRequests() {
        Connections.getClient().cancelAllRequests(true);
        Connections.client = null;
        if (failingServer != null) failingServer.stop(0);
        failingServer = null;
    }

    /**
     * Sends the app's requests through a proxy on this machine that answers each with an empty
     * body, or, when empty is false, cannot be reached, as a failing server would.
     */
    public static void serverFails(boolean empty) throws IOException {
        failingServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failingServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        failingServer.start();
        Connections.client = null;
        Connections.getClient().setProxy("127.0.0.1", failingServer.getAddress().getPort());
        Connections.getClient().setMaxRetriesAndTimeout(0, 0);
        if (!empty) {
            failingServer.stop(0);
            failingServer = null;
        }
    }

    protected Main startMain() {
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        waitUntil(() -> find(main.getWindow().getDecorView(), NewsListViewItem.class).size() > 2);
        return main;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no request is open and nothing waits to run on it, then a while
     * longer for answers that the client still parses on threads of their own.
     */
    public static void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Connections.getClient().getThreadPool();
        waitUntil(() -> pool.getTaskCount() == pool.getCompletedTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
        settle();
    }

    /** Idles for a while, for answers that must not come. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The visible view showing this text, once there is one. */
    public static TextView text(View root, String text) {
        TextView[] shown = new TextView[1];
        waitUntil(() -> {
            for (TextView view : find(root, TextView.class)) {
                if (view.getText().toString().equals(text)) shown[0] = view;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The screen on top of the app's screen stack. */
    public static Fragment screen(Main main) {
        return main.getFragmentContainer().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens or leaves the screens asked for now, and runs nothing else on the main looper. */
    public static void switchScreens(Main main) {
        main.getFragmentContainer().getChildFragmentManager().executePendingTransactions();
    }

    /** Presses back before the answers of the screen on top can arrive, then lets them come. */
    public static void leaveBeforeTheAnswer(Main main) {
        main.onBackPressed();
        switchScreens(main);
        quiet();
    }

    public static <T extends Fragment> T waitForScreen(Main main, Class<T> type) {
        waitUntil(() -> type.isInstance(screen(main)) && screen(main).getView() != null);
        return type.cast(screen(main));
    }

    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no current page");
    }

    /** The current detail page once its title shows the server's detail. */
    public static View loadedPage(Main main, String title) {
        NewsDetailFragmentPager pager = waitForScreen(main, NewsDetailFragmentPager.class);
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewPager);
        waitUntil(() -> title.equals(((TextView) currentPage(viewPager).findViewById(R.id.title)).getText().toString()));
        return currentPage(viewPager);
    }

    public static View openNews(Main main, String id, String title) {
        NewsListItem item = new NewsListItem();
        item.setId(id);
        item.setTitle(title);
        main.openNewsDetailWithItemAndList(new NewsListItem[]{item}, item);
        return loadedPage(main, title);
    }

    /** Taps a row of the menu header, e.g. "Videolar". */
    public static void tapMenu(Main main, String title) {
        main.openMenuClick(null);
        View row = text(main.getWindow().getDecorView(), title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /** Asks the stub server directly, to see what the app stored there. */
    public static String api(String query) throws Exception {
        try (InputStream in = new URL(System.getProperty("news.api.url") + "_api/index.php?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
