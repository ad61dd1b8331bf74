/*
 * Restyles SendSmsFragment's send button to follow a toggle. Checked gives it the gradient
 * background and the window-background text colour; unchecked gives it the disabled background and
 * the primary text colour. Each change is also logged at error level with tag state.
 */
package app.login;

import android.util.Log;
import android.widget.CompoundButton;

import com.misanor.rscb.R;

public final class ButtonStateListener implements CompoundButton.OnCheckedChangeListener {
    public final SendSmsFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("state", isChecked + "");
        if (isChecked) {
            this.fragment.sendButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.gradient_button_background));
            this.fragment.sendButton.setTextColor(this.fragment.getResources().getColor(R.color.colorWindowBackground));
        } else {
            this.fragment.sendButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.disabled_button_background));
            this.fragment.sendButton.setTextColor(this.fragment.getResources().getColor(R.color.colorTextPrimary));
        }
    }

    public ButtonStateListener(SendSmsFragment fragment) {
        this.fragment = fragment;
    }

}
