/*
 * Robolectric tests for two custom widgets. For ComponentButton they check how colour attributes,
 * selection state and setters show up in its drawables and text. For ComponentEditText they check
 * ellipsizing while unfocused, range replacement and insertion, and its selection, pre-IME key and
 * input-connection listeners. The helper shown reduces a button's visible state to one int array,
 * so each state is checked with a single assertArrayEquals. Each test builds its own activity and
 * widgets from attribute sets.
 */
package com.sydato.android.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sydato.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentWidgetsTest {

    /** Background, border, ripple, text, drawable colours; alpha, border width, corner radius. */
    private static int[] shown(ComponentButton b) {
        // The background must be a RippleDrawable whose layer 0 is the GradientDrawable shape.
        // Either cast throws ClassCastException otherwise, which fails the test.
        RippleDrawable ripple = (RippleDrawable) b.getBackground();
        GradientDrawable shape = (GradientDrawable) ripple.getDrawable(0);
        // Index 0 of getCompoundDrawables is the left drawable, which the test supplies through
        // drawableLeft; a button without one would make this line throw.
        PorterDuffColorFilter filter = (PorterDuffColorFilter) b.getCompoundDrawables()[0].getColorFilter();
        // The ripple colour has no public getter, so it is read by reflection from the constant
        // state's mColor field. Fill colour, stroke colour and stroke width come from the
        // Robolectric shadow of the shape.
        return new int[] { shadowOf(shape).getLastSetColor(), shadowOf(shape).getStrokeColor(),
                ReflectionHelpers.<ColorStateList>getField(ripple.getConstantState(), "mColor").getDefaultColor(),
                b.getCurrentTextColor(), filter.getColor(), shape.getAlpha(), shadowOf(shape).getStrokeWidth(),
                (int) shape.getCornerRadius() };
    }

    @Test
    public void coloursFollowAttributesSelectionAndSetters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no rippleColorSelected, textColorSelected: defaults
        ComponentButton button = new ComponentButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, "@drawable/ic_feed_comment")
                .addAttribute(R.attr.color, "#ff0000ff").addAttribute(R.attr.colorSelected, "#ff00ff00")
                .addAttribute(R.attr.borderColor, "#ff111111").addAttribute(R.attr.borderColorSelected, "#ff222222")
                .addAttribute(R.attr.rippleColor, "#ff333333").addAttribute(R.attr.textColor, "#ff444444")
                .addAttribute(R.attr.drawableColor, "#ff555555").addAttribute(R.attr.drawableColorSelected, "#ff666666")
                .addAttribute(R.attr.borderWidth, "3px").addAttribute(R.attr.cornerRadius, "6px")
                .addAttribute(R.attr.buttonAlpha, "0.5").build());
        // Order matches shown(). buttonAlpha 0.5 is expected as 128, since 0.5 × 255 = 127.5.
        // Border width 3px and corner radius 6px come back as plain pixel values.
        int[] normal = { 0xff0000ff, 0xff111111, 0xff333333, 0xff444444, 0xff555555, 128, 3, 6 };
        assertArrayEquals(normal, shown(button));

        // Selecting switches fill, border and drawable to their Selected attributes. With no
        // rippleColorSelected or textColorSelected given, the ripple is expected as opaque white
        // and the text as the button_secondary_text resource colour.
        button.setSelected(true);
        assertArrayEquals(new int[] { 0xff00ff00, 0xff222222, 0xffffffff,
                activity.getResources().getColor(R.color.button_secondary_text), 0xff666666, 128, 3, 6 }, shown(button));
        // Deselecting must give back exactly the unselected array, including alpha, width and
        // radius.
        button.setSelected(false);
        assertArrayEquals(normal, shown(button));

        // These setters change fill, border, ripple and drawable colour, and refresh() is called
        // before reading back. The text colour is not set, so it keeps the attribute value
        // 0xff444444.
        button.setColor(0xffaaaaaa);
        button.setBorderColor(0xffbbbbbb);
        button.setRippleColor(0xffcccccc);
        button.setDrawableColor(0xffdddddd);
        button.refresh();
        assertArrayEquals(new int[] { 0xffaaaaaa, 0xffbbbbbb, 0xffcccccc, 0xff444444, 0xffdddddd, 128, 3, 6 }, shown(button));
    }

    @Test
    // the legacy-graphics TextUtils.ellipsize adds no ellipsis
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ellipsizesWhileInactiveEditsAndTellsListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentEditText edit = new ComponentEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ellipsizeWhileInactive, "true").build());
        EditText other = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        // A width of 100 px with wrap-content height (-2) makes the long text overflow, so there
        // is something to ellipsize.
        root.addView(edit, new LinearLayout.LayoutParams(100, -2));
        // This second EditText gives focus a place to move, which makes the component inactive.
        root.addView(other);
        activity.setContentView(root);
        edit.requestFocus();
        // Runs the focus work posted to the main looper before text is set.
        shadowOf(Looper.getMainLooper()).idle();

        String text = "A comment far too long for a hundred pixels";
        edit.setText(text);
        other.requestFocus();
        // set again while unfocused
        edit.setText(text += "!");
        shadowOf(Looper.getMainLooper()).idle();
        String shown = edit.getText().toString();
        // The shown text must end in the ellipsis character and be shorter than the full text; the
        // message argument prints it if the check fails.
        assertTrue(shown, shown.endsWith("\u2026") && shown.length() < text.length());
        // getTextActual keeps the full text, including the "!" added while unfocused.
        assertEquals(text, edit.getTextActual());
        edit.requestFocus();
        // Getting focus back restores the full text for editing.
        assertEquals(text, edit.getText().toString());

        edit.setText("0123456789");
        // Locations 5 and 2 replace the range 2..5 ("234") with "-", so the two bounds may come in
        // either order.
        edit.replaceBetweenLocations("-", 5, 2);
        assertEquals("01-56789", edit.getText().toString());
        // Out-of-range bounds must not throw. After the second call covers the whole text, the
        // content is exactly "hello world".
        edit.replaceBetweenLocations("", 99, -1);
        edit.replaceBetweenLocations("hello world", -3, 99);
        edit.setSelection(6, 11);
        // With "world" selected (6..11), the insertion replaces the selection and gives "hello
        // there".
        edit.insertAtSelectionStart("there");
        assertEquals("hello there", edit.getText().toString());

        List<String> heard = new ArrayList<>();
        // A one-element array lets the anonymous listener read a flag that the test flips later.
        boolean[] allow = { false };
        edit.setSelectionChangedListener((start, end) -> heard.add("sel " + start + "," + end));
        edit.setKeyPreImeListener((keyCode, event) -> heard.add("preIme " + keyCode));
        edit.setInputConnectionListener(new ComponentEditText.InputConnectionListener() {
            public boolean deleteSurroundingText(int before, int after) {
                // ArrayList.add returns true, so the call is always recorded and the listener's
                // result is allow[0] alone.
                return heard.add("delete " + before) && allow[0];
            }

            public boolean sendKeyEvent(KeyEvent event) {
                return heard.add("key " + event.getKeyCode()) && allow[0];
            }
        });
        edit.setSelection(2, 4);
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.setSelection(3);
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        // While allow is false, both connection calls return false and the text stays "hello
        // there", so the listener's refusal blocks the edit.
        assertFalse(ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertFalse(ic.deleteSurroundingText(3, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello there", edit.getText().toString());
        allow[0] = true;
        // With allow true, deleting 3 characters before cursor 3 removes "hel", leaving "lo
        // there".
        assertTrue(ic.deleteSurroundingText(3, 0));
        assertEquals("lo there", edit.getText().toString());
        // Expected trace: selection 2,4; the Back key pre-IME (code 4); cursor at 3; DEL (code
        // 67); one refused and one allowed delete; then the cursor at 0 after the deletion.
        assertEquals("[sel 2,4, preIme 4, sel 3,3, key 67, delete 3, delete 3, sel 0,0]", heard.toString());
    }
}
