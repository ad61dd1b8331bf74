/*
 * Restyles the owner's participation button as it toggles: checked gives the filled outline
 * background with white text, and unchecked gives the plain outline with mid-gray text. The
 * owner's resources field must already be set, because the colors are read through it.
 */
package app.bbps.kdcc;

import android.widget.CompoundButton;

import com.misanor.rscb.R;

public final class ParticipationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ToggleOptionsFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            owner.participationButton.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
            owner.participationButton.setTextColor(owner.resources.getColor(R.color.White));
        } else {
            owner.participationButton.setBackgroundResource(R.drawable.bg_btn_outline_rb);
            owner.participationButton.setTextColor(owner.resources.getColor(R.color.colorMidGray));
        }

    }


    public ParticipationToggleListener(final ToggleOptionsFragment owner) {
        this.owner = owner;
    }
}
