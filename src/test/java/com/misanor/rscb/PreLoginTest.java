package com.misanor.rscb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import app.model2.Address;

/** The login screen's bottom bar: contact us, locate us, more services, what's new. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginTest {
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        phone = new AppDriver("9876543210").registered();
        phone.launch();
        phone.followStartedActivity();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void contactUsShowsTheBanksContacts() {
        phone.click(R.id.contact_us_layout);
        assertTrue(phone.allText(), phone.waitForText("care@demobank.example"));
        assertTrue(phone.allText(), phone.waitForText("1800-000-0000"));
    }

    @Test
    public void locateUsFindsBranchesOfACity() {
        phone.click(R.id.locate_us_layout);
        Spinner states = phone.activity.findViewById(R.id.spnState);
        assertTrue(phone.allText(), phone.waitFor(() -> states.getCount() > 1));
        phone.click(R.id.btnLocateProceed);
        assertEquals(phone.activity.getString(R.string.str_select_state), ShadowToast.getTextOfLatestToast());
        states.setSelection(indexOf(states, "Maharashtra"));
        Spinner cities = phone.activity.findViewById(R.id.spnCity);
        assertTrue(phone.allText(), phone.waitFor(() -> cities.getCount() > 1));
        phone.click(R.id.btnLocateProceed);
        assertEquals(phone.activity.getString(R.string.str_select_city), ShadowToast.getTextOfLatestToast());
        cities.setSelection(indexOf(cities, "Pune"));
        phone.idle();
        phone.click(R.id.btnLocateProceed);
        assertTrue(phone.allText(), phone.waitForText("Kothrud"));

        // the branch's marker; the map itself can't draw here (no Play services), its tap can
        clickRowWithText("Kothrud");
        LocateUsFragment map = (LocateUsFragment) ((AppCompatActivity) phone.activity).getSupportFragmentManager()
                .findFragmentById(R.id.loginContainer);
        assertTrue(phone.waitFor(() -> map.branches != null && !map.branches.isEmpty()));
        Address kothrud = map.branches.get(0);
        zzx delegate = (zzx) Proxy.newProxyInstance(zzx.class.getClassLoader(), new Class<?>[]{zzx.class},
                (proxy, method, args) -> method.getReturnType() == LatLng.class
                        ? new LatLng(Double.parseDouble(kothrud.latitude), Double.parseDouble(kothrud.longitude)) : null);
        new LocateUsFragment.DirectionsInfo(map, kothrud.address, kothrud.pincode).onMarkerClick(new Marker(delegate));
        assertTrue(phone.allText(), phone.waitForText("45 Paud Road, Kothrud, Pune"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDirections).performClick();
        assertEquals("google.navigation:q=18.5074,73.8077", shadowOf(phone.activity).getNextStartedActivity().getData().toString());
    }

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

    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }
}
