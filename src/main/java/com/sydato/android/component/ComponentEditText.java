/*
 * An edit text that can show a shortened, ellipsized copy of its text while it lacks focus and the
 * full text while focused, and that passes selection, pre-IME key and input connection events to
 * optional listeners. With ellipsizing on, mTextActual holds the full text: focus loss and changes
 * made while unfocused save into it, and refreshText draws either the full text or the shortened
 * copy. The input connection is wrapped so a listener can block key events and surrounding-text
 * deletes before they reach the editor.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.sydato.android.R;
import com.sydato.android.util.ColorUtil;

public class ComponentEditText extends AppCompatEditText {

    /**
     * Holds the full text while ellipsizing is on, since the view itself may show a shortened copy
     * when unfocused.
     */
    private String  mTextActual = "";
    private boolean mEllipsizeWhileInactive;
    private TextWatcher mEllipsizeWatcher;

    private SelectionChangedListener mSelectionChangedListener;
    private KeyPreImeListener mKeyPreImeListener;
    private InputConnectionListener mInputConnectionListener;

    public ComponentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentEditText);
        try {
            mEllipsizeWhileInactive = a.getBoolean(R.styleable.ComponentEditText_ellipsizeWhileInactive, false);
        } finally {
            a.recycle();
        }

        if(mEllipsizeWhileInactive){
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(!hasFocus){
                        // Nothing is shortened while focused, so the view still holds the full
                        // text to save here.
                        mTextActual = getText().toString();
                    }
                    refreshText();
                }
            });

            addTextChangedListener(mEllipsizeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // While focused the text is left as typed; focus loss saves it.
                    if(isFocused()){
                        return;
                    }
                    mTextActual = editable.toString();
                    // The refresh is posted so it runs after the current change finishes, instead
                    // of editing the text inside its own change callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            refreshText();
                        }
                    });
                }
            });
        }

        // Use a customized highlight color
        setHighlightColor(ColorUtil.adjustAlpha(getResources().getColor(R.color.row_icon_primary), 0.4f));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent e) {
        if(mKeyPreImeListener != null){
            // The listener is only notified and cannot consume the key; default handling runs
            // either way.
            mKeyPreImeListener.onKeyPreIme(keyCode, e);
        }

        return super.onKeyPreIme(keyCode, e);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wrapped as mutable so the wrapped connection can be replaced later; every call passes
        // through the checks below.
        return new ComponentEditTextInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public String getTextActual(){
        // When focused the view holds the full text, so it is read directly; otherwise the saved
        // copy is returned.
        return isFocused() ? getText().toString() : mTextActual;
    }

    public void refreshText(){
        // The watcher is taken off while the text is set here, so only other changes reach it.
        removeTextChangedListener(mEllipsizeWatcher);
        if(isFocused()){
            super.setText(mTextActual);
        }else{
            // For example, a 300px view with 16px padding on each side leaves 268px, and
            // TextUtils.ellipsize cuts the text with a trailing ellipsis to fit that width.
            int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            CharSequence result = TextUtils.ellipsize(mTextActual, getPaint(), availableWidth, TextUtils.TruncateAt.END);
            super.setText(result);
        }
        // The watcher exists only when ellipsizing is on, so it is added back only then.
        if(mEllipsizeWatcher != null){
            addTextChangedListener(mEllipsizeWatcher);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if(mSelectionChangedListener != null){
            mSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    public void replaceBetweenLocations(final CharSequence text, int selStart, int selEnd){
        if(text == null){
            return;
        }

        // Both ends are clamped into the text and may arrive reversed; with text of length 5, a
        // call with 7 and -2 gives start 5 and end 0, which is replaced as the range 0 to 5.
        int start = Math.min(Math.max(selStart, 0), getText().length());
        int end   = Math.max(Math.min(selEnd, getText().length()), 0);

        getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
    }

    public void insertAtSelectionStart(final CharSequence text){
        if(text == null){
            return;
        }

        // A missing selection reports -1, which is clamped to 0, and any selected text is replaced
        // by the inserted text.
        int start = Math.max(getSelectionStart(), 0);
        int end   = Math.max(getSelectionEnd(), 0);

        getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
    }

    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
        mSelectionChangedListener = selectionChangedListener;
    }

    public void setKeyPreImeListener(KeyPreImeListener keyPreImeListener) {
        mKeyPreImeListener = keyPreImeListener;
    }

    public void setInputConnectionListener(InputConnectionListener inputConnectionListener) {
        mInputConnectionListener = inputConnectionListener;
    }

    private class ComponentEditTextInputConnection extends InputConnectionWrapper {

        public ComponentEditTextInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // The listener may consume the event and stop it from reaching the wrapped connection
            if(mInputConnectionListener != null && !mInputConnectionListener.sendKeyEvent(event)){
                return false;
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Deletions get the same block, for example when a keyboard deletes text around the
            // cursor.
            if(mInputConnectionListener != null && !mInputConnectionListener.deleteSurroundingText(beforeLength, afterLength)){
                return false;
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    public interface SelectionChangedListener{
        public void onSelectionChanged(int selStart, int selEnd);
    }

    /**
     * Each method returns false to block the action, or true to let it pass on to the editor.
     */
    public interface InputConnectionListener {
        public boolean deleteSurroundingText(int beforeLength, int afterLength);
        public boolean sendKeyEvent(KeyEvent event);
    }

    public interface KeyPreImeListener{
        public void onKeyPreIme(int keyCode, KeyEvent event);
    }
}
