/*
 * Builds a tabbed screen in which a ViewPager shows account tabs or payee tabs, chosen by the
 * flowIdentifier argument read in onCreate. onCreateView titles the toolbar, decides whether the
 * add-payee button and the info button stay visible, and calls setupViewPager to fill a
 * TabPagerAdapter through the child fragment manager. The tab strip is then bound to the pager.
 * The add, remove and update methods reach the already created payee tab fragments by their pager
 * tags and push beneficiary changes into their adapters. This lets a payee added, deleted or
 * marked as a favourite elsewhere show up in the open tabs without rebuilding them.
 */
package app.accounts2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.utils.AppUtils;

import app.accounts.TabPagerAdapter;
import app.callbacks.DeleteCallback;
import app.callbacks.UpdateCallback;
import app.listeners.OnAccountInteractionListener;
import app.listeners.OnPayeeInteractionListener;
import app.listeners.OnTabInteractionListener;
import navigation.FragmentNavigator;
import app.payee2.AccountListFragment;
import app.payee2.AddPayeeFragment;
import app.payee2.FavouritePayeeFragment;
import app.payee2.FavouritePayeeListFragment;
import app.payee2.FavouritePayeeListFragment2;
import app.payee2.FavouritePayeeListFragment3;

import java.util.ArrayList;

public final class PayeeTabsFragment extends Fragment implements View.OnClickListener, OnPayeeInteractionListener, OnAccountInteractionListener, OnTabInteractionListener,
        DeleteCallback, UpdateCallback {

    /**
     * Set from the arguments in onCreate and read by onCreateView, setupViewPager and onClick;
     * null falls through to the loan tabs.
     */
    public String flowIdentifier;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public View rootView;
    public FloatingActionButton addPayeeButton;
    public ImageButton infoButton;

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Acts only when the attached child is another PayeeTabsFragment nested directly under
        // this one; the child then repeats the check with this fragment as the candidate.
        if (childFragment instanceof PayeeTabsFragment && childFragment.getParentFragment() == this) {
            PayeeTabsFragment fragment = (PayeeTabsFragment) childFragment;
            fragment.onAttachFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments flowIdentifier stays null, which picks the Loans title and the
        // fallback loan tabs.
        if (getArguments() != null) {
            flowIdentifier = getArguments().getString("flowIdentifier");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inner_account, container, false);
        // Inflate the layout for this fragment
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        addPayeeButton = rootView.findViewById(R.id.fab);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        infoButton = rootView.findViewById(R.id.imgInfo);
        infoButton.setOnClickListener(this);

        // Every flow except Funds hides the add-payee button, so adding a payee is possible only
        // from Manage Payee. Null and unrecognised flows, Loan among them, land in the last
        // branch, which is titled Loans.
        if (flowIdentifier != null && flowIdentifier.equals("Accounts")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("All Operative Accounts");
            addPayeeButton.hide();

        }else if (flowIdentifier != null && flowIdentifier.equals("From")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("From Account");
            addPayeeButton.hide();

        }else if (flowIdentifier != null && flowIdentifier.equals("To")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("To Account");
            addPayeeButton.hide();
        }else if (flowIdentifier != null && flowIdentifier.equals("Deposits")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Deposits");
            addPayeeButton.hide();

        }else if (flowIdentifier != null && flowIdentifier.equals("Funds")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Manage Payee");

        }else  {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Loans");
            addPayeeButton.hide();

        }

        // Only Deposits switches the tab strip to fixed mode; every other flow keeps the mode set
        // by the layout.
        if(flowIdentifier != null && flowIdentifier.equals("Deposits")){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // The button is visible only in the Funds flow, so the current pager index refers to the
        // Funds tab order built in setupViewPager.
        addPayeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle arguments = new Bundle();
                int addPayeeMode = AddPayeeFragment.mode;
                arguments.putString("flowIdentifier", "AddPayee");
                // The payee type depends on the tab currently shown
                if (viewPager != null && viewPager.getCurrentItem() == 0){
                    arguments.putString("PayeeType", "RSCB");
                    arguments.putString("IsFav", "Y");
                    // AddPayeeFragment goes into the activity's accountsContainer through the
                    // activity's fragment manager, not this fragment's child manager.
                    FragmentNavigator.showFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, arguments);
                }else if (viewPager != null && viewPager.getCurrentItem() == 1){
                    arguments.putString("PayeeType", "RSCB");
                    arguments.putString("IsFav", "N");
                    FragmentNavigator.showFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, arguments);
                }else if (viewPager != null && viewPager.getCurrentItem() == 2){
                    arguments.putString("PayeeType", "OTHER");
                    arguments.putString("IsFav", "N");
                    FragmentNavigator.showFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, arguments);
                }else if (viewPager != null && viewPager.getCurrentItem() == 3){
                    arguments.putString("PayeeType", "MMID");
                    arguments.putString("IsFav", "N");
                    FragmentNavigator.showFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, arguments);
                }
            }
        });


        // The pager gets its adapter before setupWithViewPager, which builds the tabs from that
        // adapter's page titles.
        setupViewPager(viewPager, flowIdentifier);

        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    // Adds a fragment for every tab of the given flow
    private void setupViewPager(ViewPager viewPager, String accountsFlow) {
        // The child manager ties the tab fragments to this fragment's lifecycle, and it is the
        // manager that the tag lookups below search.
        FragmentManager manager = getChildFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(manager);

        // Each branch adds its tabs in a fixed order, attaches the adapter and sets the offscreen
        // limit to the tab count minus one, so every page is kept.
        if(accountsFlow != null && accountsFlow.equals("Accounts")){

            // Accounts, Deposits, Loan and the fallback hide the info button; only From, To and
            // Funds keep it, and those are the flows onClick has help text for.
            infoButton.setVisibility(View.GONE);
            ArrayList<AccountModel> savingsAccounts = UserModel.getInstance().getAccountsByTypeCode("SBA");
            AccountTabFragment savingsAccountsTab = new AccountTabFragment("Savings Account", "Accounts", savingsAccounts);
            adapter.addFragment(savingsAccountsTab, "Savings Account");
            ArrayList<AccountModel> currentAccounts = UserModel.getInstance().getAccountsByTypeCode("CAA");
            AccountTabFragment currentAccountsTab = new AccountTabFragment("Current Account", "Accounts", currentAccounts);
            adapter.addFragment(currentAccountsTab, "Current Account");
            ArrayList<AccountModel> overDraftAccounts = UserModel.getInstance().getAccountsByTypeCode("ODACCA");
            AccountTabFragment overDraftAccountsTab = new AccountTabFragment("OD/CC Account", "Accounts", overDraftAccounts);
            adapter.addFragment(overDraftAccountsTab, "OD/CC Account");

            viewPager.setAdapter(adapter);
            // Three tabs with a limit of 2 keep all pages alive, whichever tab is selected.
            viewPager.setOffscreenPageLimit(2);

        }else if(accountsFlow != null && accountsFlow.equals("From")){

            // Same three account tabs as Accounts, but the tab fragments receive "From" as their
            // flow and the info button stays visible.
            ArrayList<AccountModel> savingsAccounts = UserModel.getInstance().getAccountsByTypeCode("SBA");
            AccountTabFragment savingsAccountsTab = new AccountTabFragment("Savings Account", "From", savingsAccounts);
            adapter.addFragment(savingsAccountsTab, "Savings Account");
            ArrayList<AccountModel> currentAccounts = UserModel.getInstance().getAccountsByTypeCode("CAA");
            AccountTabFragment currentAccountsTab = new AccountTabFragment("Current Account", "From", currentAccounts);
            adapter.addFragment(currentAccountsTab, "Current Account");
            ArrayList<AccountModel> overDraftAccounts = UserModel.getInstance().getAccountsByTypeCode("ODACCA");
            AccountTabFragment overDraftAccountsTab = new AccountTabFragment("OD/CC Account", "From", overDraftAccounts);
            adapter.addFragment(overDraftAccountsTab, "OD/CC Account");
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(2);

        }else if (accountsFlow != null && accountsFlow.equals("To")) {
            String title = getString(R.string.str_hdr_favourite_payee);
            ArrayList<Beneficiary> favBeneficiaries = UserModel.getInstance().beneficiaries;
            ArrayList<Beneficiary> newFavBeneficiaries = new ArrayList<>();
            // Keeps a beneficiary only if IsFavourite is exactly Y and IsActive is Y in any letter
            // case.
            for(Beneficiary beneficiary : favBeneficiaries){
                if(beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y") &&
                        beneficiary.getIsActive() != null && beneficiary.getIsActive().equalsIgnoreCase("Y")){
                    newFavBeneficiaries.add(beneficiary);
                }
            }
            FavouritePayeeListFragment fragment = new FavouritePayeeListFragment(title, newFavBeneficiaries, "To");
            adapter.addFragment(fragment, getString(R.string.str_hdr_favourite_payee));
            // The second tab is the AccountListFragment from app.payee2, given UserModel's
            // eligible accounts, not the class of the same name in this package.
            ArrayList<AccountModel> accounts = UserModel.getInstance().getEligibleAccounts();
            AccountListFragment accountListFragment = new AccountListFragment(accounts);
            adapter.addFragment(accountListFragment, getString(R.string.str_hdr_within_account));
            String payeeTitle = getString(R.string.str_hdr_jnk_bank);
            // Unlike Funds, the To flow fetches only active beneficiaries of each type.
            ArrayList<Beneficiary> rscbBeneficiaries = UserModel.getInstance().getActiveBeneficiariesByType("RSCB");
            FavouritePayeeListFragment2 payeeFragment = new FavouritePayeeListFragment2(payeeTitle, rscbBeneficiaries, "To");
            adapter.addFragment(payeeFragment, getString(R.string.str_hdr_jnk_bank));
            String otherBankTitle = getString(R.string.str_hdr_other_bank);
            ArrayList<Beneficiary> otherBeneficiaries = UserModel.getInstance().getActiveBeneficiariesByType("ACCOUNT");
            FavouritePayeeFragment otherBankFragment = new FavouritePayeeFragment(otherBankTitle, otherBeneficiaries, "To");
            adapter.addFragment(otherBankFragment, getString(R.string.str_other_bank));
            String mmidTitle = getString(R.string.str_mmid);
            ArrayList<Beneficiary> mmidPayees = UserModel.getInstance().getActiveBeneficiariesByType("MOBILE");
            FavouritePayeeListFragment3 mmidPayeeFragment = new FavouritePayeeListFragment3(mmidTitle, mmidPayees, "To");
            adapter.addFragment(mmidPayeeFragment, getString(R.string.str_mmid));
            viewPager.setAdapter(adapter);
            // Five tabs with a limit of 4 keep all of them instantiated.
            viewPager.setOffscreenPageLimit(4);
        }else if (accountsFlow != null && accountsFlow.equals("Funds")) {

            String title = getString(R.string.str_hdr_favourite_payee);
            // Funds starts from UserModel's favourite list and uses getBeneficiariesByType, with
            // no activity filter as in the To flow.
            ArrayList<Beneficiary> favBeneficiaries = UserModel.getInstance().getFavouriteBeneficiaries();
            FavouritePayeeListFragment fragment = new FavouritePayeeListFragment(title, favBeneficiaries, "Funds");
            adapter.addFragment(fragment, getString(R.string.str_hdr_favourite_payee));
            String jnkBankTitle = getString(R.string.str_hdr_jnk_bank);
            ArrayList<Beneficiary> rscbBeneficiaries= UserModel.getInstance().getBeneficiariesByType("RSCB");
            FavouritePayeeListFragment2 jnkBankFragment = new FavouritePayeeListFragment2(jnkBankTitle, rscbBeneficiaries, "Funds");
            adapter.addFragment(jnkBankFragment, getString(R.string.str_hdr_jnk_bank));
            String otherBankTitle = getString(R.string.str_hdr_other_bank);
            ArrayList<Beneficiary> otherBeneficiaries= UserModel.getInstance().getBeneficiariesByType("ACCOUNT");
            FavouritePayeeFragment otherBankFragment = new FavouritePayeeFragment(otherBankTitle, otherBeneficiaries, "Funds");
            adapter.addFragment(otherBankFragment, getString(R.string.str_other_bank));
            String mmidTitle = getString(R.string.str_mmid);
            ArrayList<Beneficiary> mmidBeneficiaries= UserModel.getInstance().getBeneficiariesByType("MOBILE");
            FavouritePayeeListFragment3 mmidFragment = new FavouritePayeeListFragment3(mmidTitle, mmidBeneficiaries, "Funds");
            adapter.addFragment(mmidFragment, getString(R.string.str_mmid));
            viewPager.setAdapter(adapter);
            // With four tabs and a limit of 3, all four pages are created at once, so the tag
            // lookups below can find each tab fragment even before the user swipes to it.
            viewPager.setOffscreenPageLimit(3);

        }

        else if(accountsFlow != null && accountsFlow.equals("Deposits")){
            infoButton.setVisibility(View.GONE);

            String fdTitle = getResources().getString(R.string.str_fd_tab_title);
            // Deposit tabs filter the accounts by sub-type together with a type code, here one tab
            // for fixed and one for recurring deposits.
            ArrayList<AccountModel> fdAccounts = UserModel.getInstance().getAccountsBySubType("Fixed/Other Deposit", "TDA");
            AccountTabFragment fdTabs = new AccountTabFragment(fdTitle, "Deposits", fdAccounts);
            adapter.addFragment(fdTabs, getResources().getString(R.string.str_fd_tab_title));

            String rdTitle = getResources().getString(R.string.str_rd_tab_title);
            ArrayList<AccountModel> rdAccounts = UserModel.getInstance().getAccountsBySubType("Recurring Deposit", "TDA");
            AccountTabFragment rdTabs = new AccountTabFragment(rdTitle, "Deposits", rdAccounts);
            adapter.addFragment(rdTabs, getResources().getString(R.string.str_rd_tab_title));

            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);

        }
        // Loan accounts
        else if(accountsFlow != null && accountsFlow.equals("Loan")){

            infoButton.setVisibility(View.GONE);
            // Four loan tabs, each filtered by one loan sub-type under the same type code; the tab
            // label and the title passed in are the same.
            ArrayList<AccountModel> homeAccounts= UserModel.getInstance().getAccountsBySubType("HOME", "LAA");
            AccountTabFragment fdTabs = new AccountTabFragment("Home Loan", "Loan", homeAccounts);
            adapter.addFragment(fdTabs, "Home Loan");

            ArrayList<AccountModel> vehicleAccounts= UserModel.getInstance().getAccountsBySubType("VEHICLE", "LAA");
            AccountTabFragment rdTabs = new AccountTabFragment("Vehicle Loan", "Loan", vehicleAccounts);
            adapter.addFragment(rdTabs, "Vehicle Loan");

            ArrayList<AccountModel> personalAccounts= UserModel.getInstance().getAccountsBySubType("PERSONAL", "LAA");
            AccountTabFragment gicTabs = new AccountTabFragment("Personal Loan", "Loan", personalAccounts);
            adapter.addFragment(gicTabs, "Personal Loan");

            ArrayList<AccountModel> otherAccounts= UserModel.getInstance().getAccountsBySubType("OTHERS", "LAA");
            AccountTabFragment icdTabs = new AccountTabFragment("Other Loan", "Loan", otherAccounts);
            adapter.addFragment(icdTabs, "Other Loan");

            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(3);

        }
        else {

            // Reached for a null or unrecognised flow. It builds three loan tabs whose labels
            // (HOME, Transport, PERSONAL) differ from the titles handed to each
            // AccountTabFragment.
            infoButton.setVisibility(View.GONE);
            ArrayList<AccountModel> fdAccounts= UserModel.getInstance().getAccountsBySubType("HOME", "LAA");
            AccountTabFragment fdTabs = new AccountTabFragment("Home Loan", "Loan", fdAccounts);
            adapter.addFragment(fdTabs, "HOME");

            ArrayList<AccountModel> rdAccounts= UserModel.getInstance().getAccountsBySubType("VEHICLE", "LAA");
            AccountTabFragment rdTabs = new AccountTabFragment("Vehicle Loan", "Loan", rdAccounts);
            adapter.addFragment(rdTabs, "Transport");

            ArrayList<AccountModel> gicAccounts= UserModel.getInstance().getAccountsBySubType("PERSONAL", "LAA");
            AccountTabFragment gicTabs = new AccountTabFragment("Personal Loan", "Loan", gicAccounts);
            adapter.addFragment(gicTabs, "PERSONAL");

            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(2);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Tab fragments are found by the tags the pager adapter gives them
    public void addBeneficiaryToTab(Beneficiary beneficiary){
        String type = beneficiary.getTransactionType();
        // RSCB, matched exactly, and UBI, in any case, go to tab 1; ACCOUNT goes to tab 2; MOBILE,
        // checked in a separate if, goes to tab 3. A null or other type changes nothing.
        if(type != null && (type.equals("RSCB") || type.equalsIgnoreCase("UBI"))) {

            // Each tag ends in the page position, so ":1" names the second tab, which is the
            // FavouritePayeeListFragment2 in the Funds order.
            final FavouritePayeeListFragment2 fragment = (FavouritePayeeListFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:1");
            fragment.adapter.addItem(beneficiary);

        }else if(type != null && type.equals("ACCOUNT")){

            FavouritePayeeFragment payeeFragment = (FavouritePayeeFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:2");
            payeeFragment.adapter.addItem(beneficiary);
        }

        if(type != null && type.equals("MOBILE")) {

            FavouritePayeeListFragment3 mmidFragment = (FavouritePayeeListFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:3");
            mmidFragment.payeeAdapter.addItem(beneficiary);
        }
    }

    /** Removes a deleted payee from its type tab, found as addBeneficiaryToTab finds it. */
    public void removeBeneficiaryFromTab(Beneficiary beneficiary){
        String type = beneficiary.getTransactionType();
        // Uses the same type-to-tab mapping as addBeneficiaryToTab, written as one else-if chain
        // because the types are exclusive.
        if(type != null && (type.equals("RSCB") || type.equalsIgnoreCase("UBI"))) {
            ((FavouritePayeeListFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:1")).adapter.removeBeneficiary(beneficiary);
        }else if(type != null && type.equals("ACCOUNT")){
            ((FavouritePayeeFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:2")).adapter.removeBeneficiary(beneficiary);
        }else if(type != null && type.equals("MOBILE")) {
            ((FavouritePayeeListFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:3")).payeeAdapter.removePayee(beneficiary);
        }
    }

    /**
     * beneficiaryType is dereferenced, so it must not be null; it picks the type tab, while
     * isFavourite decides whether the favourites tab at position 0 gains the beneficiary or is
     * refreshed. For example, ACCOUNT with isFavourite true calls addBeneficiary on tab 0 and then
     * updateFavouriteLocally(beneficiary, true) on tab 2.
     */
    public void updateBeneficiaryTabs(Beneficiary beneficiary, String beneficiaryType, boolean isFavourite){
        // The beneficiary's own transaction type is used only in the final branch, when
        // beneficiaryType matches none of the known kinds.
        String type = beneficiary.getTransactionType();
        if(beneficiaryType.equals("RSCB")){
            if(!isFavourite){
                final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
                fragment.refreshFavouriteView(beneficiary);
                final FavouritePayeeListFragment2 fragment2 = (FavouritePayeeListFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:1");
                fragment2.updateFavouriteState(beneficiary, isFavourite);
            }else{
                final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
                fragment.addBeneficiary(beneficiary);
                final FavouritePayeeListFragment2 fragment2 = (FavouritePayeeListFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:1");
                fragment2.updateFavouriteState(beneficiary, isFavourite);
            }
        }else if(beneficiaryType.equals("ACCOUNT")){

            if(!isFavourite){
                final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
                fragment.refreshFavouriteView(beneficiary);
                final FavouritePayeeFragment fragment2 = (FavouritePayeeFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:2");
                fragment2.updateFavouriteLocally(beneficiary, isFavourite);
            }else{
                final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
                fragment.addBeneficiary(beneficiary);
                final FavouritePayeeFragment fragment2 = (FavouritePayeeFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:2");
                fragment2.updateFavouriteLocally(beneficiary, isFavourite);
            }
        }else if(beneficiaryType.equals("MOBILE")){

            if(!isFavourite){
                final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
                fragment.refreshFavouriteView(beneficiary);
                final FavouritePayeeListFragment3 fragment2 = (FavouritePayeeListFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:3");
                fragment2.updateFavouriteInList(beneficiary, isFavourite);
            }else{
                final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
                fragment.addBeneficiary(beneficiary);
                final FavouritePayeeListFragment3 fragment2 = (FavouritePayeeListFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:3");
                fragment2.updateFavouriteInList(beneficiary, isFavourite);
            }

        }
        else{
            // Any other beneficiaryType always refreshes the favourites tab, then routes by the
            // transaction type exactly as addBeneficiaryToTab does, RSCB/UBI to tab 1, ACCOUNT to
            // tab 2 and MOBILE to tab 3.
            final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
            fragment.refreshFavouriteView(beneficiary);

            if(type != null && (type.equals("RSCB") || type.equalsIgnoreCase("UBI"))) {

                final FavouritePayeeListFragment2 fragment22 = (FavouritePayeeListFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:1");
                fragment22.updateFavouriteState(beneficiary, isFavourite);

            }else if(type != null && type.equals("ACCOUNT")){

                FavouritePayeeFragment payeeFragment = (FavouritePayeeFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:2");
                payeeFragment.updateFavouriteLocally(beneficiary, isFavourite);
            }

            if(type != null && type.equals("MOBILE")) {
                FavouritePayeeListFragment3 mmidFragment = (FavouritePayeeListFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:3");
                mmidFragment.updateFavouriteInList(beneficiary, isFavourite);

            }

        }
    }

    /**
     * Refreshes only the favourites tab at position 0 and leaves the per-type tabs untouched.
     */
    public void updateFavouriteTab(Beneficiary beneficiary){
        final FavouritePayeeListFragment fragment = (FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363301:0");
        fragment.refreshFavouriteView(beneficiary);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The message stays empty for any flow other than From, To and Funds; the rest hide
        // infoButton in setupViewPager, so this click comes from one of those three flows.
        if (id == R.id.imgInfo) {
            String message = "";
            if (flowIdentifier != null && flowIdentifier.equals("From")) {
                message = getResources().getString(R.string.from_account_help_text);
            } else if (flowIdentifier != null && flowIdentifier.equals("To")) {
                message = getResources().getString(R.string.to_account_help_text);
            } else if (flowIdentifier != null && flowIdentifier.equals("Funds")) {
                message = getResources().getString(R.string.manage_payee_help_text);
            }
            AppUtils.showTooltip(getActivity(), message, infoButton);

        }
    }
}
