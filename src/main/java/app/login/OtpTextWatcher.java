/*
 * Colours the OTP entry by its length. Below four characters, both the given TextView and the
 * fragment's pinEntry use colorTextSecondary; at four or more, both switch to colorPrimary. Only
 * onTextChanged does any work.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class OtpTextWatcher implements TextWatcher {
    public final LoginFragment fragment;
    public final TextView textView;

    public OtpTextWatcher(LoginFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }


    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Typing the fourth character turns both views to the primary colour, and deleting back to
        // three turns them back.
        if (s.length() < 4)
        {
            this.textView.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            this.fragment.pinEntry.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        }
        else
        {
            this.textView.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
            this.fragment.pinEntry.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    public final void afterTextChanged(Editable s) {
    }
}
