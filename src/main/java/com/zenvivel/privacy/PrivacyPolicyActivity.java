/*
 * Shows the privacy policy by reusing AgreementActivity's layout helper with the policy's title
 * and text.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;

import com.cytedex.maestro.R;

/**
 * The privacy policy.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementActivity.showText(this, R.string.privacy_title, R.string.privacy_text);
    }
}
