/*
 * Holds the signed-in customer's profile, accounts, beneficiaries and track requests as one
 * process-wide object, reached through the synchronized, lazily creating getInstance. Most account
 * and beneficiary helpers read the shared accounts and beneficiaries lists and return new filtered
 * lists. The eligible and debitable account helpers instead clear and refill the shared
 * eligibleAccounts list and return that list. Parcelling covers the profile strings, the flags,
 * roles and four typed lists in one fixed order, which the Parcel constructor must read back
 * identically; the remaining fields are not written.
 */
package com.misanor.rscb.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.navigation.model.TrackRequestModal;
import com.misanor.rscb.utils.JnkApplication;

import java.util.ArrayList;

public class UserModel implements Parcelable {

    /**
     * Static reference refreshed from JnkApplication.instance on every getInstance call; it is
     * null until the first such call.
     */
    public static JnkApplication application;

    public String customerId;
    public String userName;
    public String mobileNumber;
    public String email;
    public String branchCode;
    public String address;
    public String city;
    public String state;
    public String pincode;
    public String country;
    public String nationality;
    public String occupation;
    public String dateOfBirth;
    public String panNumber;
    public String aadhaarNumber;
    public String kycStatus;
    public boolean mobileVerified;
    public boolean emailVerified;
    public boolean loggedIn;
    public boolean locked;
    public boolean passwordChanged;
    public String secretQuestion;
    public ArrayList<String> roles;
    public String lastLoginTime;
    public String lastLoginDevice;
    public String sessionToken;
    public String refreshToken;
    public String profileImageUrl;
    public String nickName;
    public String gender;
    public String maritalStatus;
    public String employer;
    public String annualIncome;
    public String fatherName;
    public String motherName;
    public String spouseName;
    public String nomineeName;
    public String registeredAddress;
    public String correspondenceAddress;
    public String language;
    public String otherDetails;
    public boolean premiumUser;
    public String deviceId;
    /**
     * Shared output buffer: getEligibleAccounts and getDebitableAccounts clear and refill this
     * same list. A list returned by one of them is therefore overwritten by the next call to
     * either.
     */
    public ArrayList<AccountModel> eligibleAccounts;
    public ArrayList<Beneficiary> beneficiaryCache;
    // Copied by the dashboard's state restore; not parcelled.
    public String customerName, emailId, pinCode, branchName, ifscCode, userId, userRole, profileImagePath,
            customerType, mpinStatus, tpinStatus, userStatus, registrationDate, languageCode, defaultAccount,
            transactionLimit, dailyLimit, cifNumber, alternateMobile, countryCode, loginId;
    /**
     * Like the strings above, these counts, firstLogin, transactions and billers are not
     * parcelled. On a rebuilt instance they keep their defaults of 0, false and null.
     */
    public int beneficiaryCount, accountCount, loanCount, depositCount, cardCount;
    public boolean firstLogin;
    public ArrayList<Object> transactions, billers;
    // Working list of the deposit interest-certificate screen.
    public ArrayList<AccountModel> filteredAccounts = new ArrayList<>();


    /**
     * Source list for every account filter below. The Parcel constructor replaces it with the list
     * read back, which is null if a null list was written.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    public ArrayList<Beneficiary> beneficiaries = new ArrayList<>();

    /**
     * Not parcelled and not set by the Parcel constructor, so it is null on a rebuilt instance;
     * getTrackRequests copes with that.
     */
    public ArrayList<TrackRequestModal> trackRequests;

    /**
     * Public and mutable: setting it to null makes the next getInstance create a fresh, empty
     * model.
     */
    public static UserModel instance;

    /**
     * Synchronized, so concurrent first calls create only one instance. Later calls return that
     * same object, which all callers share and change directly.
     */
    public static synchronized UserModel getInstance() {
        application = JnkApplication.instance;
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    /**
     * Initialises the lists that the field initialisers do not cover; roles, transactions and
     * billers stay null.
     */
    public UserModel() {
        eligibleAccounts = new ArrayList<>();
        trackRequests = new ArrayList<>();
        beneficiaryCache = new ArrayList<>();
    }

    // Parcelable implementation
    public UserModel(Parcel in) {
        // Each read must match writeToParcel's order and type one for one. Adding a field to only
        // one of the two methods shifts every later read.
        customerId = in.readString();
        accounts = in.createTypedArrayList(AccountModel.CREATOR); // Parcel the list
        beneficiaries = in.createTypedArrayList(Beneficiary.CREATOR); // Parcel the list
        userName = in.readString();
        mobileNumber = in.readString();
        email = in.readString();
        branchCode = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        pincode = in.readString();
        country = in.readString();
        nationality = in.readString();
        occupation = in.readString();
        dateOfBirth = in.readString();
        panNumber = in.readString();
        aadhaarNumber = in.readString();
        kycStatus = in.readString();
        mobileVerified = in.readByte() != 0;
        emailVerified = in.readByte() != 0;
        loggedIn = in.readByte() != 0;
        locked = in.readByte() != 0;
        passwordChanged = in.readByte() != 0;
        secretQuestion = in.readString();
        roles = in.createStringArrayList(); // Parcel the list
        lastLoginTime = in.readString();
        lastLoginDevice = in.readString();
        sessionToken = in.readString();
        refreshToken = in.readString();
        profileImageUrl = in.readString();
        nickName = in.readString();
        gender = in.readString();
        maritalStatus = in.readString();
        employer = in.readString();
        annualIncome = in.readString();
        fatherName = in.readString();
        motherName = in.readString();
        spouseName = in.readString();
        nomineeName = in.readString();
        registeredAddress = in.readString();
        correspondenceAddress = in.readString();
        language = in.readString();
        otherDetails = in.readString();
        deviceId = in.readString();
        premiumUser = in.readByte() != 0;
        eligibleAccounts = in.createTypedArrayList(AccountModel.CREATOR); // Parcel eligible accounts list
        beneficiaryCache = in.createTypedArrayList(Beneficiary.CREATOR); // Parcel beneficiary cache list
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * Matches isFavourite exactly against "Y", so "y" or "Yes" are left out. Beneficiaries with a
     * null flag are skipped.
     */
    public final ArrayList<Beneficiary> getFavouriteBeneficiaries() {
        ArrayList<Beneficiary> favouriteBeneficiaries = beneficiaries;
        ArrayList<Beneficiary> filteredList = new ArrayList<>();

        for (Beneficiary beneficiary : favouriteBeneficiaries) {
            String isFav = beneficiary.getIsFavourite();

            if (isFav != null && isFav.equals("Y")) {
                filteredList.add(beneficiary);
            }
        }
        return filteredList;
    }

    /**
     * Filters the shared accounts list; filterAccountsByTypeCode defines how the code string is
     * matched.
     */
    public final ArrayList<AccountModel> getAccountsByTypeCode(String accTypeCode) {
        ArrayList<AccountModel> filteredAccounts = accounts;
        return filterAccountsByTypeCode(filteredAccounts, accTypeCode);
    }

    /**
     * Keeps an account when its type code occurs anywhere inside accTypeCode, which is a substring
     * test rather than equality. For example, passing "SBACAA" returns both SBA and CAA accounts,
     * and a short code such as "CA" would also match inside "CAA". Accounts with a null type code
     * are skipped. A null accTypeCode throws as soon as an account has a non-null code.
     */
    public final ArrayList<AccountModel> filterAccountsByTypeCode(ArrayList<AccountModel> accounts, String accTypeCode) {
        ArrayList<AccountModel> filteredList = new ArrayList<>();
        for (AccountModel account : accounts) {
            String typeCode = account.getAccTypeCode();
            if (typeCode != null && accTypeCode.contains(typeCode)) {
                filteredList.add(account);
            }
        }
        return filteredList;
    }

    /**
     * Narrows by type code first, then keeps accounts whose subtype occurs inside the subtypes
     * string, using the same substring matching. The local filteredAccounts shadows the field of
     * that name, so the field's list is left unchanged.
     */
    public final ArrayList<AccountModel> getAccountsBySubType(String subtypes, String accTypeCode) {
        ArrayList<AccountModel> filteredAccounts = accounts;
        filteredAccounts = new ArrayList<>();
        filteredAccounts = filterAccountsByTypeCode(accounts, accTypeCode);
        ArrayList<AccountModel> filteredList = new ArrayList<>();

        for (AccountModel account : filteredAccounts) {
            String subtype = account.getAccSubType();
            if (subtype != null && subtypes.contains(subtype)) {
                filteredList.add(account);
            }
        }
        return filteredList;
    }

    /**
     * Exact, case-sensitive match on transaction type; a null type matches nothing.
     */
    public final ArrayList<Beneficiary> getBeneficiariesByType(String type) {
        ArrayList<Beneficiary> beneficiaries = this.beneficiaries;
        ArrayList<Beneficiary> filteredList = new ArrayList<>();

        for (Beneficiary beneficiary : beneficiaries) {
            String txnType = beneficiary.getTransactionType();

            if (txnType != null && txnType.equals(type)) {
                filteredList.add(beneficiary);
            }
        }
        return filteredList;
    }

    /**
     * The type must match exactly, while the active flag is compared to "Y" ignoring case, unlike
     * the case-sensitive favourite check.
     */
    public final ArrayList<Beneficiary> getActiveBeneficiariesByType(String type) {
        ArrayList<Beneficiary> beneficiaries = this.beneficiaries;
        ArrayList<Beneficiary> filteredList = new ArrayList<>();

        for (Beneficiary beneficiary : beneficiaries) {
            String txnType = beneficiary.getTransactionType();
            String isActive = beneficiary.getIsActive();

            if (txnType != null && txnType.equals(type) && isActive != null && isActive.equalsIgnoreCase("Y")) {
                filteredList.add(beneficiary);
            }
        }
        return filteredList;
    }

    /**
     * The result follows the order of the four calls: SBA accounts, then CAA, ODACCA and LAA. Each
     * call uses substring matching, so an account whose type code fits inside more than one of
     * these strings is added once per match. For example, "CA" fits inside both "CAA" and
     * "ODACCA", so such an account is added twice.
     */
    public final ArrayList<AccountModel> getEligibleAccounts() {
        // Clear existing data
        eligibleAccounts.clear();

        // Aggregate eligible accounts from various account lists
        eligibleAccounts.addAll(getAccountsByTypeCode("SBA"));
        eligibleAccounts.addAll(getAccountsByTypeCode("CAA"));
        eligibleAccounts.addAll(getAccountsByTypeCode("ODACCA"));
        eligibleAccounts.addAll(getAccountsByTypeCode("LAA"));

        return eligibleAccounts;
    }

    /**
     * Same as getEligibleAccounts but without the LAA accounts. It reuses the same
     * eligibleAccounts list, so it overwrites whatever that method last returned.
     */
    public final ArrayList<AccountModel> getDebitableAccounts() {
        // Clear existing data
        eligibleAccounts.clear();

        // Aggregate eligible accounts from various account lists
        eligibleAccounts.addAll(getAccountsByTypeCode("SBA"));
        eligibleAccounts.addAll(getAccountsByTypeCode("CAA"));
        eligibleAccounts.addAll(getAccountsByTypeCode("ODACCA"));

        return eligibleAccounts;
    }

    /**
     * Nothing written here is a file descriptor, so no content flags are set.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor: customerId, the accounts and
     * beneficiaries lists, the profile strings, five flag bytes, secretQuestion, roles, the
     * strings through deviceId, the premiumUser byte, then eligibleAccounts and beneficiaryCache.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerId);
        dest.writeTypedList(accounts); // Use writeTypedList for Parcelable lists
        dest.writeTypedList(beneficiaries); // Use writeTypedList for Parcelable lists
        dest.writeString(userName);
        dest.writeString(mobileNumber);
        dest.writeString(email);
        dest.writeString(branchCode);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(pincode);
        dest.writeString(country);
        dest.writeString(nationality);
        dest.writeString(occupation);
        dest.writeString(dateOfBirth);
        dest.writeString(panNumber);
        dest.writeString(aadhaarNumber);
        dest.writeString(kycStatus);
        dest.writeByte((byte) (mobileVerified ? 1 : 0));
        dest.writeByte((byte) (emailVerified ? 1 : 0));
        dest.writeByte((byte) (loggedIn ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (passwordChanged ? 1 : 0));
        dest.writeString(secretQuestion);
        dest.writeStringList(roles); // Use writeStringList for String lists
        dest.writeString(lastLoginTime);
        dest.writeString(lastLoginDevice);
        dest.writeString(sessionToken);
        dest.writeString(refreshToken);
        dest.writeString(profileImageUrl);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(maritalStatus);
        dest.writeString(employer);
        dest.writeString(annualIncome);
        dest.writeString(fatherName);
        dest.writeString(motherName);
        dest.writeString(spouseName);
        dest.writeString(nomineeName);
        dest.writeString(registeredAddress);
        dest.writeString(correspondenceAddress);
        dest.writeString(language);
        dest.writeString(otherDetails);
        dest.writeString(deviceId);
        dest.writeByte((byte) (premiumUser ? 1 : 0));
        // Writes the buffer's current contents, which is whatever getEligibleAccounts or
        // getDebitableAccounts last filled it with on this instance.
        dest.writeTypedList(eligibleAccounts); // Use writeTypedList for eligible accounts list
        dest.writeTypedList(beneficiaryCache); // Use writeTypedList for beneficiary cache list
    }

    /**
     * Returns a fresh copy of trackRequests without null entries, so callers can change the result
     * without touching the shared list.
     */
    public final ArrayList getTrackRequests() {
        ArrayList<TrackRequestModal> requestModalArrayList = new ArrayList<>();
        // If trackRequests is null, as on an instance rebuilt from a Parcel, the loop throws and
        // the catch leaves the empty list to be returned.
        try {
            requestModalArrayList = new ArrayList<>();
            for (TrackRequestModal trackRequestModal : trackRequests) {
                if (trackRequestModal == null) {
                    continue;
                }
                requestModalArrayList.add(trackRequestModal);
            }
        } catch (Exception e) {
        }

        return requestModalArrayList;
    }

}
