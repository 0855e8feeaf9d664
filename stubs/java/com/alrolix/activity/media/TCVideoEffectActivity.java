// Stand-in for the video effect editor of Tencent UGCKit (TCVideoEffectActivity), which is not served:
// it opens, says the effect editor is not available in this build, and closes unchanged.
package com.alrolix.activity.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class TCVideoEffectActivity extends Activity {

    public static void start(Context context, int effectType) {
        if (context == null) return;
        Intent intent = new Intent(context, TCVideoEffectActivity.class).putExtra("effectType", effectType);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "视频特效编辑暂不可用", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
