// Stand-in for Twitter Kit tweet-composer (com.twitter.sdk.android.tweetcomposer), written from the
// app's calls: show() hands the text (and image) to a plain share chooser.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        /**
         * Twitter Kit opens the Twitter app's composer, else a web tweet page; here any app taking
         * ACTION_SEND may receive it.
         */
        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(image == null ? "text/plain" : "image/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (image != null) intent.putExtra(Intent.EXTRA_STREAM, image);
            Intent chooser = Intent.createChooser(intent, null);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
