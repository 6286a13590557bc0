/*
 * The start of the app on this machine, standing in for a phone: starts the stub news server,
 * points the app at it, starts NewsApplication and Main under Robolectric, waits until the home
 * feed holds the server's data, prints what the screen shows and writes target/app-start.png.
 * Run it with: mvn -q test -Dtest=AppStart   (another data file: -Dstub.data=FILE)
 */
package stubserver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.views.HeaderMenuViewItem;
import com.daltetor.rotahaber.android.views.HomeHeaderView;
import com.daltetor.rotahaber.android.views.NewsListViewItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    /** Before the application starts, since Connections reads the setting once. */
    @BeforeClass
    public static void startServer() throws Exception {
        StubNewsServer.pointAppAtStub();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Stub news server: " + System.getProperty("news.api.url"));
        Main main = Robolectric.buildActivity(Main.class).setup().visible().get();

        long deadline = System.currentTimeMillis() + 20000;
        HomeHeaderView header = null;
        ListView list = null;
        while (header == null || header.mansets.isEmpty() || header.ustMansets.isEmpty()
                || list.getAdapter().getCount() <= list.getHeaderViewsCount()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("the home feed did not load");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<HomeHeaderView> headers = find(main.getWindow().getDecorView(), HomeHeaderView.class);
            header = headers.isEmpty() ? null : headers.get(0);
            list = header == null ? null : (ListView) header.getParent();
        }

        System.out.println("Headlines (mansetler):");
        for (Object item : header.mansets) System.out.println("  " + ((NewsListItem) item).getTitle());
        System.out.println("Top headlines (ust_mansetler), two per page:");
        for (Object item : header.ustMansets) System.out.println("  " + ((NewsListItem) item).getTitle());
        System.out.println("News list rows on screen (other_news):");
        for (NewsListViewItem row : find(list, NewsListViewItem.class)) {
            System.out.println("  " + ((TextView) row.findViewById(R.id.spot)).getText());
        }
        main.openMenuClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Menu:");
        for (HeaderMenuViewItem row : find(main.getWindow().getDecorView(), HeaderMenuViewItem.class)) {
            System.out.println("  " + ((TextView) row.findViewById(R.id.menuItemTitle)).getText());
        }
        for (TextView row : find(main.findViewById(R.id.listViewMenu), TextView.class)) {
            if (row.getId() == R.id.itemMenuText) System.out.println("  " + row.getText());
        }
        main.openMenuClick(null);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
