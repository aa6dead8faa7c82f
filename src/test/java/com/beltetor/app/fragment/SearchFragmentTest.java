/*
 * Checks the order search screen, which is added by hand into MainActivity's fragment frame after
 * a login. One test searches an order number, waits for its single result row and taps the row's
 * pickup-password text. A wrong password gives an error toast, while the right one opens
 * CardListActivity with the order's cards. The other test removes the screen while its search
 * reply is still pending and then checks that the reply is handled.
 */
package com.beltetor.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.activity.CardListActivity;
import com.beltetor.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.beltetor.app.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** O5: the order search (no screen of the app hosts it, so it is shown in MainActivity's frame). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Kept so the second test can remove the fragment from the same activity's fragment manager.
     */
    private MainActivity main;

    /**
     * Order matters: the login has to come before the activity starts. commitNow attaches the
     * fragment at once, so its views and adapter exist when this returns.
     */
    private SearchFragment open() throws Exception {
        AppRun.logIn();
        main = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        SearchFragment search = SearchFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, search).commitNow();
        return search;
    }

    @Test
    public void o5_searchAnOrderThenItsCardsWithThePickupPassword() throws Exception {
        SearchFragment search = open();
        search.inputEt.setText("T2401020006");
        search.searchBt.performClick();
        // The search answers asynchronously; exactly one matching order is expected for this
        // number.
        assertTrue(AppRun.waitFor(() -> search.adapter.getItemCount() == 1));
        // Lets 100 ms pass so the row is laid out before its text is looked up by content.
        AppRun.pass(100);
        TextView cards = (TextView) find(search.recyclerView, "取卡密码");
        assertNotNull("an order with a pickup password asks for it", cards);

        cards.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("1234");
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null && "取卡密码错误".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_tv)).getText().toString())));

        // The condition never holds, so this just lets 510 ms pass before the second click on the
        // same view.
        AppRun.waitFor(() -> false, 510);
        cards.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("8888");
        dialog.findViewById(R.id.ok).performClick();
        // A one-element array lets the lambda store the intent it drained from the queue, so the
        // test can read it afterwards.
        Intent[] opened = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (opened[0] = AppRun.nextIntent()) != null));
        // The password typed into the dialog travels to the card list as an intent extra.
        assertEquals("8888", opened[0].getStringExtra("extra_order_pwd"));
        CardListActivity list = AppRun.start(opened[0]);
        // The card list is started from the captured intent; this order is expected to hold three
        // cards.
        assertEquals("共3张", ((TextView) list.findViewById(R.id.card_send_count)).getText().toString());
        assertNotNull(find(list.getWindow().getDecorView(), "MUS-30012"));
    }

    @Test
    public void aSearchReplyThatComesAfterTheScreenWasLeftIsDropped() throws Exception {
        SearchFragment search = open();
        search.inputEt.setText("T2401020006");
        search.searchBt.performClick();
        // The fragment is removed before the search reply arrives, so the reply finds no live
        // screen.
        main.getSupportFragmentManager().beginTransaction().remove(search).commitNow();
        AppRun.repliesHandled();
    }
}
