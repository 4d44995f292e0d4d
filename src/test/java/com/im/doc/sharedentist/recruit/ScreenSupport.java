package com.im.doc.sharedentist.recruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.bean.User;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Set-up for the jobs, certification and VIP screen tests: another user's requests, a tab host, dialogs. */
public final class ScreenSupport {

    private ScreenSupport() {
    }

    /** A request as the given user's app would send it (auid + token), answered as JSON. */
    public static JsonObject call(User user, String method, String path, Map<String, String> fields) {
        try {
            // The host comes from the same system property the app reads, so these calls reach the
            // app's server.
            String base = "http://" + System.getProperty(AppApplication.HOST_PROPERTY);
            // auid and token go into both the form body and the query. POST sends the form, GET
            // only the query. Only field values are URL-encoded, not auid or token.
            FormBody.Builder form = new FormBody.Builder().add("auid", user.uid).add("token", user.token);
            StringBuilder query = new StringBuilder("?auid=" + user.uid + "&token=" + user.token);
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue());
                query.append('&').append(e.getKey()).append('=')
                        .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            Request request = "GET".equals(method)
                    ? new Request.Builder().url(base + path + query).build()
                    : new Request.Builder().url(base + path).post(form.build()).build();
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
            String json = client.newCall(request).execute().body().string();
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            // Wraps checked I/O and parse failures so tests need not declare them.
            throw new IllegalStateException(e);
        }
    }

    /** Shows the fragment in a plain activity, as MainActivity's pager does with its tabs. */
    public static ActivityController<AppCompatActivity> host(Fragment fragment) {
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "tab").commitNow();
        return controller;
    }

    /** The text of every TextView in the latest dialog shown (empty when none is showing). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog still counts as latest, so isShowing is checked as well.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden TextViews are skipped. Each shown text ends with a newline.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Clicks a view after the main looper has run (ButterKnife ignores a second click before that). */
    public static void tap(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Clicks the view with this id in the latest dialog. */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app started, left in place, or null. */
    public static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Unchecked: T must match the class the intent names, or the caller's assignment
            // throws ClassCastException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible TextView whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        // isShown also requires every ancestor to be visible. contains() lets a substring match.
        // The search is depth-first and returns the first match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (a RecyclerView child) that shows the text. */
    public static void clickRow(View root, String text) {
        // The text must be on screen inside a RecyclerView row. If not, v is null or the walk
        // reaches a non-View parent and throws.
        View v = findText(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Field map from key, value pairs. */
    public static Map<String, String> fields(String... kv) {
        Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        // Pairs are read two at a time, so an odd count throws on the last key. LinkedHashMap
        // keeps the given order for the form and query.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Answers the image picker the activity just opened with one fresh picture, as the gallery would. */
    public static void pickPicture(Activity activity) {
        try {
            // A temp file in the activity's cache gives each call a distinct path.
            java.io.File file = java.io.File.createTempFile("g5-pic", ".png", activity.getCacheDir());
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40,
                    android.graphics.Bitmap.Config.ARGB_8888);
            // PNG ignores the quality value of 100.
            bitmap.eraseColor(0xff3366cc);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
            item.path = file.getAbsolutePath();
            java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
            items.add(item);
            org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
            // The activity must just have started an activity for result. This consumes that
            // intent and answers it with ImagePicker's result code and a one-item list.
            Intent started = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(started, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS,
                    new Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, items));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
