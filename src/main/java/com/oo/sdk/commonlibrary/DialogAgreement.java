/*
 * Shows a non-cancelable agreement dialog with user-agreement and privacy-policy links, built from
 * a layout whose views are looked up by their resource names. The listener overload first reads a
 * stored boolean flag. Once the user has agreed, it calls agree() at once without showing any UI.
 * Agreeing stores that flag, while declining ends the process. The single-argument overload shows
 * the same layout for reading only: the decline button is hidden and agreeing just closes the
 * dialog, storing nothing. Both overloads size the window only in portrait orientation.
 */
package com.oo.sdk.commonlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.oo.sdk.utils.IdentifierGetter;

public class DialogAgreement {

    /**
     * Receives the user's choice. disagree() runs just before the process is killed, so any work
     * it does must finish synchronously.
     */
    public interface AgreementListener{
        void agree();

        void disagree();
    }

    /**
     * Shows the dialog only until the user has agreed once. The caller's agree() runs either
     * immediately or after the button tap, so callers should continue their startup from that
     * callback.
     */
    public static void show(final Activity activity, final AgreementListener listener){
        final SharedPreferences sp = activity.getSharedPreferences("agreementResult", Context.MODE_PRIVATE);
        // The preference file and the key share the name "agreementResult". The default of false
        // means a first run, or cleared app data, always shows the dialog.
        boolean result = sp.getBoolean("agreementResult",false);
        if (result){
            listener.agree();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(IdentifierGetter.getLayoutIndentifier(activity,"dialog_agreement_privacy_show"), null);
        TextView tv_agreement_privacy = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy"));
        TextView tv_agreement_privacy2 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy2"));
        TextView tv_agreement_privacy3 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy3"));
        TextView tv_agreement_privacy4 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy4"));
        TextView tv_agreement_privacy6 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy6"));
        Button btnAgree = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_agree"));
        Button btnDisagree = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_disagree"));


        final Dialog dialog = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity, "dialog"));
        dialog.setContentView(view);
        // With cancel disabled, back presses and outside touches cannot close the dialog, so only
        // the two buttons end it.
        dialog.setCancelable(false);

        tv_agreement_privacy.setText("阅读完整的");
        tv_agreement_privacy2.setText(Html.fromHtml("<a href='http://publisher.example/useragreement_gy.html'>《用户协议》</a>"));
        // LinkMovementMethod makes the anchor spans produced by Html.fromHtml respond to taps.
        // Without it the link text is displayed but does nothing.
        tv_agreement_privacy2.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement_privacy3.setText("和");
        tv_agreement_privacy4.setText(Html.fromHtml("<a href='http://publisher.example/privacy_gy.html'>《隐私政策》</a>"));
        tv_agreement_privacy4.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement_privacy6.setText("了解详细内容。");

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before agree() is called, so any later call to show skips the
                // dialog. apply() writes in the background, so the write is not yet on disk when
                // agree() runs.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("agreementResult", true);
                editor.apply();
                dialog.dismiss();
                listener.agree();
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismissing, because killProcess ends the app
                // immediately and nothing after it runs.
                listener.disagree();
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int ori = activity.getResources().getConfiguration().orientation; //获取屏幕方向
        // In portrait the window becomes five sixths of the screen width and two fifths of its
        // height. The multiplication happens before the integer division, so a 1080x2340 screen
        // gives 900x936. Landscape and undefined orientations keep the size given by the dialog
        // style.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            params.width = dm.widthPixels * 5 / 6;
            params.height = dm.heightPixels * 2 / 5;
        }

        dialog.getWindow().setAttributes(params);
        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    
    /**
     * A read-only variant with no listener and no stored result. Because nothing is recorded,
     * every call shows the dialog again.
     */
    public static void show(final Activity activity){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(IdentifierGetter.getLayoutIndentifier(activity,"dialog_agreement_privacy_show"), null);
        TextView tv_agreement_privacy = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy"));
        TextView tv_agreement_privacy2 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy2"));
        TextView tv_agreement_privacy3 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy3"));
        TextView tv_agreement_privacy4 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy4"));
        TextView tv_agreement_privacy6 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy6"));
        Button btnAgree = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_agree"));
        Button btnDisagree = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_disagree"));
        //隐藏不同意按钮
        btnDisagree.setVisibility(View.GONE);

        final Dialog dialog = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity, "dialog"));
        dialog.setContentView(view);
        dialog.setCancelable(false);

        tv_agreement_privacy.setText("阅读完整的");
        tv_agreement_privacy2.setText(Html.fromHtml("<a href='http://www.developer.example/useragreement.html'>《用户协议》</a>"));
        tv_agreement_privacy2.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement_privacy3.setText("和");
        tv_agreement_privacy4.setText(Html.fromHtml("<a href='http://www.developer.example/privacy.html'>《隐私政策》</a>"));
        tv_agreement_privacy4.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement_privacy6.setText("了解详细内容。");

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing here only closes the dialog; it neither writes the preference nor
                // notifies anyone.
                dialog.dismiss();
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int ori = activity.getResources().getConfiguration().orientation; //获取屏幕方向
        // Same portrait sizing as the listener overload.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            params.width = dm.widthPixels * 5 / 6;
            params.height = dm.heightPixels * 2 / 5;
        }

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
