/*
 * Shows the user agreement through showText, a helper PrivacyPolicyActivity also uses for its
 * policy.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cytedex.maestro.R;

/**
 * The user agreement.
 */
public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(this, R.string.agreement_title, R.string.agreement_text);
    }

    /** Shows a legal text screen with its title. */
    static void showText(Activity activity, int title, int text) {
        // Must come first, since the findViewById calls below return null without it; title and
        // text are string resource ids.
        activity.setContentView(R.layout.activity_legal_text);
        activity.setTitle(title);
        ((TextView) activity.findViewById(R.id.legal_title)).setText(title);
        ((TextView) activity.findViewById(R.id.legal_text)).setText(text);
    }
}
