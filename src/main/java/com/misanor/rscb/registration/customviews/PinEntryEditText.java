package com.misanor.rscb.registration.customviews;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import app.pin.callbacks.AlphaAnimatorListener;
import app.pin.callbacks.CursorToEndClickListener;
import app.pin.callbacks.CursorToEndLongClickListener;
import app.pin.callbacks.EmptyActionModeCallback;
import app.pin.callbacks.FloatArrayAnimatorListener;
import app.pin.callbacks.TextSizeAnimatorListener;

/**
 * Text field for a PIN or OTP: it takes digits up to its length (android:maxLength, 4 when not
 * set), draws one slot per digit with a line under it, masks the digits of a password field, and
 * tells its OnPinEnteredListener each time the PIN becomes full. A newly typed digit rises into
 * its slot while it fades and grows in. The cursor always stays at the end, and text selection is
 * off.
 */
public class PinEntryEditText extends EditText {
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    public static final int DEFAULT_MAX_LENGTH = 4;
    public static final String MASK = "\u25CF";

    /** Paint of the last typed digit; TextSizeAnimatorListener and AlphaAnimatorListener animate it. */
    public Paint textPaint;
    /** Per slot, how far below its resting line the digit is drawn; FloatArrayAnimatorListener animates it. */
    public float[] charAnimationValues;
    /** The caller's click listener, run by CursorToEndClickListener after the cursor moves to the end. */
    public OnClickListener clickListener;
    public OnPinEnteredListener onPinEnteredListener;
    public int maxLength;

    private Paint charPaint;
    private Paint linePaint;
    private AnimatorSet charAnimator;

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    public PinEntryEditText(Context context) {
        super(context);
        init(null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        maxLength = attrs == null ? DEFAULT_MAX_LENGTH : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_MAX_LENGTH);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "imeOptions") == null) {
            setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        setBackground(null);
        setCursorVisible(false);

        charPaint = new TextPaint(getPaint());
        textPaint = new TextPaint(getPaint());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        charAnimationValues = new float[maxLength];

        super.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
        super.setOnClickListener(new CursorToEndClickListener(this));
        super.setOnLongClickListener(new CursorToEndLongClickListener(this));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        onPinEnteredListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor sets the text before init has run.
        if (charAnimationValues == null) {
            return;
        }
        if (charAnimator != null) {
            // Settles the digit still moving in, so every other digit is drawn at rest.
            charAnimator.end();
        }
        int length = text.length();
        if (lengthAfter > lengthBefore && length > 0 && length <= maxLength) {
            animateDigitIn(length - 1);
        }
        if (length == maxLength && onPinEnteredListener != null) {
            onPinEnteredListener.onPinEntered(text);
        }
    }

    private void animateDigitIn(int index) {
        float size = getTextSize();
        ValueAnimator rise = ValueAnimator.ofFloat(size, 0f);
        rise.addUpdateListener(new FloatArrayAnimatorListener(this, index));
        ValueAnimator grow = ValueAnimator.ofFloat(1f, size);
        grow.addUpdateListener(new TextSizeAnimatorListener(this));
        ValueAnimator fade = ValueAnimator.ofInt(0, 255);
        fade.addUpdateListener(new AlphaAnimatorListener(this));
        charAnimator = new AnimatorSet();
        charAnimator.playTogether(rise, grow, fade);
        charAnimator.setDuration(300);
        charAnimator.setInterpolator(new OvershootInterpolator());
        charAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        int length = Math.min(text.length(), maxLength);
        int textColor = getCurrentTextColor();
        charPaint.setColor(textColor);
        charPaint.setTextSize(getTextSize());
        // setColor also sets the alpha, which AlphaAnimatorListener owns.
        int alpha = textPaint.getAlpha();
        textPaint.setColor(textColor);
        textPaint.setAlpha(alpha);
        boolean masked = getTransformationMethod() instanceof PasswordTransformationMethod;

        float slotWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / maxLength;
        float gap = slotWidth / 5;
        float lineY = getHeight() - getPaddingBottom() - linePaint.getStrokeWidth();
        float baseline = lineY - getTextSize() / 2;
        for (int i = 0; i < maxLength; i++) {
            float left = getPaddingLeft() + i * slotWidth + gap / 2;
            float right = left + slotWidth - gap;
            // Typed slots and the next one to fill take the text colour; the rest the hint colour.
            linePaint.setColor(i <= length ? textColor : getCurrentHintTextColor());
            canvas.drawLine(left, lineY, right, lineY, linePaint);
            if (i < length) {
                String digit = masked ? MASK : String.valueOf(text.charAt(i));
                Paint paint = i == length - 1 ? textPaint : charPaint;
                float x = (left + right - paint.measureText(digit)) / 2;
                canvas.drawText(digit, x, baseline + charAnimationValues[i], paint);
            }
        }
    }
}
