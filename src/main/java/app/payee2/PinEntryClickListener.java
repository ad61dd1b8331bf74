/*
 * On a click, shows the overlay layout and opens a bottom-sheet keypad whose ten digit keys get
 * shuffled labels. The sheet and a Vibrator are stored on the fragment, so the key listeners
 * created here and other fragment code share them. Dismissing the sheet runs a listener that holds
 * the same overlay layout.
 */
package app.payee2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens the shuffled keypad for the transfer TPIN field. Digits go to appendDigitToPin; the
 * overlay layout shows while the keypad is up.
 */
public final class PinEntryClickListener implements View.OnClickListener {
    /**
     * Receives the new sheet and vibrator in its bottomSheet and vibrator fields, and is passed to
     * each key listener.
     */
    public final FundTransferFragment fragment;
    public final LinearLayout layout;

    public PinEntryClickListener(FundTransferFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        this.layout.setVisibility(View.VISIBLE);
        this.fragment.otpPinEntry.requestFocus();
        // Inflated with a null parent, so explicit MATCH_PARENT layout params are set on the next
        // line.
        View sheetView = fragment.getLayoutInflater().inflate(R.layout.bottom_fragment_keyboard, null);
        sheetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each click creates a new dialog and overwrites fragment.bottomSheet; theme id 0 leaves
        // the theme to be resolved from the context.
        fragment.bottomSheet = new BottomSheetDialog(fragment.getContext(), 0);
        fragment.bottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.bottomSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fragment.bottomSheet.setContentView(sheetView);
        fragment.bottomSheet.setOnDismissListener(new HideOnDismissListener4(layout));
        // The sheet's parent container exists only after setContentView, so this lookup must come
        // after it.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        behavior.setMaxWidth(1000);
        fragment.bottomSheet.setCanceledOnTouchOutside(true);
        // With dimming cleared and cancel-on-outside set, the screen behind stays visible and a
        // tap outside dismisses the sheet.
        fragment.bottomSheet.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.vibrator = (Vibrator) fragment.getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);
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
        // Only the ten digit keys go into the shuffle; keyShow and keyBack keep their places.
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
        // Randomise which key shows which digit; each key enters the label it shows.
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            // Labels follow list order after the shuffle: if key7 lands first it shows "0", and
            // the last key in the list shows "9".
            list.get(i).setText("" + i);
        }
        fragment.bottomSheet.show();
        // Listeners are bound to key views, not list positions, so each key keeps its listener
        // whatever label the shuffle gave it.
        key0.setOnClickListener(new TpinSubmitClickListener(fragment, key0));
        key1.setOnClickListener(new TpinRetryClickListener(fragment, key1));
        key2.setOnClickListener(new TpinResubmitClickListener(fragment, key2));
        key3.setOnClickListener(new PinKeypadDigitListener(fragment, key3));
        key4.setOnClickListener(new OtpKeyClick(fragment, key4));
        key5.setOnClickListener(new OtpKeyClickB(fragment, key5));
        key6.setOnClickListener(new TpinSubmitClickListener(fragment, key6));
        key7.setOnClickListener(new TpinRetryClickListener(fragment, key7));
        key8.setOnClickListener(new TpinResubmitClickListener(fragment, key8));
        key9.setOnClickListener(new PinKeypadDigitListener(fragment, key9));
        // The two non-digit keys get listeners built from the fragment alone.
        keyShow.setOnClickListener(new VibrateDismissListener(fragment));
        keyBack.setOnClickListener(new OtpBackspaceClick(fragment));
    }
}
