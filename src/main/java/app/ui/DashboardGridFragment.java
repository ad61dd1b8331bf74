/*
 * Shows a grid of dashboard tiles and opens a screen for the tapped tile. The labels come from the
 * LabelItem array given to the constructor. onCreateView wraps that array in an AccountTypeAdapter
 * for the GridView and attaches a click listener. The listener reads the label at the clicked
 * position and switches on its exact text, starting the matching activity with any extras it
 * takes. Labels without a case do nothing.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.misanor.rscb.R;
import com.misanor.rscb.WebLoadActivity;
import com.misanor.rscb.account.AllAcountsNewActivity;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.deposits.AllDepositeActivity;
import com.misanor.rscb.fundTransfer.FundTransferActivity;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.loans.AllLoanActivity;
import com.misanor.rscb.navigation.NavigationDetailsActivity;
import com.misanor.rscb.ui.fragment.ProductsFragment;
import com.misanor.rscb.registration.LoginActivity;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import dashboard.AccountTypeAdapter;
import flow.ActivityFlowKeys;
import app.model.CategoryItem;
import app.model.LabelItem;
import session.SessionStore;

@SuppressLint("ValidFragment")
public final class DashboardGridFragment extends Fragment {

    public GridView gridView;
    /**
     * Stored by the three-argument constructor; the grid itself is built only from menuItemArray.
     */
    public ArrayList<CategoryItem> menuItems;
     /**
      * Feeds both the adapter and the label lookup on click, so a clicked position indexes
      * directly into this array.
      */
     public LabelItem[] menuItemArray;
     /**
      * Context for most of the intents below; only the three-argument constructor sets it.
      */
     public Activity activity;
    /**
     * Passed as the flowIdentifier when Fund Transfer is opened.
     */
    public static final String dashboardClassName = DashBoardNavigationActivity.class.getName();
    public  View rootView;

    /**
     * The grid's fields are supplied through this three-argument constructor. The annotation
     * silences the lint rule that asks fragments to use only a no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public DashboardGridFragment(LabelItem[] gridMenuItemArray, Activity activity, ArrayList<CategoryItem> menuItems) {
        this.menuItemArray = gridMenuItemArray;
        this.activity = activity;
        this.menuItems = menuItems;
    }

    /**
     * Gives the adapter an empty array and an empty list, and leaves the activity field null.
     */
    public DashboardGridFragment() {
        this.menuItemArray = new LabelItem[0];
        this.menuItems = new ArrayList<CategoryItem>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.grid, container, false);

        this.gridView = this.rootView.findViewById(R.id.grid_view);

         AccountTypeAdapter adapter = new AccountTypeAdapter(getActivity(), this.menuItemArray);
        this.gridView.setAdapter(adapter);
         this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 GridView clickedGrid = (GridView) parent;
                 // Position indexes menuItemArray, the same array the adapter was built from. The
                 // label text, not the position, picks the action, so reordering the array does
                 // not change what a given label opens.
                 String label = DashboardGridFragment.this.menuItemArray[position].label;

                 // Matching is exact and case-sensitive, including the embedded newline in the
                 // deposits label. Any label without a case falls to default and starts nothing.
                 switch (label) {
                 case "Products": {
                         // Products and m-Passbook both open LoginActivity and tell it the target
                         // flow through the flowIdentifier extra.
                         Intent newLoginIntent = new Intent(DashboardGridFragment.this.getActivity(), LoginActivity.class);
                         newLoginIntent.putExtra("flowIdentifier", ProductsFragment.TAG);
                         DashboardGridFragment.this.startActivity(newLoginIntent);
                         break;
                     }
                 case "Debit Card":
                         // Debit Card only shows a toast and starts no activity.
                         AppUtils.showToast(DashboardGridFragment.this.getActivity(), "Coming soon");
                         break;
                 case "Recharge & Bill Pay": {
                          // Bill pay is opened with no extras.
                          Intent billPayIntent = new Intent(DashboardGridFragment.this.activity, KDCCBBPSActivity.class);
                         DashboardGridFragment.this.startActivity(billPayIntent);
                         break;
                     }
                 case "Fund Transfer": {
                          Intent fundTxIntent = new Intent(DashboardGridFragment.this.activity, FundTransferActivity.class);
                         // Fund Transfer receives the dashboard activity's class name as its
                         // flowIdentifier instead of a fixed word.
                         fundTxIntent.putExtra("flowIdentifier", DashboardGridFragment.dashboardClassName );
                         DashboardGridFragment.this.startActivity(fundTxIntent);
                         break;
                     }
                 case "Accounts": {
                         Intent accountsIntent = new Intent(DashboardGridFragment.this.activity, AllAcountsNewActivity.class);
                         // Accounts, Loans and Deposits each pass a fixed flowIdentifier string to
                         // their screen.
                         accountsIntent.putExtra("flowIdentifier", "Accounts");
                         DashboardGridFragment.this.startActivity(accountsIntent);
                         break;
                     }
                 case "Positive Pay": {
                          Intent positivePayIntent = new Intent(DashboardGridFragment.this.getContext(), WebLoadActivity.class);
                          Bundle positivePayBundle = new Bundle();
                         // The URL is the link resource followed directly by mobileNo= and the
                         // session value. No separator is added, so the resource must already end
                         // where a query parameter can start.
                         positivePayBundle.putString("WEBURL", DashboardGridFragment.this.getResources().getString(R.string.str_positive_pay_link) + "mobileNo=" + SessionStore.getInstance().getValue("FKDC"));
                         positivePayBundle.putString("activityTitle", DashboardGridFragment.this.getResources().getString(R.string.str_positive_pay));
                         positivePayBundle.putBoolean("SHOWHELP", true);
                         // All three values travel in one Bundle added with putExtras.
                         positivePayIntent.putExtras(positivePayBundle);
                         DashboardGridFragment.this.startActivity(positivePayIntent);
                         break;
                     }
                 case "m-Passbook": {
                          Intent mPassbookIntent = new Intent(DashboardGridFragment.this.activity, LoginActivity.class);
                         mPassbookIntent.putExtra("flowIdentifier", ActivityFlowKeys.PASSBOOK_FLOW);
                         DashboardGridFragment.this.startActivity(mPassbookIntent);
                         break;
                     }
                 case "Loans": {
                         Intent resultIntent = new Intent(DashboardGridFragment.this.activity, AllLoanActivity.class);
                         resultIntent.putExtra("flowIdentifier", "Loan");
                         DashboardGridFragment.this.startActivity(resultIntent);
                         break;
                     }
                 case "Service & Complaints": {
                         // Service & Complaints opens its screen with no extras.
                         Intent serviceComplaintsIntent = new Intent(DashboardGridFragment.this.activity, NavigationDetailsActivity.class);
                         DashboardGridFragment.this.startActivity(serviceComplaintsIntent);
                         break;
                     }
                 case "Investments & \nDeposits": {
                          Intent mmIntent = new Intent(DashboardGridFragment.this.activity, AllDepositeActivity.class);
                         mmIntent.putExtra("flowIdentifier", "Deposits");
                         DashboardGridFragment.this.startActivity(mmIntent);
                         break;
                     }
                 default:
                     break;
                 }

             }
         });

         return this.rootView;
    }

}
