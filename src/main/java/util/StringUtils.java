package util;

import android.app.Activity;
import android.view.View;

import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.ErrorDialogListener;

/**
 * Small string joins, and the validation message of a form field.
 */
public final class StringUtils {
    public static String concat(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Shows the message of resId on the screen's view. */
    public static void showMessage(Activity activity, int resId, View view, ErrorDialogListener listener) {
        AppUtils.showSnackbar(view, activity, activity.getString(resId));
    }
}
