/*
 * Does for the owner's reason button what ParticipationToggleListener does for the participation
 * button: checked shows the filled outline with white text, and unchecked the plain outline with
 * mid-gray text. Colors are read through ToggleOptionsFragment.resources, which must be set first.
 */
package app.bbps.kdcc;

import android.widget.CompoundButton;

import com.misanor.rscb.R;

public final class ReasonToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ToggleOptionsFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            owner.reasonButton.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
            owner.reasonButton.setTextColor(owner.resources.getColor(R.color.White));
        } else {
            owner.reasonButton.setBackgroundResource(R.drawable.bg_btn_outline_rb);
            owner.reasonButton.setTextColor(owner.resources.getColor(R.color.colorMidGray));
        }

    }


    public ReasonToggleListener(final ToggleOptionsFragment owner) {
        this.owner = owner;
    }
}
