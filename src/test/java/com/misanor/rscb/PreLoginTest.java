/*
 * Exercises the screens behind the login screen's bottom bar before anyone logs in; each test
 * registers the phone, launches the app and follows it to the started screen. The tests tap
 * through contact details, the branch locator with its map marker, FAQs, products, about-us links,
 * refer-a-friend and feedback. They check toasts, field errors, started intents and the records
 * that land in the test server's state. clickListedText scrolls a RecyclerView one position at a
 * time so that each row is bound before it is searched, whereas clickRowWithText only looks at
 * rows already attached.
 */
package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.misanor.rscb.ui.fragment.LocateUsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import app.model2.Address;

/** The login screen's bottom bar: contact us, locate us, more services, what's new. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        phone.launch();
        // Moves the driver onto the activity the launch started, which is the screen the tests
        // click through.
        phone.followStartedActivity();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void contactUsShowsTheBanksContacts() {
        // The contact details arrive through a load, so the checks wait for the text.
        phone.click(R.id.contact_us_layout);
        assertTrue(phone.allText(), phone.waitForText("care@demobank.example"));
        assertTrue(phone.allText(), phone.waitForText("1800-000-0000"));
    }

    @Test
    public void locateUsFindsBranchesOfACity() {
        phone.click(R.id.locate_us_layout);
        Spinner states = phone.activity.findViewById(R.id.spnState);
        // States load asynchronously, so the test waits until the spinner holds more than its
        // first item.
        assertTrue(phone.allText(), phone.waitFor(() -> states.getCount() > 1));
        // Proceeding with no state chosen gives the select-state toast; after a state is chosen
        // but no city, it gives the select-city toast.
        phone.click(R.id.btnLocateProceed);
        assertEquals(phone.activity.getString(R.string.str_select_state), ShadowToast.getTextOfLatestToast());
        states.setSelection(indexOf(states, "Maharashtra"));
        Spinner cities = phone.activity.findViewById(R.id.spnCity);
        assertTrue(phone.allText(), phone.waitFor(() -> cities.getCount() > 1));
        phone.click(R.id.btnLocateProceed);
        assertEquals(phone.activity.getString(R.string.str_select_city), ShadowToast.getTextOfLatestToast());
        cities.setSelection(indexOf(cities, "Pune"));
        phone.idle();
        // A four-digit PIN is refused with a toast; once the field is cleared, the search runs on
        // the chosen city alone.
        phone.type(R.id.tvPinCode, "4110");
        phone.click(R.id.btnLocateProceed);
        assertEquals("Please enter a valid 6-digit PIN code", ShadowToast.getTextOfLatestToast());
        phone.type(R.id.tvPinCode, "");
        phone.click(R.id.btnLocateProceed);
        assertTrue(phone.allText(), phone.waitForText("Kothrud"));

        // the branch's marker; the map itself can't draw here (no Play services), its tap can
        clickRowWithText("Kothrud");
        // The locator fragment in the login container holds the branch list that the marker needs.
        LocateUsFragment map = (LocateUsFragment) ((AppCompatActivity) phone.activity).getSupportFragmentManager()
                .findFragmentById(R.id.loginContainer);
        assertTrue(phone.waitFor(() -> map.branches != null && !map.branches.isEmpty()));
        Address kothrud = map.branches.get(0);
        // A Marker needs a delegate, so a dynamic proxy implements the delegate interface. It
        // answers any method that returns LatLng with the branch's parsed coordinates and returns
        // null from every other method, so the marker reports the branch's position.
        zzx delegate = (zzx) Proxy.newProxyInstance(zzx.class.getClassLoader(), new Class<?>[]{zzx.class},
                (proxy, method, args) -> method.getReturnType() == LatLng.class
                        ? new LatLng(Double.parseDouble(kothrud.latitude), Double.parseDouble(kothrud.longitude)) : null);
        // The marker listener is built directly with the fragment and the branch's address and PIN
        // code, then its click is called as the map would call it.
        new LocateUsFragment.DirectionsInfo(map, kothrud.address, kothrud.pincode).onMarkerClick(new Marker(delegate));
        assertTrue(phone.allText(), phone.waitForText("45 Paud Road, Kothrud, Pune"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDirections).performClick();
        // The directions button starts an intent whose data is a navigation URI built from the
        // branch's coordinates.
        assertEquals("google.navigation:q=18.5074,73.8077", shadowOf(phone.activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void moreServicesShowFaqsProductsAndAboutUs() {
        phone.click(R.id.more_services_layout);
        clickListedText(R.id.rvMore, "FAQ");
        assertTrue(phone.allText(), phone.waitForText("How do I register for mobile banking?"));
        // an answer shows once its question is tapped, and hides on the next tap
        String answer = "A. Install the app on the phone that has the SIM registered";
        assertFalse(phone.screenText(), phone.screenText().contains(answer));
        // The question view of the first FAQ row, tapped twice below.
        View question = ((RecyclerView) phone.activity.findViewById(R.id.rvFaq)).getChildAt(0).findViewById(R.id.tvFaqQuestion);
        question.performClick();
        assertTrue(phone.screenText(), phone.screenText().contains(answer));
        question.performClick();
        assertFalse(phone.screenText(), phone.screenText().contains(answer));
        // Going back returns to the more-services list before the next item is opened.
        phone.activity.onBackPressed();
        phone.idle();
        clickListedText(R.id.rvMore, "Products");
        assertTrue(phone.allText(), phone.waitForText("Savings Account"));
        phone.activity.onBackPressed();
        phone.idle();
        clickListedText(R.id.rvMore, "About Us");
        phone.click(R.id.tvKnowMore);
        assertEquals("https://www.demobank.example/about", shadowOf(phone.activity).getNextStartedActivity().getDataString());
        phone.click(R.id.tvInfraWeblink);
        assertEquals("https://www.developer.example", shadowOf(phone.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void referAFriendChecksTheFormThenRefers() {
        phone.click(R.id.more_services_layout);
        clickListedText(R.id.rvMore, "Refer a Friend");
        phone.type(R.id.etReferName, "Kavita Joshi");
        phone.type(R.id.etReferEmail, "kavita@example");
        phone.type(R.id.etReferMobile, "98222");
        phone.click(R.id.btnSendFeed);
        EditText email = phone.activity.findViewById(R.id.etReferEmail);
        EditText mobile = phone.activity.findViewById(R.id.etReferMobile);
        // Both fields are flagged, and nothing reached the server: the referrals list is still
        // empty.
        assertEquals("Please enter a valid email address", String.valueOf(email.getError()));
        assertEquals(phone.activity.getString(R.string.str_refer_friend_valid_mobile), String.valueOf(mobile.getError()));
        assertTrue(phone.server.state().data.get("referrals").toString(), ((List<?>) phone.server.state().data.get("referrals")).isEmpty());

        phone.type(R.id.etReferEmail, "kavita@example.com");
        phone.type(R.id.etReferMobile, "9822200001");
        phone.click(R.id.btnSendFeed);
        // With valid values, a referral record is stored, and it holds the mobile number.
        assertTrue(phone.allText(), phone.waitFor(() -> !((List<?>) phone.server.state().data.get("referrals")).isEmpty()));
        assertTrue(phone.server.state().data.get("referrals").toString().contains("9822200001"));
    }

    @Test
    public void feedbackAsksForEachChoiceThenSends() {
        phone.click(R.id.more_services_layout);
        clickListedText(R.id.rvMore, "Feedback");
        assertTrue(phone.allText(), phone.waitForText("How easy is the app to use?"));
        // Sending before any answer first asks for a rating.
        phone.click(R.id.btnSendFeedBack);
        assertTrue(phone.allText(), phone.waitForText("Please rate the app"));

        RecyclerView questions = phone.activity.findViewById(R.id.rv_feedback_questions);
        // Rates the question at position 1 as four. The list then scrolls to position 2 and idles
        // for 100 ms so that position's holder is bound, because findViewHolderForAdapterPosition
        // returns null for positions not yet laid out.
        questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRateFour).performClick();
        questions.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) questions.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.spn_most_liked_feature)).setSelection(2);
        phone.idle();
        List<?> feedback = (List<?>) phone.server.state().data.get("feedback");
        // The count before sending lets the wait detect the new record; the newest record must
        // contain "Good".
        int before = feedback.size();
        phone.click(R.id.btnSendFeedBack);
        assertTrue(phone.allText(), phone.waitFor(() -> feedback.size() > before));
        assertTrue(feedback.get(feedback.size() - 1).toString(), feedback.get(feedback.size() - 1).toString().contains("Good"));
    }

    /** Scrolls to the row of a list that shows the text, and clicks it (the row's own click target). */
    private void clickListedText(int listId, String text) {
        // Waits until the adapter has items, then moves through positions one at a time, scrolling
        // and idling so each row is bound. The first row that has both a clickable view and a
        // TextView whose whole text equals the given text is clicked through that clickable view;
        // if no row qualifies, the method throws.
        RecyclerView list = phone.activity.findViewById(listId);
        assertTrue(phone.allText(), phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            View target = clickable(row);
            if (target != null && containsText(row, text)) {
                target.performClick();
                phone.idle();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /**
     * A depth-first search that tries the view itself, then its children in order, and returns the
     * first one that has click listeners, or null.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean containsText(View view, String text) {
        // The whole text must match, not a part of it, so "FAQ" would not match a label reading
        // "FAQs".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only attached children are searched. The row whose address label equals the text exactly has
     * its inner row view clicked; otherwise the method throws.
     */
    private void clickRowWithText(String text) {
        RecyclerView list = phone.activity.findViewById(R.id.rvLocation);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvBankAddress);
            if (text.contentEquals(label.getText())) {
                list.getChildAt(i).findViewById(R.id.row).performClick();
                phone.idle();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /**
     * Compares String.valueOf of each item, so an item's toString must equal the name; throws if
     * no item matches.
     */
    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }
}
