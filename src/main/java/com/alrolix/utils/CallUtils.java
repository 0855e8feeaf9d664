/*
 * Hands contact actions to other apps through implicit Intents: adding a contact, dialling,
 * emailing, opening a URL and composing an SMS. Each method wraps building and starting its Intent
 * in a try block, so any exception, such as no app to handle it, ends in an error toast instead.
 */
package com.alrolix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

public class CallUtils {

    public static void addContact(Context context, String name, String phone) {
        try {
            // Opens the contacts insert screen with the name and phone fields prefilled.
            Intent intentAddContact = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intentAddContact.putExtra(ContactsContract.Intents.Insert.NAME, name);
            intentAddContact.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            context.startActivity(intentAddContact);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_Error);
        }
    }

    public static void call(Context context, String phone) {
        try {
            // Local numbers are normalised to the +64 form: one leading zero is dropped and,
            // unless the number already starts with "+", +64 is prefixed, so "0211234567" dials
            // "tel:+64211234567"; an empty or null phone throws inside the try and ends in the
            // error toast.
            if (phone.substring(0, 1).equals("0")) {
                phone = phone.replaceFirst("0", "");
            }
            if (phone.startsWith("+")) {
                // ACTION_DIAL only fills in the dialer; no call is placed without the user.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } else {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+64" + phone)));
            }
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_callPhone_Error);
        }
    }

    public static void email(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }

        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(String.format("mailto:%s",email)));
            context.startActivity(emailIntent);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_Error);
        }
    }

    public static void website(Context context, String web) {
        if (TextUtils.isEmpty(web)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_Error);
        }
    }

    public static void callGlobal(Context context, String phone) {
        try {
            // Unlike call, the number is used exactly as given, with no prefix added.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_callPhone_Error);
        }
    }


    public static void smsGlobal(Context context, String phone) {
        // Passing null content means no sms_body extra is added.
        smsGlobal(context, phone, null);
    }

    public static void smsGlobal(Context context, String phone, String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra("sms_body", content);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_sms_Error);
        }
    }
}
