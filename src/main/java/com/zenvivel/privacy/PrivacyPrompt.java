/*
 * Shows the first-launch consent dialog as soon as it is constructed; the two document buttons
 * start their activities over it, and only the accept button closes it. Nothing here stores the
 * answer.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cytedex.maestro.R;

/**
 * The first-launch prompt: it asks the user to accept the user agreement and the privacy policy,
 * opens either on request and stays until the user accepts.
 */
public class PrivacyPrompt {
    private final AlertDialog dialog;

    public PrivacyPrompt(final Activity activity) {
        // Not cancelable, so back and outside taps can't close it; buttons get null listeners here
        // and real ones after show(), set as View listeners, which keeps the dialog from closing
        // on its own when one is pressed.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt_title)
                .setMessage(R.string.prompt_message)
                .setCancelable(false)
                .setPositiveButton(R.string.prompt_accept, null)
                .setNeutralButton(R.string.agreement_title, null)
                .setNegativeButton(R.string.privacy_title, null)
                .create();
        dialog.show();
        // getButton returns the buttons only once the dialog is shown, so this must follow show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, AgreementActivity.class));
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
            }
        });
    }
}
