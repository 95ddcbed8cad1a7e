/*
 * Builds a send intent with recipients, copies, subject and a body prompt, then starts it from the
 * given context so the user finishes the message in a mail app.
 */
package com.norvinix.iorder.controller;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the user's mail app with a feedback message, like SystemActivity's report button.
 */
public class EmailController {

    public static void startEmailIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] recipients = {"support@company.example"};
        String[] cc = {"dev1@company.example", "dev2@company.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.putExtra(Intent.EXTRA_SUBJECT, "回報問題致範例科技");
        intent.putExtra(Intent.EXTRA_TEXT, "請描述事件過程：");
        // The message/rfc822 type asks for apps that handle email messages.
        intent.setType("message/rfc822");
        // With no app that accepts the intent, startActivity throws ActivityNotFoundException to
        // the caller.
        context.startActivity(intent);
    }
}
