/*
 * Started service that holds a LivePlayer in a static field so the player stays referenced while
 * its screen is in the background. attachPlayer sets the field, startPlayerService starts the
 * service, and stopPlayerService clears the field before stopping the service.
 */
package com.alrolix.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;

public class PlayerService extends Service {

    /** The player kept playing while its screen is in the background (software decoding). */
    private static LivePlayer player;

    public static void startPlayerService(Context context) {
        context.startService(new Intent(context, PlayerService.class));
    }

    public static void stopPlayerService(Context context) {
        player = null;
        context.stopService(new Intent(context, PlayerService.class));
    }

    public static void attachPlayer(LivePlayer livePlayer) {
        player = livePlayer;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only started and stopped.
        return null;
    }

}
