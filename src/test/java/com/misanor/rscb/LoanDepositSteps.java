package com.misanor.rscb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ui.DashboardGridFragment;

/** Steps of the loans, deposits, m-Passbook and EMI tests: dashboard tiles and taps on shown texts. */
final class LoanDepositSteps {
    private LoanDepositSteps() {
    }

    /** Taps the dashboard tile with the label and shows the activity it opens. */
    static void openTile(AppDriver phone, String label) {
        for (Fragment f : ((FragmentActivity) phone.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardGridFragment) {
                DashboardGridFragment grid = (DashboardGridFragment) f;
                List<String> labels = Arrays.stream(grid.menuItemArray).map(i -> i.label).toList();
                int position = labels.indexOf(label);
                if (position >= 0) {
                    grid.gridView.performItemClick(grid.gridView.getChildAt(position), position, position);
                    phone.followStartedActivity();
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Waits for a shown text equal to the words and taps it (or the clickable view holding it). */
    static void tapText(AppDriver phone, String words) {
        View[] found = new View[1];
        if (!phone.waitFor(() -> (found[0] = find(phone.activity.getWindow().getDecorView(), words)) != null)) {
            throw new AssertionError("no " + words + " on the screen: " + phone.allText());
        }
        View view = found[0];
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        phone.idle();
    }

    static View find(View view, String words) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), words);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Picks the entry of the spinner that shows the words, as a user does from its drop-down. */
    static void choose(AppDriver phone, int spinnerId, String words) {
        Spinner spinner = phone.activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            if (row instanceof TextView && ((TextView) row).getText().toString().contains(words)) {
                spinner.setSelection(i);
                phone.idle();
                return;
            }
        }
        throw new AssertionError("no " + words + " to choose");
    }

    /** Types into the view with the id on the dialog or sheet shown last. */
    static void typeOnSheet(AppDriver phone, int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
        phone.idle();
    }

    /** Taps the view with the id on the dialog or sheet shown last. */
    static void tapOnSheet(AppDriver phone, int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        phone.idle();
    }

    /** Waits until the screen shows the words; fails with what it shows instead. */
    static void assertShows(AppDriver phone, String words) {
        if (!phone.waitForText(words)) {
            throw new AssertionError("no \"" + words + "\" on the screen:\n" + phone.allText());
        }
    }

    /** The server's account with the number. */
    static Map<String, Object> account(AppDriver phone, String accNum) {
        return phone.server.state().account(accNum);
    }
}
