package com.garderex.ninjasummoner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oo.sdk.commonlibrary.DialogAgreement;

/**
 * The app's launcher: its startup waits for the agreement, then offers the agreement for reading again.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogAgreement.show(this, new DialogAgreement.AgreementListener() {
            @Override
            public void agree() {
                Button btnAgreement = new Button(MainActivity.this);
                btnAgreement.setText("用户协议和隐私政策");
                btnAgreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogAgreement.show(MainActivity.this);
                    }
                });
                setContentView(btnAgreement);
            }

            @Override
            public void disagree() {
                // Nothing to do: the process ends right after.
            }
        });
    }
}
