/*
 * Checks DialogAgreement under Robolectric: first-run acceptance and its stored flag, decline
 * killing the process, the read-only review, window sizing by orientation, and the agreement
 * links. Helpers find views by resource name, join the sentence parts, read the flag and fire a
 * link span, so each test only drives the dialog and asserts.
 */
package com.oo.sdk.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.oo.sdk.utils.IdentifierGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DialogAgreementTest {

    /**
     * A fresh activity per test, since JUnit builds a new test instance for each method.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Records callbacks in order as tokens ending in a semicolon, so two agree calls read as
     * agree;agree;.
     */
    private final StringBuilder calls = new StringBuilder();
    private final DialogAgreement.AgreementListener listener = new DialogAgreement.AgreementListener() {
        @Override
        public void agree() {
            calls.append("agree;");
        }

        @Override
        public void disagree() {
            calls.append("disagree;");
        }
    };

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(IdentifierGetter.getIDIndentifier(activity, name));
    }

    /**
     * Joins the five parts in order so one whole sentence is compared.
     */
    private String sentence(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        for (String name : new String[]{"tv_agreement_privacy", "tv_agreement_privacy2", "tv_agreement_privacy3",
                "tv_agreement_privacy4", "tv_agreement_privacy6"}) {
            text.append(((TextView) view(dialog, name)).getText());
        }
        return text.toString();
    }

    /**
     * Uses the same name for file and key; a missing key counts as not agreed.
     */
    private boolean stored() {
        return activity.getSharedPreferences("agreementResult", Context.MODE_PRIVATE).getBoolean("agreementResult", false);
    }

    @Test
    public void firstRunAgreeIsStoredAndThenRemembered() {
        DialogAgreement.show(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside touch cannot close the first-run dialog without a
        // choice.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("阅读完整的《用户协议》和《隐私政策》了解详细内容。", sentence(dialog));
        assertEquals(View.VISIBLE, view(dialog, "btn_disagree").getVisibility());

        view(dialog, "btn_agree").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(stored());
        assertEquals("agree;", calls.toString());

        DialogAgreement.show(activity, listener);
        // Once stored, show calls agree() straight away and opens no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("agree;agree;", calls.toString());
    }

    @Test
    public void declineEndsTheProcessAndStoresNothing() {
        DialogAgreement.show(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "btn_disagree").performClick();
        assertEquals("disagree;", calls.toString());
        assertFalse(dialog.isShowing());
        assertFalse(stored());
        // Decline both reports disagree and kills this app's own process, with nothing written to
        // preferences.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void readOnlyReviewHidesDeclineAndStoresNothing() {
        // The single-argument show takes no listener and is the read-only review.
        DialogAgreement.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阅读完整的《用户协议》和《隐私政策》了解详细内容。", sentence(dialog));
        assertEquals(View.GONE, view(dialog, "btn_disagree").getVisibility());
        view(dialog, "btn_agree").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(stored());

        DialogAgreement.show(activity);
        // Unlike the stored-agreement path, each review call builds and shows a fresh dialog.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void portraitSizesTheWindow() {
        DialogAgreement.show(activity, listener);
        WindowManager.LayoutParams params = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        // Portrait expects integer fractions of the test display: 320 * 5 / 6 = 266 wide and 470 *
        // 2 / 5 = 188 high.
        assertEquals(320 * 5 / 6, params.width);
        assertEquals(470 * 2 / 5, params.height);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeKeepsTheStyleSize() {
        DialogAgreement.show(activity);
        WindowManager.LayoutParams params = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        // In landscape the window attributes are left at WRAP_CONTENT, so the dialog style decides
        // the size.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);
    }

    /**
     * Fires the first ClickableSpan directly and returns the URL of the VIEW intent it started;
     * the span only reacts to touches if LinkMovementMethod is set.
     */
    private String tap(Dialog dialog, String name) {
        TextView link = (TextView) view(dialog, name);
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        // getNextStartedActivity consumes the intent, so consecutive taps each read their own.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void tappingALinkOpensItsUrl() {
        DialogAgreement.show(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("http://publisher.example/useragreement_gy.html", tap(dialog, "tv_agreement_privacy2"));
        assertEquals("http://publisher.example/privacy_gy.html", tap(dialog, "tv_agreement_privacy4"));

        DialogAgreement.show(activity);
        dialog = ShadowDialog.getLatestDialog();
        // The read-only review opens a different pair of pages than the listener dialog for the
        // same two views.
        assertEquals("http://www.developer.example/useragreement.html", tap(dialog, "tv_agreement_privacy2"));
        assertEquals("http://www.developer.example/privacy.html", tap(dialog, "tv_agreement_privacy4"));
    }
}
