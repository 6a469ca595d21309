package com.lanvolor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanvolor.classi.Settings;
import com.lanvolor.stubs.DataServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app as a user would: HomeActivity against the data server stand-in. */
public final class AppRunner {

    private AppRunner() {
    }

    public static HomeActivity start(String season) throws Exception {
        DataServer.start();
        // Downloads run at once; their onPostExecute waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new Settings(RuntimeEnvironment.getApplication()).setYear(season);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment menu(HomeActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
        return screen(activity);
    }

    public static Fragment screen(HomeActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Goes to the circuits screen before the downloads already made reach the screen left. */
    public static void leave(HomeActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuCircuiti);
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    /** Taps row {@code position} of a list, as a touch would. */
    public static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
    }

    /** The visible texts below {@code view}, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Lays the rows of a list out as the screen would show them. */
    public static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(texts(list.getAdapter().getView(i, null, list))).append("--\n");
        return out.toString();
    }

    /** Moves the year picker of the open dialog to {@code year} (0: leaves it) and presses OK. */
    public static void chooseYear(int year) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPickerYear);
        if (year != 0) {
            int old = picker.getValue();
            picker.setValue(year);
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, year);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
