/*
 * Builds and shows a bottom-sheet numeric keypad for the fragment's new PIN entry. Each tap
 * creates a fresh BottomSheetDialog from bottom_fragment_keyboard and stores it, along with a
 * Vibrator, on SetMpinFragment. It then shuffles which of the ten key buttons shows which digit
 * and attaches one listener per key. The keyShow and keyBack listeners use the dialog and vibrator
 * fields set here, to close the sheet and to remove the last mpin character.
 */
package app.login;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PinKeyboardOpenListener implements View.OnClickListener {
    public final SetMpinFragment pinFragment;

    public PinKeyboardOpenListener(SetMpinFragment fragment) {
        this.pinFragment = fragment;
    }


    public final void onClick(View v)
    {
        this.pinFragment.newPinEditText.requestFocus();
        SetMpinFragment fragment = this.pinFragment;
        // The layout is inflated with a null parent, so its root gets no layout params from a
        // container; the next step supplies them.
        View keypadLayout = fragment.getLayoutInflater().inflate(R.layout.bottom_fragment_keyboard, (ViewGroup)null);

        // The keypad fills the sheet in both directions.
        keypadLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The new dialog replaces whatever the field held before, so later close taps dismiss only
        // this one.
        fragment.bottomSheetDialog = new BottomSheetDialog(fragment.getContext(), 0);
        fragment.bottomSheetDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );
        fragment.bottomSheetDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        fragment.bottomSheetDialog.setContentView(keypadLayout);
        fragment.bottomSheetDialog.setOnDismissListener(
                (DialogInterface.OnDismissListener)(new EmptyDismissListener())
        );
        // setContentView wraps the layout in the sheet container, which carries the behavior, so
        // the behavior is looked up on the parent; this step only works after setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View)keypadLayout.getParent());
        // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, which lets the behavior choose the peek
        // height; the sheet width is capped at 1000 pixels.
        behavior.setPeekHeight(-1);
        behavior.setMaxWidth(1000);
        fragment.bottomSheetDialog.setCanceledOnTouchOutside(true);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the sheet undimmed.
        fragment.bottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Button numBtn, numBtn1, numBtn2, numBtn3, numBtn4, numBtn5, numBtn6, numBtn7, numBtn8, numBtn9;

        // The vibrator is stored on the fragment so that the close and backspace listeners can
        // vibrate; it must be set before those keys are tapped.
        fragment.vibrator = (Vibrator)fragment.getActivity().getSystemService("vibrator");
        numBtn = keypadLayout.findViewById(R.id.key0);
        numBtn1 = keypadLayout.findViewById(R.id.key1);
        numBtn2 = keypadLayout.findViewById(R.id.key2);
        numBtn3 = keypadLayout.findViewById(R.id.key3);
        numBtn4 = keypadLayout.findViewById(R.id.key4);
        numBtn5 = keypadLayout.findViewById(R.id.key5);
        numBtn6 = keypadLayout.findViewById(R.id.key6);
        numBtn7 = keypadLayout.findViewById(R.id.key7);
        numBtn8 = keypadLayout.findViewById(R.id.key8);
        numBtn9 = keypadLayout.findViewById(R.id.key9);

        View popUpKey = keypadLayout.findViewById(R.id.keyShow);

        View btnBack =  keypadLayout.findViewById(R.id.keyBack);

        List numberList = new ArrayList();
        numberList.add(numBtn);
        numberList.add(numBtn1);
        numberList.add(numBtn2);
        numberList.add(numBtn3);
        numberList.add(numBtn4);
        numberList.add(numBtn5);
        numberList.add(numBtn6);
        numberList.add(numBtn7);
        numberList.add(numBtn8);
        numberList.add(numBtn9);

        numberList.toString();
        int index = 0;
        // Digits are laid out on the keys in random order
        Collections.shuffle((List)numberList);
        // After shuffling, the first button in the list is labelled "0", the second "1" and so on;
        // if key7 ends up first, for example, it shows "0".
        Iterator iterator = numberList.iterator();
        while (iterator.hasNext())
        {
            ((TextView)iterator.next()).setText("" + index);
            ++index;
        }
        // The sheet is shown unless it is already showing.
        if (this.pinFragment.bottomSheetDialog.isShowing())
            this.pinFragment.bottomSheetDialog.hide();
        else
            this.pinFragment.bottomSheetDialog.show();

        // Listeners are attached after show(), but taps arrive later on the main thread, so none
        // are missed. The key1 to key9 listeners read their button's label at tap time, so the
        // shuffled digit is what gets entered.
        numBtn.setOnClickListener(new OwnerButtonReleaseListener(this.pinFragment, numBtn));
        numBtn1.setOnClickListener(new PinKey1ClickListener(this.pinFragment, numBtn1));
        numBtn2.setOnClickListener(new PinKey2ClickListener(this.pinFragment, numBtn2));
        numBtn3.setOnClickListener(new PinKey3ClickListener(this.pinFragment, numBtn3));
        numBtn4.setOnClickListener(new PinKey4ClickListener(this.pinFragment, numBtn4));
        numBtn5.setOnClickListener(new PinKey5ClickListener(this.pinFragment, numBtn5));
        numBtn6.setOnClickListener(new PinKey6ClickListener(this.pinFragment, numBtn6));
        numBtn7.setOnClickListener(new PinKey7ClickListener(this.pinFragment, numBtn7));
        numBtn8.setOnClickListener(new PinKey8ClickListener(this.pinFragment, numBtn8));
        numBtn9.setOnClickListener(new PinKey9ClickListener(this.pinFragment, numBtn9));
        popUpKey.setOnClickListener(new PinKeyboardCloseListener(this.pinFragment));
        btnBack.setOnClickListener(new PinBackspaceListener(this.pinFragment));
    }
}
