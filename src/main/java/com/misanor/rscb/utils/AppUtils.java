/*
 * Static helpers shared across the app: Indian-style amount wording and currency formatting,
 * masking of account and identity numbers, device, network and keyboard queries, bottom-sheet
 * dialogs, snackbars, toasts and tooltips, writing a Base64 PDF into Downloads, and a PIN-pattern
 * check. The methods are independent except in three places: amountInWords builds on
 * twoDigitWords, maskMobileNumber reuses maskAadhaarNumber, and formatSpacedNumber stores its
 * result in the shared static formattedNumber. Both dialog helpers pass the caller's
 * ErrorDialogListener and tag to their button handlers.
 */
package com.misanor.rscb.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.misanor.rscb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import androidx.core.content.ContextCompat;

/**
 * Has only static members and keeps no per-instance state.
 */
public final class AppUtils {
    /** The log tag of the app's messages. */
    public static String TAG = "RSCB";

    /**
     * Written by formatSpacedNumber whenever it reformats its input, so it holds the most recent
     * such result for the whole app.
     */
    public static String formattedNumber = null;

    static {
        new HashSet<>(
                Arrays.asList("0000", "1111", "2222", "3333", "4444", "5555", "6666", "7777", "8888", "9999"));
        new HashSet<>(
                Arrays.asList("0123", "1234", "2345", "3456", "4567", "5678", "6789", "7890"));
    }

    /**
     * Spells out an amount in the crore/lakh/thousand/hundred system by cutting it into digit
     * groups and wording each with twoDigitWords. Each group must fall in 0..99, so the amount
     * must be non-negative and below 1,000,000,000. Example 12345678: groups 1, 23, 45, 6 and 78
     * give "one crore twenty three lakh forty five thousand six hundred seventy eight " with a
     * trailing space; 0 gives an empty string.
     */
    public static String amountInWords(long amount) {
        String powerWords = "";

        powerWords += twoDigitWords((int) (amount / 10000000), "crore ");

        powerWords += twoDigitWords((int) (amount / 100000 % 100), "lakh ");

        powerWords += twoDigitWords((int) (amount / 1000 % 100), "thousand ");

        powerWords += twoDigitWords((int) (amount / 100 % 10), "hundred ");

        if (amount > 100 && amount % 100 > 0) {
            powerWords += "";
        }

        powerWords += twoDigitWords((int) (amount % 100), "");

        return powerWords;
    }

    /**
     * Strings longer than 8 get spaces after the 4th and 8th characters, so "123456789012" becomes
     * "1234 5678 9012". Shorter ones get a space after the 4th, so "1234567" becomes "1234 567",
     * and they need at least 4 characters. Null, or exactly 8 characters, comes back unchanged.
     */
    public static String formatSpacedNumber(String account) {
        if (account != null && account.length() > 8) {
            formattedNumber = account.substring(0, 4) + " " + account.substring(4, 8) + " " + account.substring(8);
            return formattedNumber;
        } else if (account != null && account.length() < 8) {
            formattedNumber = account.substring(0, 4) + " " + account.substring(4);
            return formattedNumber;
        }
        return account;
    }

    /**
     * Hashes each signing certificate of this package with the named MessageDigest algorithm, such
     * as "SHA-256", and writes the hash as lowercase hex; with several signatures only the last
     * hash is kept. A missing package or an unknown algorithm returns an empty string.
     */
    public static String getAppSignatureHash(Context context, String encryption) {
        String appSigHash = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES
            );

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance(encryption);
                md.update(signature.toByteArray());
                byte[] digest = md.digest();
                StringBuffer strBuff = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    // The 0xFF mask maps bytes to 0..255, and single hex digits get a leading zero
                    // so every byte takes two characters: 0x0A gives "0a".
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        strBuff.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        strBuff.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                appSigHash = String.valueOf(strBuff);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
        return appSigHash;
    }

    /**
     * Uses the en-IN currency format: rupee symbol, two decimals and lakh-style grouping taken
     * from the platform's locale data.
     */
    public static String formatCurrencyIndia(double textViewValue) {
        Locale mLocaleIN = new Locale("en", "IN");
        NumberFormat inFormat = NumberFormat.getCurrencyInstance(mLocaleIN);
        return inFormat.format(textViewValue);
    }

    /**
     * Always drops the first two characters, then masks the remainder only when it is 10 or 12
     * characters long. A 10-character remainder keeps its first and last two, and a 12-character
     * one keeps its first and last four, so "00123456789012" gives "1234XXXX9012". Null, empty, or
     * a remainder of any other length gives an empty string.
     */
    public static String maskAadhaarNumber(String aadhaarNumber) {
        String maskedAadhaarNumber = "";

        if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {
            String maskedString = aadhaarNumber.substring(2);

            if (!maskedString.isEmpty() && maskedString.length() == 10) {
                maskedAadhaarNumber = maskedString.substring(0, 2) + "XXXXXX" + maskedString.substring(8);
            } else if (!maskedString.isEmpty() && maskedString.length() == 12) {
                maskedAadhaarNumber = maskedString.substring(0, 4) + "XXXX" + maskedString.substring(8);
            }
        }

        return maskedAadhaarNumber;
    }

    /** A 10-digit mobile number with its middle digits masked, as the OTP sheets show it. */
    public static String maskMobileNumber(String mobileNo) {
        // The "91" exists only to be cut off again, so "9876543210" reaches the 10-character
        // branch and gives "98XXXXXX10".
        return maskAadhaarNumber("91" + mobileNo);
    }

    /**
     * Gives the active network's type name, or "NA" when there is no active network or the lookup
     * throws.
     */
    public static String getNetworkTypeName(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                return "" + networkInfo.getTypeName();
            }
        } catch (Exception e) {
            return "NA";
        }

        return "NA";
    }

    /**
     * Builds a 35-character ID: "RSC" plus the 32 lowercase hex digits of a random UUID with its
     * dashes removed.
     */
    public static String generateUniqueId() {
        UUID uuid = UUID.randomUUID();
        String randomUUIDString = uuid.toString();
        String brachCode = "RSC";
        return brachCode.toUpperCase().substring(0, 3).toUpperCase()
                + randomUUIDString.replaceAll("-", "");
    }

    /**
     * When nothing has focus, a new unattached View stands in, so there is still a view to take a
     * window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardAndResize(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
            // Besides hiding the keyboard now, this sets the window's soft input state to always
            // hidden; the method does nothing when no view has focus.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Reports background unless some process of foreground importance lists this package; the
     * SIM-change classes use this to decide whether to open SplashActivity.
     */
    public static boolean isAppInBackground(Context context) {

        boolean isInBackground = true;
        ActivityManager am =
                (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {

            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                String[] activeProcesses = process.pkgList;
                for (String activeProcess : activeProcesses) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Null or blank input gives an empty string; otherwise a fixed mask precedes the last four
     * characters, so "123456789012" gives "XXXX XXXX XXXXX9012". Input under four characters makes
     * substring throw, which is caught, and the input is returned as is.
     */
    public static String maskAccountNumber(String accountNo) {
        try {

            if (accountNo == null || accountNo.trim().isEmpty()) {
                return "";
            } else {
                String lastFourDigits = accountNo.substring(accountNo.length() - 4);
                return "XXXX XXXX XXXXX" + lastFourDigits;
            }
        } catch (Exception ignored) {
        }
        return accountNo;
    }

    /**
     * Words n in 0..99, with every non-empty word ending in a space, and adds append only for
     * non-zero n. From 20 up, a tens word joins a units word: 45 gives "forty five ", and 40 gives
     * "forty " since units entry 0 is empty. Values outside 0..99 index past the tables and throw.
     */
    public static String twoDigitWords(int n, String append) {
        String[] numbers =
                {
                        "",
                        "one ",
                        "two ",
                        "three ",
                        "four ",
                        "five ",
                        "six ",
                        "seven ",
                        "eight ",
                        "nine ",
                        "ten ",
                        "eleven ",
                        "twelve ",
                        "thirteen ",
                        "fourteen ",
                        "fifteen ",
                        "sixteen ",
                        "seventeen ",
                        "eighteen ",
                        "nineteen "
                };

        // Entries 0 and 1 are never read, since values below 20 use the numbers table.
        String[] tens =
                {
                        "",
                        "",
                        "twenty ",
                        "thirty ",
                        "forty ",
                        "fifty ",
                        "sixty ",
                        "seventy ",
                        "eighty ",
                        "ninety "
                };

        String str = "";

        if (n > 19) {
            str += tens[n / 10] + numbers[n % 10];
        } else {
            str += numbers[n];
        }

        if (n != 0) {
            str += append;
        }

        return str;
    }

    /**
     * Shows a non-cancelable sheet whose buttons become visible only for non-empty text, so yesMsg
     * and noMsg must not be null; each button's handler gets the dialog, listener and tag. When
     * the context is a finishing Activity, the dialog is built but not shown.
     */
    public static void showBottomSheetDialog(final Context context, final ErrorDialogListener listener, final Constants.ErroDialogTag tag, final String msg, final String yesMsg, final String noMsg) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);

        dialog.setContentView(R.layout.bottomsheetcustomdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvAlertMsg = dialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        if (!yesMsg.equals("")) {
            tvYes.setVisibility(View.VISIBLE);
        }

        if (!noMsg.equals("")) {
            tvNo.setVisibility(View.VISIBLE);
        }

        tvAlertMsg.setText(String.format("%s", msg));
        tvYes.setText(String.format("%s", yesMsg));
        tvNo.setText(String.format("%s", noMsg));


        tvYes.setOnClickListener(new DialogYesListener(dialog, listener, tag));
        tvNo.setOnClickListener(new DialogNoListener(dialog, listener, tag));

        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }

    }

    /**
     * Shows the no-internet sheet; the context must be an AppCompatActivity or the cast throws.
     * Each button dismisses the sheet before calling the listener with the tag. Because the sheet
     * is not cancelable, Back and outside taps leave it open.
     */
    public static void showNoInternetDialog(final Context context, final ErrorDialogListener listener, final String message, final Constants.ErroDialogTag tag, final String textYes, final String textNo) {
        AppCompatActivity activity = (AppCompatActivity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.no_internet_dialog, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);

        TextView tvMessage = view.findViewById(R.id.tvMessage);
        Button btnRetry = view.findViewById(R.id.btnRetry);
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        tvMessage.setText(message);
        btnRetry.setText(textYes);
        tvCancel.setText(textNo);


        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onPositiveAction(tag);
            }
        });
        // An empty textNo hides the cancel option, leaving Retry as the only way to close the
        // sheet; textNo must not be null.
        if (textNo.equalsIgnoreCase("")) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNegativeAction(tag);
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

    }

    public static void showSnackbar(View rootView, Context context, String message) {
        if (rootView != null && context != null && message != null && !TextUtils.isEmpty(message)) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Prints the stack trace to standard error; a null ex throws inside the try, and that
     * exception is printed instead.
     */
    public static void logException(final Exception ex) {
        try {
            ex.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes the Base64 PDF into Downloads under fileName and returns the file. The server supplies
     * the name, so it must resolve strictly inside Downloads: "../x.pdf", the folder itself and a
     * sibling such as "Download2/x.pdf" are refused with an IOException. A file of the same name is
     * overwritten. Malformed Base64 throws IllegalArgumentException before anything is written.
     */
    public static File savePdfToDownloads(String encodedPdf, String fileName) throws IOException {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadsDir, fileName);
        // Only the resolved location counts: "a/../b.pdf" canonicalizes to Downloads/b.pdf and is
        // accepted.
        if (!file.getCanonicalPath().startsWith(downloadsDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        byte[] pdf = Base64.decode(encodedPdf, Base64.DEFAULT);
        // Folders named in fileName are not created, so a name inside a missing folder fails with
        // an IOException; the stream is closed even when the write throws.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(pdf);
        }
        return file;
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Dims the window with a black overlay at alpha 89 of 255 (35 percent), sized to the root at
     * call time, then shows the message in a popup under the anchor, raised 30 pixels. Because it
     * is focusable and outside-touchable, the popup closes on an outside tap. Its dismiss listener
     * then clears every drawable from the root overlay, not only this dim one.
     */
    public static void showTooltip(Activity context, String message, View anchor) {

        final ViewGroup root = (ViewGroup) context.getWindow().getDecorView().getRootView();
        Drawable dimScreenDrawable = new ColorDrawable(Color.BLACK);
        dimScreenDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        dimScreenDrawable.setAlpha((int) (255 * 0.35f));
        root.getOverlay().add(dimScreenDrawable);


        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tooltipView = Objects.requireNonNull(layoutInflater).inflate(R.layout.tooltip, null);
        TextView tooltipContent = tooltipView.findViewById(R.id.tooltip_content);

        final PopupWindow popupWindow = new PopupWindow(
                tooltipView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        popupWindow.setContentView(tooltipView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor, 0, -30, Gravity.START);
        tooltipContent.setText(message);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                root.getOverlay().clear();
            }
        });

    }

    /**
     * Null gives an empty string; otherwise each case-sensitive "A/c" becomes "Account", so
     * "Savings A/c" gives "Savings Account".
     */
    public static String replaceAccountAbbreviation(String input) {
        if (input != null) {
            if (!input.isEmpty() && input.contains("A/c")) {
                return input.replace("A/c", "Account");
            }
            return input;
        }
        return "";
    }

    /**
     * Splits on single spaces, capitalizes each word and lower-cases the rest, adding one space
     * after every piece. Runs of spaces survive as empty pieces, so "hELLO  wORLD" gives "Hello
     * World "; split drops any trailing spaces in the input. A null str throws.
     */
    public static String toTitleCase(String str) {

        String[] words = str.split(" ");

        String newName = "";

        for (String w : words) {

            if (w != null && w.trim().length() > 0) {

                // Keeps any leading whitespace of the word in front of the lower-cased rest
                newName += (w.trim().substring(0, 1).toUpperCase()
                        + (w.trim().length() != w.length() ? w.substring(
                        0, w.indexOf(w.trim().charAt(0))) : "")
                        + w.trim().substring(1).toLowerCase() + " ");
            } else {
                newName += w + " ";
            }
        }
        return newName;
    }

    /**
     * FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
     */
    public static void setSecureWindow(Activity activity) {
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    public static boolean hasPermission(final Context context, final String permission) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Returns true when pin occurs anywhere in one string joining the listed runs and repeats:
     * "1234" and "4321" give true, and "1357" gives false. A null pin throws.
     */
    public static boolean isWeakPin(final String pin) {
        final String bannedStrictly = "1111|2222|3333|4444|5555|6666|7777|8888|9999|0000";
        final String bannedSequences = "0123|1234|2345|3456|4567|5678|6789|7890";
        final String descendantSequences = "0987|9876|8765|7654|6543|5432|4321|3210";
        final String weakPinsString = "[" + bannedSequences + "|" + descendantSequences + "|" + bannedStrictly + "]";
        return weakPinsString.contains(pin);
    }

}
