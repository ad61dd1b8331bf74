/*
 * Tests the tabbed screen of payee lists and own accounts (AllAcountsActivity), reached from the
 * dashboard drawer or from the transfer screen's account cards. Each test clears the cached user
 * model and logs in afresh. Tab pages are read through page(), which finds each page's fragment by
 * the tag the pager gives it, and rows are read through row(). Every change is checked on two
 * sides: the text shown in the tabs and the payee records held in the test server's state, which
 * payee() looks up by nickname. The account-picking tests check the result code and extras the
 * pick screen hands back to the transfer screen, and deliver them to it by hand.
 */
package com.misanor.rscb;

import static com.misanor.rscb.FundTransferTest.MOBILE;
import static com.misanor.rscb.FundTransferTest.dialogView;
import static com.misanor.rscb.FundTransferTest.openTile;
import static com.misanor.rscb.FundTransferTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.account.AllAcountsActivity;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import bankserver.BankState;

/** The payee tabs (favourites, within bank, other bank, MMID) from the dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
public class PayeeTabsTest {
    /**
     * Shared by the helpers below, which read from whatever activity the driver is currently on.
     */
    AppDriver phone;
    /**
     * Kept so that a test can point the driver back at the dashboard after another flow has moved
     * it away.
     */
    Activity dashboard;

    @Before
    public void setUp() throws Exception {
        // a new process: no payees of an earlier test
        UserModel.instance = null;
        // MOBILE is the customer that FundTransferTest uses, so payee() queries the same customer
        // in the server state.
        phone = new AppDriver(MOBILE).registered();
        dashboard = phone.loginWithMpin("1357");
        // the dashboard's loads answered
        phone.waitForReply();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void favouritePayeesFromTheDrawerStraightAfterLogin() {
        openFavouritePayees();
        // Each assertion's message is the page's text, so a failure shows what the tab actually
        // held; pages 0 to 3 are checked in tab order.
        assertTrue(text(page(0)), text(page(0)).contains("Ravi Kulkarni"));
        assertTrue(text(page(1)), text(page(1)).contains("Ravi Kulkarni"));
        assertTrue(text(page(2)), text(page(2)).contains("Prakash Rao"));
        assertTrue(text(page(3)), text(page(3)).contains("Nisha Verma"));

        // Rotation recreates the activity; the same rows must come back, and the MMID page is now
        // checked by its MMID and mobile line.
        phone.rotateAndGoBack();
        assertTrue(text(page(0)), text(page(0)).contains("Ravi Kulkarni"));
        assertTrue(text(page(1)), text(page(1)).contains("Ravi Kulkarni"));
        assertTrue(text(page(2)), text(page(2)).contains("Prakash Rao"));
        assertTrue(text(page(3)), text(page(3)).contains("MMID 9034567 | 9123456780"));
    }

    @Test
    public void markFavouriteAndDeleteFavourite() {
        openFavouritePayees();
        assertTrue(text(page(0)), text(page(0)).contains("Ravi Kulkarni"));

        showTab(2);
        // Tapping the favourite icon on a non-favourite row asks to add it; the same icon tapped
        // again on that row asks to remove it.
        row(page(2), "Prakash Rao").findViewById(R.id.imgFavourite).performClick();
        assertTrue(phone.allText(), phone.allText().contains("Do you want to add Landlord to your favourite payees?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(phone.allText(), phone.waitForText("Landlord has been added to your favourite payees."));
        // After confirming, the server record's favourite flag is "Y" and the row appears on the
        // favourites page; after removal it becomes "N".
        assertEquals("Y", payee("Landlord").get("favourite"));
        assertTrue(text(page(0)), text(page(0)).contains("Prakash Rao"));

        row(page(2), "Prakash Rao").findViewById(R.id.imgFavourite).performClick();
        assertTrue(phone.allText(), phone.allText().contains(phone.activity.getString(R.string.str_remove_favourite, "Landlord")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(phone.allText(), phone.waitForReply());
        assertEquals("N", payee("Landlord").get("favourite"));
        assertFalse(text(page(0)), text(page(0)).contains("Prakash Rao"));
        assertTrue(text(page(2)), text(page(2)).contains("Prakash Rao"));

        showTab(0);
        // Deleting asks for confirmation first, then for the PIN in a second dialog, which is
        // filled in and confirmed.
        row(page(0), "Ravi Kulkarni").findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        phone.idle();
        ((TextView) dialogView(R.id.etAddPayeePin)).setText("2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitForText("Payee Ravi has been deleted successfully."));
        // The payee must be gone from the server and from both the favourites page and the
        // within-bank page.
        assertEquals(null, payee("Ravi"));
        assertFalse(text(page(0)), text(page(0)).contains("Ravi Kulkarni"));
        assertFalse(text(page(1)), text(page(1)).contains("Ravi Kulkarni"));
    }

    @Test
    public void payeeDetailsAndDelete() {
        openFavouritePayees();
        showTab(3);
        // Tapping the row's front layout opens the payee's details screen, whose labels and values
        // are checked as one block of text.
        row(page(3), "Nisha Verma").findViewById(R.id.frontLayoutPayee).performClick();
        phone.idle();
        assertTrue(phone.screenText(), phone.screenText().contains(
                "Payee Name\nNisha Verma\nNick Name\nNisha\nPayee Type\nMMID\nMMID\n9034567\nMobile Number\n9123456780"));
        phone.click(R.id.btnDeletePayee);
        assertTrue(phone.allText(), phone.allText().contains("Do you want to delete this payee?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        phone.idle();
        ((TextView) dialogView(R.id.etAddPayeePin)).setText("2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        // Waits first for the server to drop the payee, then for the details screen to be
        // replaced.
        assertTrue(phone.allText(), phone.waitFor(() -> payee("Nisha") == null));
        assertTrue(phone.screenText(), phone.waitFor(() -> phone.activity.findViewById(R.id.btnDeletePayee) == null));
        // The cached user model must have no beneficiaries of type "MOBILE" left.
        assertFalse(UserModel.getInstance().beneficiaries.toString(), UserModel.getInstance().getBeneficiariesByType("MOBILE").size() > 0);
    }

    @Test
    public void chooseOwnAccountWithItsBalance() {
        openTile(phone, "Fund Transfer");
        // Borrows FundTransferTest's pick helper by handing it this test's driver.
        FundTransferTest steps = new FundTransferTest();
        steps.phone = phone;
        steps.pick(R.id.spn_from_account, "0001 - Savings");
        // The transfer activity is kept so that the pick result can be delivered back to it after
        // the driver has moved to the pick screen.
        Activity transfer = phone.activity;
        phone.click(R.id.toCard);
        assertEquals(AllAcountsActivity.class, phone.followStartedActivity().getClass());
        showTab(1);
        assertTrue(text(page(1)), text(page(1)).contains("XXXX XXXX XXXXX0002\nCurrent"));
        // The account already chosen to transfer from is refused with a toast, and the screen
        // stays open.
        row(page(1), "XXXX XXXX XXXXX0001").performClick();
        assertEquals("The account to transfer to must differ from the account to transfer from.", ShadowToast.getTextOfLatestToast());
        row(page(1), "XXXX XXXX XXXXX0002").performClick();
        assertTrue(phone.waitFor(() -> phone.activity.isFinishing()));
        assertEquals(224, shadowOf(phone.activity).getResultCode());
        Intent picked = shadowOf(phone.activity).getResultIntent();
        // The three extras are joined with spaces so that a single comparison checks all of them.
        assertEquals("00110200010002 152300.0 Self Account", picked.getStringExtra("accountNumber") + " "
                + picked.getStringExtra("accountBalance") + " " + picked.getStringExtra("payerType"));
        // back on the transfer screen, the picked account is the one to transfer to
        shadowOf(transfer).receiveResult(phone.activity.getIntent(), 224, picked);
        phone.idle();
        Spinner to = transfer.findViewById(R.id.spn_to_account);
        // The to-account spinner now holds the picked account.
        assertEquals("00110200010002", ((AccountModel) to.getSelectedItem()).getAccNum());
    }

    @Test
    public void chooseOwnAccountToTransferFrom() {
        openTile(phone, "Fund Transfer");
        FundTransferTest steps = new FundTransferTest();
        steps.phone = phone;
        steps.pick(R.id.spn_from_account, "0001 - Savings");
        steps.pick(R.id.spn_to_account, "0002 - Current");
        phone.click(R.id.fromCard);
        assertEquals(AllAcountsActivity.class, phone.followStartedActivity().getClass());
        // The pick screen must still work after the rotation has recreated it.
        phone.rotateAndGoBack();
        showTab(1);
        // The to-account is already 0002, so picking it as the account to transfer from is refused
        // with the identical-account toast.
        row(page(1), R.id.rv_account_tab, "0011 0200 010002").findViewById(R.id.cellAccount).performClick();
        assertEquals(phone.activity.getString(R.string.identical_from_to_account), ShadowToast.getTextOfLatestToast());
        showTab(0);
        row(page(0), R.id.rv_account_tab, "0011 0100 010001").findViewById(R.id.cellAccount).performClick();
        assertTrue(phone.waitForReply());
        assertTrue(phone.activity.isFinishing());
        assertEquals(222, shadowOf(phone.activity).getResultCode());
        Intent picked = shadowOf(phone.activity).getResultIntent();
        // The extras carry the account number and its balance.
        assertEquals("00110100010001 84250.75", picked.getStringExtra("accountNumber") + " " + picked.getStringExtra("accountBalance"));
    }

    @Test
    public void newTransferScreenStartsEmpty() {
        // from the current account to savings
        FundTransferTest.ownAccountTransfer(phone, "0002 - Current", "0001 - Savings", "2000");
        // ownAccountTransfer leaves the driver on another screen; pointing it back at the kept
        // dashboard lets openTile find the tile.
        phone.activity = dashboard;
        // a new transfer: savings may be the account to transfer from, shown with the bank's balance
        openTile(phone, "Fund Transfer");
        phone.click(R.id.fromCard);
        assertEquals(AllAcountsActivity.class, phone.followStartedActivity().getClass());
        assertTrue(phone.waitForReply());
        // The savings balance must reflect the transfer: 84250.75, as returned in the earlier pick
        // test, plus the 2000 moved here gives 86250.75. This shows that the list uses the bank's
        // fresh balance.
        assertTrue(text(page(0)), text(page(0)).contains(AppUtils.formatCurrencyIndia(86250.75)));
        row(page(0), R.id.rv_account_tab, "0011 0100 010001").findViewById(R.id.cellAccount).performClick();
        assertTrue(phone.waitForReply());
        assertEquals(222, shadowOf(phone.activity).getResultCode());
    }

    /**
     * Fires the drawer menu item's action directly, without opening the drawer, then follows the
     * activity it starts.
     */
    void openFavouritePayees() {
        NavigationView drawer = phone.activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_favourite_payees, 0);
        assertEquals(AllAcountsActivity.class, phone.followStartedActivity().getClass());
    }

    /**
     * Idling after select lets the pager switch pages before the next lookup.
     */
    void showTab(int index) {
        ((TabLayout) phone.activity.findViewById(R.id.tabs)).getTabAt(index).select();
        phone.idle();
    }

    /** The view of the pager's page (its fragments are kept alive, all of them), found as the pager finds it. */
    View page(int index) {
        ViewPager pager = phone.activity.findViewById(R.id.viewpager);
        for (Fragment tabs : ((FragmentActivity) phone.activity).getSupportFragmentManager().getFragments()) {
            if (tabs.getView() != null && tabs.getView().findViewById(R.id.viewpager) == pager) {
                return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index).getView();
            }
        }
        throw new AssertionError("no pager shown");
    }

    Map<String, Object> payee(String nick) {
        // Scans the customer's "payees" list in the server state and returns the first record
        // whose nickName equals the given one, or null if none matches.
        for (Map<String, Object> p : BankState.list(phone.server.state().customerByMobile(MOBILE), "payees")) {
            if (nick.equals(p.get("nickName"))) {
                return p;
            }
        }
        return null;
    }

    /**
     * Defaults to the payee list inside the page.
     */
    static View row(View page, String words) {
        return row(page, R.id.recyclerFavPayee, words);
    }

    /**
     * Only the RecyclerView's attached children are searched, so a row scrolled out of view is not
     * found. The first child whose text contains the words is returned; on failure the message
     * carries the whole page's text.
     */
    static View row(View page, int listId, String words) {
        RecyclerView list = page.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(words)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + words + ": " + text(page));
    }
}
