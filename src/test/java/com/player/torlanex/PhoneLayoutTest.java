package com.player.torlanex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The way in by touch on a phone of 360 x 740 dp: each control it passes has a size, lies on the screen and takes a touch. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-mdpi")
public class PhoneLayoutTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void theWayInFromTheStartFitsAPhone() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        touch(withText("Add"));

        // The source manager, and each dialog its buttons open.
        View manager = topWindow();
        touch(withId(R.id.protocolDialogClearAll));
        touch(withId(R.id.cancelConfirmDialog));
        touch(withId(R.id.protocolDialogImport));
        onScreen(withId(R.id.importProtocolEditText));
        touch(withId(R.id.importProtocolClose));
        touch(withId(R.id.protocolDialogUpdateAll));
        onScreen(withId(R.id.startUpdate));
        touch(withId(R.id.updateProtocolClose));
        touch(withId(R.id.protocolDialogAdd));
        for (int field : new int[] {R.id.networkUrl, R.id.networkName, R.id.networkClassify, R.id.networkMinusOrder, R.id.networkIncreaseOrder, R.id.handleProtocolSave}) {
            onScreen(withId(field));
        }
        touch(withId(R.id.handleProtocolCancel));
        assertSame(manager, topWindow());
        touch(withId(R.id.protocolDialogClose));

        // BACK asks before leaving.
        press(activity, KeyEvent.KEYCODE_BACK);
        onScreen(withId(R.id.confirmHandle));
        touch(withId(R.id.cancelHandle));

        // MENU opens an option page; its title leads to the menu's rows, and About to the sign-in form.
        press(activity, KeyEvent.KEYCODE_MENU);
        touch(withId(R.id.optionTitle));
        touch(withText("About"));
        touch(withText("Account"));
        for (int field : new int[] {R.id.loginMail, R.id.loginPswd, R.id.loginSubmit, R.id.openRegisterLayout, R.id.openResetLayout}) {
            onScreen(withId(field));
        }
        touch(withId(R.id.openRegisterLayout));
        onScreen(withId(R.id.registerSubmit));
        touch(withId(R.id.accountRegisterLayoutClose));
    }

    private static void press(MainActivity activity, int key) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        settle();
    }

    /** Lets the app work for a while, drawing every window as the screen does (scrolls and animations move on as they draw). */
    private static void settle() throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 740, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 12; i++) {
            AppStart.idle(100);
            for (View root : windows()) {
                root.draw(canvas);
            }
        }
    }

    private static View withId(int id) throws Exception {
        View found = topWindow().findViewById(id);
        assertNotNull("the top window lacks " + id, found);
        return found;
    }

    /** The top window's visible view that shows {@code text}. */
    private static View withText(String text) throws Exception {
        View found = find(topWindow(), view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    /** The first visible view in {@code view}'s tree, it included, that {@code match} takes; a hidden view hides its tree. */
    private static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> windows() throws Exception {
        Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    private static View topWindow() throws Exception {
        List<View> roots = windows();
        return roots.get(roots.size() - 1);
    }

    /** Checks {@code control} as {@link #onScreen} does, then presses and releases it at its centre. */
    private static void touch(View control) throws Exception {
        String name = onScreen(control);
        int[] inWindow = new int[2];
        control.getLocationInWindow(inWindow);
        float x = inWindow[0] + control.getWidth() / 2f, y = inWindow[1] + control.getHeight() / 2f;
        View root = control.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        AppStart.idle(200);
        assertTrue(name + " does not take the touch at its centre", pressedIn(control) || pressedAbove(control));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Checks that {@code control} is shown whole on the screen, with a size and a word or image; gives its name. */
    private static String onScreen(View control) {
        String name = control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId()) : control.toString();
        assertTrue(name + " is not shown", control.isShown());
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        Rect bounds = new Rect(at[0], at[1], at[0] + control.getWidth(), at[1] + control.getHeight());
        assertTrue(name + " has no size: " + bounds, !bounds.isEmpty());
        assertTrue(name + " is not whole on the screen: " + bounds, new Rect(0, 0, 360, 740).contains(bounds));
        assertTrue(name + " shows no word or image", find(control, view -> view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof EditText)
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) != null);
        return name;
    }

    /** The touch reached the control when it, a view inside it, or a view that holds it is pressed. */
    private static boolean pressedIn(View view) {
        if (view.isPressed()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressedIn(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static boolean pressedAbove(View view) {
        return view.getParent() instanceof View && (((View) view.getParent()).isPressed() || pressedAbove((View) view.getParent()));
    }
}
