/*
 * Gives radio behaviour to buttons nested at any depth by walking the group's child tree.
 * onFinishInflate records the button already checked in the layout. Each button's click must reach
 * onClick, which unchecks every other CompoundButton under the group, checks the clicked one and
 * stores its id for getCheckedRadioButtonId.
 */
package com.misanor.rscb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Holds a set of radio buttons that are checked through the group's onClick: the clicked button
 * is checked and every other button in the group is unchecked.
 */
public class CustomRadionButtonGroup extends LinearLayout implements View.OnClickListener {
    /**
     * Stays NO_ID until a checked button is found at inflation or a view is clicked.
     */
    private int checkedId = View.NO_ID;
    private CompoundButton checkedButton;

    public CustomRadionButtonGroup(Context context) {
        super(context);
    }

    public CustomRadionButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A button checked in the layout starts as the group's choice.
        findChecked(this);
    }

    private void findChecked(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // If the layout checks more than one button, the last one in depth-first order becomes
            // the choice.
            if (child instanceof CompoundButton && ((CompoundButton) child).isChecked()) {
                checkedButton = (CompoundButton) child;
                checkedId = child.getId();
            } else if (child instanceof ViewGroup) {
                findChecked((ViewGroup) child);
            }
        }
    }

    /**
     * Unchecks every CompoundButton except keep, and recurses into any other ViewGroup so that
     * buttons in nested layouts are reached too.
     */
    private void uncheckAll(ViewGroup group, View keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton && child != keep) {
                ((CompoundButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckAll((ViewGroup) child, keep);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        uncheckAll(this, view);
        // Also clears the stored button in case the tree walk did not reach it.
        if (checkedButton != null && checkedButton != view) {
            checkedButton.setChecked(false);
        }
        if (view instanceof CompoundButton) {
            checkedButton = (CompoundButton) view;
            checkedButton.setChecked(true);
        } else {
            checkedButton = null;
        }
        // A view that is not a button still sets its id, so getCheckedRadioButtonId can return the
        // id of a view that is not a CompoundButton.
        checkedId = view.getId();
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
