/*
 * Builds and opens a bottom-sheet number pad for FundTransferFragment when the OTP area is tapped.
 * It inflates the keyboard layout, stores a new BottomSheetDialog and a Vibrator on the fragment,
 * shuffles the ten digit keys and writes the digits 0 to 9 onto them in shuffled order. It then
 * wires each key to its own listener. Those listeners read the shared fragment fields set here
 * (bottomSheet, vibrator), so this click has to run before any key can be used.
 */
package app.payee2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

import java.util.ArrayList;
import java.util.Collections;

public final class KeypadSheetClick implements View.OnClickListener {
    public final FundTransferFragment fragment;
    public final LinearLayout layout;

    public KeypadSheetClick(FundTransferFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The layout is made visible here; the dismiss listener attached below receives it.
        this.layout.setVisibility(View.VISIBLE);
        this.fragment.otpEntry.requestFocus();
        FundTransferFragment fragment = this.fragment;
        LinearLayout layout = this.layout;
        // Inflated with no parent, so explicit MATCH_PARENT layout params are set on the next
        // line.
        View sheetView = fragment.getLayoutInflater().inflate(R.layout.bottom_fragment_keyboard, null);
        sheetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        (fragment.bottomSheet = new BottomSheetDialog(fragment.getContext(), 0)).getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.bottomSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fragment.bottomSheet.setContentView(sheetView);
        fragment.bottomSheet.setOnDismissListener(new HideOnDismissListener3(layout));
        // The behavior belongs to the dialog's container, which only exists as the sheet's parent
        // after setContentView.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, letting the library pick the collapsed
        // height.
        behavior.setPeekHeight(-1);
        behavior.setMaxWidth(1000);
        fragment.bottomSheet.setCanceledOnTouchOutside(true);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the keypad undimmed.
        fragment.bottomSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Stored on the fragment because the key listeners, such as CloseKeypadClick and
        // OtpBackspaceClick, call fragment.vibrator.
        fragment.vibrator = (Vibrator) fragment.getActivity().getSystemService("vibrator");
        Button key0 = sheetView.findViewById(R.id.key0);
        Button key1 = sheetView.findViewById(R.id.key1);
        Button key2 = sheetView.findViewById(R.id.key2);
        Button key3 = sheetView.findViewById(R.id.key3);
        Button key4 = sheetView.findViewById(R.id.key4);
        Button key5 = sheetView.findViewById(R.id.key5);
        Button key6 = sheetView.findViewById(R.id.key6);
        Button key7 = sheetView.findViewById(R.id.key7);
        Button key8 = sheetView.findViewById(R.id.key8);
        Button key9 = sheetView.findViewById(R.id.key9);
        Button keyShow = sheetView.findViewById(R.id.keyShow);
        Button keyBack = sheetView.findViewById(R.id.keyBack);
        ArrayList<Button> list = new ArrayList<>();
        list.add(key0);
        list.add(key1);
        list.add(key2);
        list.add(key3);
        list.add(key4);
        list.add(key5);
        list.add(key6);
        list.add(key7);
        list.add(key8);
        list.add(key9);
        list.toString();
        // Randomise which key shows which digit
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setText("" + i);
        }
        // The dialog was created a few lines above and has not been shown yet, so this call shows
        // it.
        if (fragment.bottomSheet.isShowing()) {
            fragment.bottomSheet.hide();
        } else {
            fragment.bottomSheet.show();
        }
        // Each key has its own listener instance holding its button, so the listener reads that
        // key's shuffled label when clicked.
        key0.setOnClickListener(new KeypadButtonListener(fragment, key0));
        key1.setOnClickListener(new KeypadButtonListener2(fragment, key1));
        key2.setOnClickListener(new KeypadButtonListener3(fragment, key2));
        key3.setOnClickListener(new PayeeAckClickListener(fragment, key3));
        key4.setOnClickListener(new PayeeConfirmClickListener(fragment, key4));
        key5.setOnClickListener(new PayeeRetryClickListener(fragment, key5));
        key6.setOnClickListener(new PayeeSubmitAltClickListener(fragment, key6));
        key7.setOnClickListener(new PayeeSubmitClickListener(fragment, key7));
        key8.setOnClickListener(new PinButtonClickListener(fragment, key8));
        key9.setOnClickListener(new PinButtonTextClickListener(fragment, key9));
        // keyShow closes the keypad and keyBack deletes the last entered digit.
        keyShow.setOnClickListener(new CloseKeypadClick(fragment));
        keyBack.setOnClickListener(new BackspaceClickListener2(fragment));
    }
}
