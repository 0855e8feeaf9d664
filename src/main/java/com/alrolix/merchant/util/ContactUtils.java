/*
 * Static helpers that hand contact tasks to other apps through intents. They open the contacts
 * insert screen with a name and phone filled in, open the dialer, or open an SMS composer. None of
 * them places a call or sends a message; each only starts an activity. Any exception from building
 * or starting the intent is caught and shown as a toast instead of reaching the caller.
 */
package com.alrolix.merchant.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alrolix.merchant.R;

public class ContactUtils {
    public static void addContact(Context context, String name, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.INSTANCE.show(R.string.tips_Error);
        }
    }

    public static void call(Context context, String phone) {
        try {
            // Drops one leading zero before dialling. An empty string makes substring throw, and a
            // null phone fails the same way; both land in the catch and show the call-error toast.
            if (phone.substring(0, 1).equals("0")) {
                phone = phone.replaceFirst("0", "");
            }

            if (phone.startsWith("+")) {
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                context.startActivity(phoneIntent);
            } else {
                // A number without a leading plus gets +64 put in front, so "021234" becomes
                // "21234" above and dials tel:+6421234.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:+64" + phone));
                context.startActivity(phoneIntent);
            }
        } catch (Exception e) {
            ToastUtil.INSTANCE.show(R.string.tips_callPhone_Error);
        }
    }

    /**
     * Unlike call, passes the number to the dialer unchanged.
     */
    public static void callGlobal(Context context, String phone) {
        try {
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
            context.startActivity(phoneIntent);
        } catch (Exception e) {
            ToastUtil.INSTANCE.show(R.string.tips_callPhone_Error);
        }
    }

    public static void smsMessage(Context context, String phone) {
        smsMessage(context,phone,null);
    }

    public static void smsMessage(Context context, String phone,String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            // The body extra is added only for non-empty content, so the one-argument overload
            // opens a blank message.
            if(!TextUtils.isEmpty(content)){
                intent.putExtra("sms_body", content);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.INSTANCE.show(R.string.tips_sms_Error);
        }
    }

}
