/*
 * Starts each test on ManagePayeeActivity, opened from the Fund Transfer tile, and keeps the
 * transfer screen's intent so a test can return to it. The tests cover the payee list tab by payee
 * type, deletion behind a checkbox, a Yes prompt and the MTPIN, and the add tab's checks. They
 * also add payees within the bank, in another bank and by MMID, each confirmed by MTPIN and then
 * OTP. Outcomes are checked on screen and in the customer's payees list on the server, which
 * stored and nickNames read in list order. tap limits lookups to the list tab because both tabs
 * use the same view ids.
 */
package com.misanor.rscb;

import static com.misanor.rscb.FundTransferTest.MOBILE;
import static com.misanor.rscb.FundTransferTest.dialogView;
import static com.misanor.rscb.FundTransferTest.openTile;
import static com.misanor.rscb.FundTransferTest.text;
import static com.misanor.rscb.FundTransferTest.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.fundTransfer.ManagePayeeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankserver.BankState;

/** Manage Payee from the transfer screen: the payee list by type, delete with the MTPIN. */
@RunWith(RobolectricTestRunner.class)
public class ManagePayeeTest {
    AppDriver phone;
    /**
     * The intent that started the transfer screen, saved before leaving it so phone.show can
     * reopen that screen after deletions.
     */
    Intent transfer;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver(MOBILE).registered();
        phone.loginWithMpin("1357");
        openTile(phone, "Fund Transfer");
        transfer = phone.activity.getIntent();
        phone.click(R.id.btnManegePayee);
        assertEquals(ManagePayeeActivity.class, phone.followStartedActivity().getClass());
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void payeeListByTypeAndDelete() {
        ((TabLayout) phone.activity.findViewById(R.id.tabs)).getTabAt(1).select();
        phone.idle();
        // Each row's text is the payee's name with the nickname in brackets, then a newline, then
        // the masked account or MMID and its bank detail.
        assertTrue(phone.screenText(), phone.screenText().contains("Ravi Kulkarni (Ravi)\nXXXX XXXX XXXXX0001 | EXAMPLEBANK"));
        tap(R.id.mmid_rb);
        assertTrue(phone.screenText(), phone.screenText().contains("Nisha Verma (Nisha)\nMMID 9034567 | 9123456780"));
        tap(R.id.payeeTypeOther_rb);
        assertTrue(phone.screenText(), phone.screenText().contains("Prakash Rao (Landlord)\nXXXX XXXX XXXXX7890 | ABCD0001234"));

        View row = row("Landlord");
        row.findViewById(R.id.img_delete).performClick();
        // Without the row's checkbox ticked, delete only shows a toast.
        assertEquals("First select checkbox to delete", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        row.findViewById(R.id.img_delete).performClick();
        assertTrue(phone.allText(), phone.allText().contains("Do you want to delete this payee?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        phone.idle();
        // Confirming with no PIN is stopped on the phone with a toast.
        dialogView(R.id.btnConfirmPayee).performClick();
        assertEquals("Please enter PIN", ShadowToast.getTextOfLatestToast());
        ((TextView) dialogView(R.id.etAddPayeePin)).setText("2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitForText("Payee Landlord has been deleted successfully."));
        assertFalse(phone.screenText(), phone.screenText().contains("Prakash Rao"));
        // The deleted payee is gone from the server's list, and the other two keep their order.
        assertEquals(List.of("Ravi", "Nisha"), nickNames());

        tap(R.id.mmid_rb);
        // Switching type makes the list load again; the deleted payee stays gone after that reply.
        assertTrue(phone.allText(), phone.waitForReply());
        tap(R.id.payeeTypeOther_rb);
        assertFalse(phone.screenText(), phone.screenText().contains("Prakash Rao"));
        phone.show(transfer);
        phone.click(R.id.rb_payee_transfer);
        phone.waitForReply();
        Spinner payees = phone.activity.findViewById(R.id.spn_transfer_to_account);
        List<String> shown = new ArrayList<>();
        // Entry 0 is skipped by starting at 1; the remaining entries must be exactly the two
        // payees left.
        for (int i = 1; i < payees.getCount(); i++) {
            shown.add(text(payees.getAdapter().getView(i, null, payees)));
        }
        assertEquals(shown.toString(), 2, shown.size());
        assertFalse(shown.toString(), shown.toString().contains("Prakash Rao"));

        // the last payees deleted too: the list synced after them is empty
        phone.click(R.id.btnManegePayee);
        phone.followStartedActivity();
        ((TabLayout) phone.activity.findViewById(R.id.tabs)).getTabAt(1).select();
        phone.idle();
        // Deletes both remaining payees, waiting for each reload, until the list tab no longer
        // shows the last one.
        delete("Ravi");
        tap(R.id.mmid_rb);
        assertTrue(phone.allText(), phone.waitForReply());
        delete("Nisha");
        tap(R.id.mmid_rb);
        assertTrue(phone.allText(), phone.waitForReply());
        assertFalse(phone.screenText(), phone.screenText().contains("Nisha Verma"));
    }

    /** Deletes the payee of the shown row: its checkbox, delete, Yes, then the MTPIN. */
    void delete(String nick) {
        View row = row(nick);
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        row.findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        phone.idle();
        ((TextView) dialogView(R.id.etAddPayeePin)).setText("2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitForText("Payee " + nick + " has been deleted successfully."));
    }

    @Test
    public void addPayeeWithinBank() {
        EditText account = phone.activity.findViewById(R.id.etAddPayeeAccountNumber);
        // Typing with focus on the account field, then moving focus to the nickname field, is
        // followed by the holder name filling in, which the test waits for.
        account.requestFocus();
        account.setText("00130100040001");
        phone.activity.findViewById(R.id.etAddPayeeNickName).requestFocus();
        assertTrue(phone.allText(), phone.waitFor(() -> "Suresh Patil".equals(
                ((TextView) phone.activity.findViewById(R.id.etAddPayeeHolderName)).getText().toString())));
        ((Spinner) phone.activity.findViewById(R.id.spnAddPayeeHomeAccountType)).setSelection(1);
        phone.type(R.id.etAddPayeeNickName, "Suresh");
        phone.click(R.id.btnAddPayee);
        // The MTPIN is typed on the keypad first, and the OTP from the last SMS is typed after the
        // server asks for it.
        typeOnKeypad(phone, R.id.etAddPayeePin, "2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitFor(() -> dialogView(R.id.etAddPayeeOtp) != null));
        typeOnKeypad(phone, R.id.etAddPayeeOtp, phone.lastSmsTo(MOBILE).replaceAll("\\D*(\\d{4}).*", "$1"));
        dialogView(R.id.btnConfirmPayee).performClick();
        assertTrue(phone.allText(), phone.waitForText("Suresh has been added as a payee successfully."));
        // The new payee is appended at the end of the server's list.
        assertEquals(List.of("Ravi", "Landlord", "Nisha", "Suresh"), nickNames());

        ((TabLayout) phone.activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tapping the synced status reloads the list tab until the new payee's row is shown.
        tap(R.id.txtSyncedStatus);
        assertTrue(phone.screenText(), phone.waitFor(() -> phone.screenText().contains("Suresh Patil (Suresh)")));
    }

    @Test
    public void addPayeeRules() {
        phone.click(R.id.btnAddPayee);
        // The checks fire in order: account number, then IFSC, then nickname. The account type is
        // checked only after the MTPIN is confirmed.
        assertTrue(phone.allText(), phone.waitForText("Please enter account number."));
        phone.click(R.id.payeeTypeOther_rb);
        phone.type(R.id.etAddPayeeAccountNumber, "50100234567001");
        phone.type(R.id.etAddPayeeHolderName, "Anil Rao");
        phone.click(R.id.btnAddPayee);
        assertTrue(phone.allText(), phone.waitForText("Please enter valid IFSC code."));
        // A lowercase IFSC passes the phone's check, since the next message is about the nickname.
        phone.type(R.id.etAddPayeeIfsc, "abcd0001234");
        phone.click(R.id.btnAddPayee);
        assertTrue(phone.allText(), phone.waitForText("Please enter nick name."));
        phone.type(R.id.etAddPayeeNickName, "Ravi");
        phone.click(R.id.btnAddPayee);
        typeOnKeypad(phone, R.id.etAddPayeePin, "2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        assertEquals("Please select Account Type", ShadowToast.getTextOfLatestToast());
        ((Spinner) phone.activity.findViewById(R.id.spnAddPayeeOtherAccountType)).setSelection(2);
        phone.click(R.id.btnAddPayee);
        typeOnKeypad(phone, R.id.etAddPayeePin, "2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        // A nickname already in the list is refused by the server, and the stored list is
        // unchanged.
        assertTrue(phone.allText(), phone.waitForText("A payee with the nickname Ravi already exists."));
        assertEquals(List.of("Ravi", "Landlord", "Nisha"), nickNames());
    }

    @Test
    public void addPayeesOfOtherBankAndByMmid() {
        phone.click(R.id.payeeTypeOther_rb);
        phone.type(R.id.etAddPayeeAccountNumber, "918020012345678");
        phone.type(R.id.etAddPayeeHolderName, "Anil Rao");
        phone.type(R.id.etAddPayeeIfsc, "utib0000123");
        ((Spinner) phone.activity.findViewById(R.id.spnAddPayeeOtherAccountType)).setSelection(2, false);
        phone.type(R.id.etAddPayeeNickName, "Anil");
        confirmPayee();
        // stored joins the payee's values in the order of the keys given.
        assertEquals("OTHER Anil Rao 918020012345678 UTIB0000123 Current", stored("Anil", "payeeType", "name", "accNum", "ifsc", "accType"));

        phone.click(R.id.mmid_rb);
        phone.type(R.id.etAddPayeeMobile, "9988776655");
        phone.type(R.id.etAddPayeeMmid, "9045678");
        phone.type(R.id.etAddPayeeName, "Meena Shah");
        phone.type(R.id.etAddPayeeNickName, "Meena");
        confirmPayee();
        assertEquals("MMID Meena Shah 9988776655 9045678", stored("Meena", "payeeType", "name", "mobileNo", "mmid"));
        assertEquals(List.of("Ravi", "Landlord", "Nisha", "Anil", "Meena"), nickNames());
    }

    /** Adds the payee of the filled form: the MTPIN, then the OTP the bank sends to the customer. */
    void confirmPayee() {
        phone.click(R.id.btnAddPayee);
        typeOnKeypad(phone, R.id.etAddPayeePin, "2468");
        dialogView(R.id.btnConfirmPayee).performClick();
        // After the MTPIN, the server's reply must bring up the OTP field on the dialog.
        assertTrue(phone.allText(), phone.waitForReply() && dialogView(R.id.etAddPayeeOtp) != null);
        typeOnKeypad(phone, R.id.etAddPayeeOtp, phone.lastSmsTo(MOBILE).replaceAll("\\D*(\\d{4}).*", "$1"));
        dialogView(R.id.btnConfirmPayee).performClick();
        // A successful OTP closes the sheet, so no OTP field remains on the latest dialog.
        assertTrue(phone.allText(), phone.waitForReply() && dialogView(R.id.etAddPayeeOtp) == null);
    }

    /** The stand-in's values of the payee with the nickname, space-separated. */
    String stored(String nick, String... keys) {
        // Returns the values of the first payee with the nickname, or null if none matches; a
        // missing key appears as "null".
        for (Map<String, Object> p : BankState.list(phone.server.state().customerByMobile(MOBILE), "payees")) {
            if (nick.equals(p.get("nickName"))) {
                List<String> values = new ArrayList<>();
                for (String key : keys) {
                    values.add(String.valueOf(p.get(key)));
                }
                return String.join(" ", values);
            }
        }
        return null;
    }

    /** Taps a view of the payee list tab (the add tab has views of the same ids). */
    void tap(int id) {
        ((View) phone.activity.findViewById(R.id.recyclerFavPayee).getParent()).findViewById(id).performClick();
        phone.idle();
    }

    List<String> nickNames() {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> p : BankState.list(phone.server.state().customerByMobile(MOBILE), "payees")) {
            // The server's nicknames in list order, each turned into text with String.valueOf.
            names.add(String.valueOf(p.get("nickName")));
        }
        return names;
    }

    /** The shown list row that holds the words. */
    View row(String words) {
        RecyclerView list = phone.activity.findViewById(R.id.recyclerFavPayee);
        // Only rows currently laid out as children of the list are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(words)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + words + ": " + phone.screenText());
    }
}
