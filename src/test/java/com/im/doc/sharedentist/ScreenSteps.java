package com.im.doc.sharedentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.im.doc.sharedentist.main.PayActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.api.ApiServer;

/** Steps several screen tests take: finding shown text, the screens started, paying on the pay page. */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /**
     * Runs the main looper until the condition holds, at most 15 s of real time; the looper's clock is not
     * moved, so timers on it don't run meanwhile.
     */
    public static void await(java.util.function.BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 750 && !met; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.interrupted();
            try {
                // real time: Robolectric's clock stands for Thread.sleep and SystemClock here
                new java.util.concurrent.CountDownLatch(1).await(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            met = condition.getAsBoolean();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue("timed out waiting (last toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", met);
    }

    /** A tap, then one turn of the main loop (ButterKnife takes one click per turn, as on a device). */
    public static void tap(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows text. */
    public static TextView waitForText(Activity a, String text) {
        await(() -> findText(a, text) != null);
        return findText(a, text);
    }

    /**
     * The row of the list (RecyclerView recyId) that shows text, scrolled into view and laid out (lists
     * may show only a row or two at a time), then the clickable view that holds it.
     */
    public static View listRow(Activity a, int recyId, String text) {
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(recyId);
        TextView[] found = new TextView[1];
        await(() -> {
            for (int i = 0; i < rv.getAdapter().getItemCount() && found[0] == null; i++) {
                rv.scrollToPosition(i);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                found[0] = findText(rv, text);
            }
            return found[0] != null;
        });
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** All screens started so far (then forgotten), oldest first. */
    public static List<Intent> started() {
        List<Intent> out = new ArrayList<Intent>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.add(0, i);
        }
        return out;
    }

    /** The last started intent for screen among those started so far (all are forgotten), or null. */
    public static Intent startedOf(Class<?> screen) {
        Intent found = null;
        for (Intent i : started()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        return found;
    }

    /** The showing dialog that holds viewId, or null. */
    public static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Pays on the pay page opened by payIntent with Alipay: the Alipay SDK answers 9000 and the payment
     * provider confirms the order to the backend (a test's own confirmation). Returns the pay page.
     */
    public static PayActivity payWithAlipay(Intent payIntent) {
        assertNotNull("the pay page opened", payIntent);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        await(() -> dialogWith(R.id.toPay_TextView) != null);
        Dialog sheet = dialogWith(R.id.toPay_TextView);
        tap(sheet.findViewById(R.id.Alipay_LinearLayout));
        try {
            Method answer = Class.forName("com.alipay.sdk.app.PayTask")
                    .getDeclaredMethod("answerNextPayment", String.class, String.class, String.class);
            answer.setAccessible(true);
            answer.invoke(null, "9000", "", "");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        tap(sheet.findViewById(R.id.toPay_TextView));
        await(pay::isFinishing);
        org.junit.Assert.assertTrue("the pending payment is confirmed",
                ApiServer.confirmPayment(payIntent.getStringExtra("orderid"), payIntent.getStringExtra("paytype")));
        return pay;
    }

    /** Chooses the option with this text in the open picker and confirms. */
    public static void pick(String option) {
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        String[] shown = wheel.getDisplayedValues();
        for (int i = 0; i < shown.length; i++) {
            if (option.equals(shown[i])) {
                wheel.setValue(i);
            }
        }
        assertEquals(option, shown[wheel.getValue()]);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
