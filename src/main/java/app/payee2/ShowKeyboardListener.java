/*
 * Opens a custom digit keypad in a BottomSheetDialog for AddPayeeFragment's TPIN field. It shows
 * the given overlay layout, focuses tpinInput and inflates bottom_fragment_keyboard. It stores the
 * sheet in screen.keypadSheet and the system vibrator in screen.vibrator, then shuffles which
 * digit each of the ten keys shows. Every key gets its own listener bound to that button, and the
 * show and back keys get separate handlers. On dismissal, HideOnDismissListener2 receives the
 * overlay.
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

public final class ShowKeyboardListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final LinearLayout layout;

    public ShowKeyboardListener(AddPayeeFragment screen, LinearLayout layout) {
        this.screen = screen;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.VISIBLE);
        screen.tpinInput.requestFocus();

        AddPayeeFragment activity = screen;
        LinearLayout dummyView = layout;
        View view = activity.getLayoutInflater().inflate(R.layout.bottom_fragment_keyboard, null);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        // A new sheet is built on every click and replaces the previous one in screen.keypadSheet.
        // Theme id 0 leaves the theme to BottomSheetDialog's own default lookup.
        activity.keypadSheet = new BottomSheetDialog(activity.getContext(), 0);
        activity.keypadSheet.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.keypadSheet.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        activity.keypadSheet.setContentView(view);
        activity.keypadSheet.setOnDismissListener(new HideOnDismissListener2(dummyView));
        // view.getParent() is the sheet container only after setContentView has wrapped the view.
        // Called earlier, it would be null and BottomSheetBehavior.from would fail.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        // The keypad is at most 1000 pixels wide, and auto peek height lets the sheet size its
        // collapsed state itself.
        behavior.setMaxWidth(1000);
        activity.keypadSheet.setCanceledOnTouchOutside(true);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the keypad undimmed, so the TPIN field
        // stays visible while digits are tapped.
        activity.keypadSheet.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The vibrator is kept on the fragment so that key handlers created below can use it.
        activity.vibrator = (Vibrator) activity.getActivity().getSystemService(
                Context.VIBRATOR_SERVICE);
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
        Button show = view.findViewById(R.id.keyShow);
        Button back = view.findViewById(R.id.keyBack);
        ArrayList<TextView> buttonList = new ArrayList<>();
        buttonList.add(key0); buttonList.add(key1); buttonList.add(key2);
        buttonList.add(key3); buttonList.add(key4); buttonList.add(key5);
        buttonList.add(key6); buttonList.add(key7); buttonList.add(key8); buttonList.add(key9);
        buttonList.toString();
        // Randomize the digit positions on the keypad
        Collections.shuffle(buttonList);
        for (int i = 0; i < buttonList.size(); i++) buttonList.get(i).setText(i + "");

        // The sheet built above is not showing yet, so this shows it.
        if (screen.keypadSheet.isShowing()) {
            screen.keypadSheet.hide();
        } else {
            screen.keypadSheet.show();
        }

        // The listeners are attached after shuffling and hold the button itself. Those that read
        // the label, like PayeeDigitKeyListener on key2, send the digit shown, not the key's id
        // number.
        key0.setOnClickListener(new DigitKeyListener(screen, key0));
        key1.setOnClickListener(new DigitKeyListenerCopy(screen, key1));
        key2.setOnClickListener(new PayeeDigitKeyListener(screen, key2));
        key3.setOnClickListener(new PayeeKeypadDigitListener(screen, key3));
        key4.setOnClickListener(new PrimaryTextClickListener(screen, key4));
        key5.setOnClickListener(new SecondaryTextClickListener(screen, key5));
        key6.setOnClickListener(new TertiaryTextClickListener(screen, key6));
        key7.setOnClickListener(new SubmitButtonClickListener(screen, key7));
        key8.setOnClickListener(new OtpSubmitClickListener(screen, key8));
        key9.setOnClickListener(new KeypadDigitClick(screen, key9));
        show.setOnClickListener(new VibrateDismissClickListener(screen));
        back.setOnClickListener(new KeypadBackspaceClick(screen));
    }
}
