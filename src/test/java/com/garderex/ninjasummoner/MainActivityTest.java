/*
 * Drives MainActivity end to end under Robolectric: the startup agreement dialog is accepted, then
 * the activity's content becomes a single button that reopens the agreement in its read-only form.
 */
package com.garderex.ninjasummoner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oo.sdk.utils.IdentifierGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startupWaitsForTheAgreementThenOffersItAgain() {
        // setupActivity runs onCreate, which shows the dialog before any content view is set.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_agree")).performClick();
        assertFalse(dialog.isShowing());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The button is the only child of the content frame, since agree() passes the button
        // itself to setContentView.
        Button btnAgreement = (Button) content.getChildAt(0);
        assertEquals("用户协议和隐私政策", btnAgreement.getText().toString());
        btnAgreement.performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        // A hidden decline button marks the reopened dialog as the read-only review.
        assertEquals(View.GONE, review.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_disagree")).getVisibility());
    }
}
