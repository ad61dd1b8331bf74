/*
 * On each broadcast it receives, detects a changed SIM by comparing the active subscription IDs
 * with those saved in SessionStore. In single-SIM mode it first checks SIM state: an absent SIM
 * sends a foreground app back to SplashActivity, and a ready SIM runs the comparison. With the
 * dual-SIM flag "Y", the comparison always runs. A mismatch clears registration, SIM binding and
 * app data, then opens SimChangeDialogActivity in a fresh task.
 */
package com.misanor.rscb.utils.SimChange;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.misanor.rscb.SplashActivity;
import com.misanor.rscb.utils.AppUtils;

import session.SessionStore;

import sim.SimSubscription;

import java.util.ArrayList;
import java.util.List;

public class SimChangedReceiver extends BroadcastReceiver {

    /**
     * Rebuilt on every broadcast and filled by checkSimChange with one entry per active
     * subscription.
     */
    public ArrayList<SimSubscription> subscriptions;

    public boolean redirected = false;


    @Override
    public final void onReceive(final Context context, final Intent intent) {

        redirected = false;
        subscriptions = new ArrayList<SimSubscription>();
       if (!SessionStore.getInstance().getDualSimFlag().equalsIgnoreCase("Y")) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // SIM states other than absent and ready trigger nothing.
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    if (!AppUtils.isAppInBackground(context))
                        if (!redirected) {
                            redirected = true;
                            Intent intent1 = new Intent(context, SplashActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent1);

                        }
                    break;

                case TelephonyManager.SIM_STATE_READY:
                    checkSimChange(context);
                    break;
            }
        } else {
            checkSimChange(context);
        }


    }

    /**
     * Any failure while reading subscriptions is logged and clears the list, so a partly filled
     * list is never compared; with no subscriptions nothing below runs.
     */
    @SuppressLint("MissingPermission")


    public final void checkSimChange(Context context) {

        try {
            SubscriptionManager sm = SubscriptionManager.from(context.getApplicationContext());
            List<SubscriptionInfo> subscriptionInfos = sm.getActiveSubscriptionInfoList();

            for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
                String number = subscriptionInfo.getSubscriptionId() + "";
                String operatorName = subscriptionInfo.getCarrierName().toString();
                int subId = subscriptionInfo.getSubscriptionId();
                int simSlot = subscriptionInfo.getSimSlotIndex();
                // Only the subscription ID is kept, as a string, since the saved IDs are compared
                // as strings.
                SimSubscription simSubscription = new SimSubscription(String.valueOf(subId));
                subscriptions.add(simSubscription);
            }
        } catch (Exception ex) {
            Log.w("SimChangedReceiver", "Could not read active subscriptions", ex);
            subscriptions.clear();
        }

        if (subscriptions != null && subscriptions.size() > 0) {
            String LoggedIn_sub_id = SessionStore.getInstance().getSubId1();
            String RI_sub_id = SessionStore.getInstance().getSubId2();
            // "blank" in both saved slots means nothing is recorded yet. One or two active
            // subscriptions are then saved in list order, while three or more record nothing.
            if (LoggedIn_sub_id.equals("blank") && RI_sub_id.equals("blank")) {
                if ( subscriptions.size() == 1) {
                    SessionStore.getInstance().setSubId1(subscriptions.get(0).subscriptionId);
                } else if ( subscriptions.size() == 2) {
                    SessionStore.getInstance().setSubId1(subscriptions.get(0).subscriptionId);
                    SessionStore.getInstance().setSubId2(subscriptions.get(1).subscriptionId);
                }
            } else {
                // With two SIMs the comparison is order-sensitive: saved "1","2" against active
                // ["2","1"] counts as a change. Three or more active subscriptions match no
                // branch.
                if ( subscriptions.size() == 2 && ( !SessionStore.getInstance().getSubId1().equals(subscriptions.get(0).subscriptionId) || !SessionStore.getInstance().getSubId2().equals(subscriptions.get(1).subscriptionId)))// case 1 both sim there comapre both
                {
                    // Session data is cleared before the dialog starts, so it is gone whatever
                    // happens in the dialog.
                    SessionStore.getInstance().clearRegistration();
                    SessionStore.getInstance().clearSimBinding();
                    SessionStore.getInstance().resetAppData();
                    launchSimChangeDialog(context);
                }
                else if ( subscriptions.size() == 1)
                {
                    if (SessionStore.getInstance().getDualSimFlag().equalsIgnoreCase("Y"))
                    {
                        // In dual-SIM mode, one active SIM resets only if it differs from the
                        // first saved ID and a second ID was saved. Saved "5","7" with ["9"]
                        // resets; saved "5","blank" with ["9"] does not.
                        if( !SessionStore.getInstance().getSubId1().equals(subscriptions.get(0).subscriptionId) && !SessionStore.getInstance().getSubId2().equals("blank") )
                       {
                            SessionStore.getInstance().clearRegistration();
                            SessionStore.getInstance().clearSimBinding();
                            SessionStore.getInstance().resetAppData();
                            launchSimChangeDialog(context);
                        }
                    }
                    else
                    {
                        // In single-SIM mode only the first saved ID is compared.
                        if( !SessionStore.getInstance().getSubId1().equals(subscriptions.get(0).subscriptionId))
                        {
                            SessionStore.getInstance().clearRegistration();
                            SessionStore.getInstance().clearSimBinding();
                            SessionStore.getInstance().resetAppData();
                            launchSimChangeDialog(context);
                        }
                    }

                }

            }
        }

    }


    /**
     * NEW_TASK is needed to start an Activity from a receiver's non-Activity context; CLEAR_TASK
     * drops the app's existing task, so the dialog stands alone.
     */
    public final void launchSimChangeDialog(Context context) {

        Intent intent = new Intent(context, SimChangeDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
