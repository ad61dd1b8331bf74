/*
 * Builds and shows a bottom-sheet number pad for the add-payee TPIN field when its trigger view is
 * clicked. It makes the passed layout visible, focuses owner.tpinInput, stores the new sheet in
 * owner.keypadSheet and the vibrator service in owner.vibrator, then randomises which digit each
 * of the ten keys shows before binding each key and the show and backspace buttons to their own
 * listeners. The dismiss listener hides the layout again when the sheet closes.
 */
package app.payee2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KeyboardOpenListener implements View.OnClickListener {

    public final AddPayeeFragment owner;
    public final LinearLayout layout;

    public KeyboardOpenListener(AddPayeeFragment owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.VISIBLE);
        // Set focus on the TPIN field
        owner.tpinInput.requestFocus();
        // The keypad view is inflated with no parent, so its layout params are set here to fill
        // the sheet.
        View view = owner.getLayoutInflater().inflate(R.layout.bottom_fragment_keyboard, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        owner.keypadSheet = new BottomSheetDialog(owner.getContext(), 0);

        owner.keypadSheet.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        owner.keypadSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        owner.keypadSheet.setContentView(view);
        // To hide keypad layout if it was visible
        owner.keypadSheet.setOnDismissListener(new HideOnDismissListener(layout));
        // BottomSheetBehavior.from needs the sheet's own container, which exists only after
        // setContentView has placed the view inside it; called earlier, getParent would return
        // null.
        BottomSheetBehavior<View>  mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        mBehavior.setMaxWidth(1000);
        owner.keypadSheet.setCanceledOnTouchOutside(true);
        owner.keypadSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        owner.vibrator = (Vibrator) owner.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        Button key0 = view.findViewById(R.id.key0);
        Button key1 = view.findViewById(R.id.key1);
        Button key2 = view.findViewById(R.id.key2);
        Button key3 = view.findViewById(R.id.key3);
        Button key4 = view.findViewById(R.id.key4);
        Button key5 = view.findViewById(R.id.key5);
        Button key6 = view.findViewById(R.id.key6);
        Button key7 = view.findViewById(R.id.key7);
        Button key8 = view.findViewById(R.id.key8);
        Button key9 = view.findViewById(R.id.key9);
        Button btnShow = view.findViewById(R.id.keyShow);
        Button btnBackspace = view.findViewById(R.id.keyBack);

        List<TextView> digitButtons = new ArrayList<TextView>();
        digitButtons.add(key0);
        digitButtons.add(key1);
        digitButtons.add(key2);
        digitButtons.add(key3);
        digitButtons.add(key4);
        digitButtons.add(key5);
        digitButtons.add(key6);
        digitButtons.add(key7);
        digitButtons.add(key8);
        digitButtons.add(key9);
        String digitString = digitButtons.toString();
        // The ten key buttons are shuffled in the list, then list slot i labels its button with
        // the digit i, so every key gets a distinct digit 0-9 in a random layout; for example if
        // key7 lands first it reads "0". Key ids no longer match their labels.
        Collections.shuffle(digitButtons);
        for (int i = 0; i < digitButtons.size(); i++) {
            digitButtons.get(i).setText(""+i);

        }

        if (owner.keypadSheet.isShowing()) {
            owner.keypadSheet.hide();
        } else {
            owner.keypadSheet.show();
        }
        // Each key gets its own listener object holding that key's button; the labels set above
        // are what the keys show from here on.
        key0.setOnClickListener(new KeypadDigitClick(owner, key0));
        key1.setOnClickListener(new KeypadDigitClickAlt(owner, key1));
        key2.setOnClickListener(new KeypadDigitClickB(owner, key2));
        key3.setOnClickListener(new KeypadDigitClickC(owner, key3));
        key4.setOnClickListener(new KeypadDigitClickD(owner, key4));
        key5.setOnClickListener(new PayeeButtonClickListener(owner, key5));
        key6.setOnClickListener(new PayeeButtonTextClickListener(owner, key6));
        key7.setOnClickListener(new PrimaryTextClickListener(owner, key7));
        key8.setOnClickListener(new SecondaryTextClickListener(owner, key8));
        key9.setOnClickListener(new TertiaryTextClickListener(owner, key9));
        btnShow.setOnClickListener(new VibrateDismissClickListener2(owner));
        btnBackspace.setOnClickListener(new BackspaceClickListener(owner));
    }
}
