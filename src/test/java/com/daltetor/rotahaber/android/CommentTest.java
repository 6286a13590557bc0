/*
 * Tests an item's comments from the news page onwards: the comment count row, the list it opens,
 * and the write form. The form must reject a blank name, and must store a full entry so that it is
 * listed, counted and lifts the item in the most-commented ranking. A failed send, or an answer
 * that arrives after the user has left, must not change the screen. openComments and sendForm are
 * the shared steps, and api reads the server's answers directly to confirm what was stored.
 */
package com.daltetor.rotahaber.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.fragments.CommentsListFragment;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragmentPager;
import com.daltetor.rotahaber.android.fragments.WriteCommentFragment;
import com.daltetor.rotahaber.android.views.ListViewCommentItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comments of an item, and writing one. */
public class CommentTest extends StubServerCase {

    /**
     * Taps the page's comments row, waits for CommentsListFragment and then for at least one row,
     * because rows appear only after the request answers. It returns the rows in list order.
     */
    static List<ListViewCommentItem> openComments(Main main, View page) {
        page.findViewById(R.id.comments_layout).performClick();
        CommentsListFragment list = waitForScreen(main, CommentsListFragment.class);
        waitUntil(() -> !find(list.getView(), ListViewCommentItem.class).isEmpty());
        return find(list.getView(), ListViewCommentItem.class);
    }

    @Test
    public void commentsRowListsTheItemsComments() {
        Main main = startMain();
        View page = openNews(main, "301", "Derbide kazanan çıkmadı");
        assertEquals(View.VISIBLE, page.findViewById(R.id.comments_layout).getVisibility());
        // Item 301 has three comments. The first row shows that name, text and date land in the
        // title, comment and date views.
        assertEquals("3", ((TextView) page.findViewById(R.id.comment_number)).getText().toString());

        List<ListViewCommentItem> rows = openComments(main, page);
        assertEquals(3, rows.size());
        assertEquals("Can Ö.", ((TextView) rows.get(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Hakem kararları tartışılır.", ((TextView) rows.get(0).findViewById(R.id.comment)).getText().toString());
        assertEquals("16.12.2026 22:05", ((TextView) rows.get(0).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void emptyFieldsOnlyWarnAndAFullFormIsStoredListedAndCounted() throws Exception {
        Main main = startMain();
        String title = "Kuyruklu yıldız çıplak gözle görülecek";
        openNews(main, "404", title).findViewById(R.id.compose_layout).performClick();
        WriteCommentFragment form = waitForScreen(main, WriteCommentFragment.class);
        assertEquals(title, ((TextView) form.getView().findViewById(R.id.title)).getText().toString());
        EditText name = (EditText) form.getView().findViewById(R.id.name);
        EditText comment = (EditText) form.getView().findViewById(R.id.comment);
        View send = form.getView().findViewById(R.id.sendCommend);

        // A name of only spaces counts as empty. The form shows the warning, stays on screen and
        // stores nothing, and the direct comments request for 404 confirms this with an empty
        // array.
        name.setText("   ");
        comment.setText("Harika bir haber");
        send.performClick();
        assertEquals("Lütfen bilgileri eksiksiz giriniz", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(form, screen(main));
        assertEquals("[]", api("comments=404&tip=haber"));

        // A name with "&" and non-ASCII letters must reach the list unchanged.
        name.setText("Deniz & Ece");
        comment.setText("Çok güzel, teşekkürler!");
        send.performClick();
        // A successful send closes the form and returns to the news pager.
        waitForScreen(main, NewsDetailFragmentPager.class);

        View page = openNews(main, "404", title);
        assertEquals("1", ((TextView) page.findViewById(R.id.comment_number)).getText().toString());
        ListViewCommentItem row = openComments(main, page).get(0);
        assertEquals("Deniz & Ece", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Çok güzel, teşekkürler!", ((TextView) row.findViewById(R.id.comment)).getText().toString());
        // With one new comment, item 404 must come before 204 in the day's most-commented answer.
        // The indexOf positions of the two quoted ids decide the order.
        assertTrue(api("mostcomment=day").indexOf("\"404\"") < api("mostcomment=day").indexOf("\"204\""));
    }

    /**
     * Opens the form for an item that has only an id set. It waits until the shown form's "param1"
     * argument contains that id, so that an older form is never filled. It then fills both fields
     * and sends, and returns whichever screen is current right after the click.
     */
    static WriteCommentFragment sendForm(Main main, String id) {
        NewsListItem item = new NewsListItem();
        item.setId(id);
        main.openWriteComment(NewsListItem.getJson(item));
        waitUntil(() -> screen(main) instanceof WriteCommentFragment && screen(main).getView() != null
                && ((WriteCommentFragment) screen(main)).getArguments().getString("param1").contains(id));
        View form = screen(main).getView();
        ((EditText) form.findViewById(R.id.name)).setText("Deniz");
        ((EditText) form.findViewById(R.id.comment)).setText("Güzel haber");
        form.findViewById(R.id.sendCommend).performClick();
        return (WriteCommentFragment) screen(main);
    }

    @Test
    public void aFailedSendKeepsTheFormAndAnswersAfterLeavingAreSafe() {
        Main main = startMain();
        // Leaving the comments list before its answer arrives must leave the news pager on screen.
        openNews(main, "301", "Derbide kazanan çıkmadı").findViewById(R.id.comments_layout).performClick();
        switchScreens(main);
        assertTrue(screen(main) instanceof CommentsListFragment);
        leaveBeforeTheAnswer(main);
        assertTrue(screen(main) instanceof NewsDetailFragmentPager);

        // The server does not know id 999, so the send fails. The error toast appears and the same
        // form stays, ready to send again.
        WriteCommentFragment failed = sendForm(main, "999");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));
        settle();
        assertEquals(failed, screen(main));

        // A form for 202 is sent and then left before the answer. The late answer must not move
        // the screen away from the failed form now in front.
        sendForm(main, "202");
        leaveBeforeTheAnswer(main);
        assertEquals(failed, screen(main));
    }
}
