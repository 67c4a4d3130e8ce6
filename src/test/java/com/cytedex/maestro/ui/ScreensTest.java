/*
 * Checks UserActivity's save path and the privacy prompt under Robolectric. UserActivity's fields
 * start from the stored chart. A valid save writes a new ChartInfo and finishes the screen; each
 * invalid field gives its own toast and leaves the stored chart as it was. The prompt dialog opens
 * the agreement text while staying open, and it closes on accept. Each test starts from the
 * default chart written in setUp, which the prefilled values and the DEFAULT_BIRTH check depend
 * on.
 */
package com.cytedex.maestro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.util.PrefUtil;
import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PrivacyPrompt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Computed once from the default chart; a stored birth time still equal to it proves a failed
     * save wrote nothing.
     */
    private static final long DEFAULT_BIRTH = ChartInfo.createDefault().getBirthTime();

    @Before
    public void setUp() {
        // the user's chart kept by an earlier test in this process is cleared
        PrefUtil.saveChartInfo(RuntimeEnvironment.getApplication(), ChartInfo.createDefault());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void savingValidBirthInfoStoresItAndCloses() {
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        // Before any typing the fields hold the default chart's name and birth date.
        assertEquals("我", ((EditText) user.findViewById(R.id.user_name)).getText().toString());
        assertEquals("1990-01-01", ((EditText) user.findViewById(R.id.user_birth_date)).getText().toString());
        type(user, R.id.user_name, "小红");
        type(user, R.id.user_birth_date, "1988-08-08");
        type(user, R.id.user_birth_time, "20:30");
        ((android.widget.RadioButton) user.findViewById(R.id.user_time_local)).setChecked(true);
        type(user, R.id.user_place, "成都");
        type(user, R.id.user_latitude, "30.67");
        type(user, R.id.user_longitude, "104.06");
        user.findViewById(R.id.user_save).performClick();

        // isFinishing is the sign that a valid save closed the screen.
        assertTrue(user.isFinishing());
        ChartInfo saved = PrefUtil.getChartInfo(user);
        assertEquals("小红", saved.getName());
        assertEquals(ChartInfo.LOCAL_TIME, saved.getTimeType());
        assertEquals("1988-08-08 20:30", saved.localTime);
        assertEquals("成都", saved.place);
        // A delta of 1e-9 allows for the text-to-double parse without letting a different value
        // pass.
        assertEquals(104.06, saved.longitude, 1e-9);
    }

    @Test
    public void invalidBirthInfoShowsAToastAndStoresNothing() {
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        // A longitude containing non-digit text gets the number error while the other fields still
        // hold their defaults.
        type(user, R.id.user_longitude, "东经104");
        user.findViewById(R.id.user_save).performClick();
        assertEquals(user.getString(R.string.user_error_number), ShadowToast.getTextOfLatestToast());

        // Each step corrects the field that failed before, so the next toast comes only from the
        // newly broken field.
        type(user, R.id.user_longitude, "104");
        // Month 13 and day 40 make the date invalid even though it has the right shape.
        type(user, R.id.user_birth_date, "1988-13-40");
        user.findViewById(R.id.user_save).performClick();
        assertEquals(user.getString(R.string.user_error_date), ShadowToast.getTextOfLatestToast());

        type(user, R.id.user_birth_date, "1988-08-08");
        // A name made only of a space is refused.
        type(user, R.id.user_name, " ");
        user.findViewById(R.id.user_save).performClick();
        assertEquals(user.getString(R.string.user_error_name), ShadowToast.getTextOfLatestToast());

        // After three rejected saves the screen is still open and the stored birth time is
        // unchanged.
        assertFalse(user.isFinishing());
        assertEquals(DEFAULT_BIRTH, PrefUtil.getChartInfo(user).getBirthTime());
    }

    @Test
    public void privacyPromptOpensTheTextsAndClosesOnAccept() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Constructing the prompt shows its dialog on the given activity; no other call is needed.
        new PrivacyPrompt(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button opens the agreement text but leaves the dialog showing, so the user
        // comes back to it.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isShowing());
        // Only the positive button closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
