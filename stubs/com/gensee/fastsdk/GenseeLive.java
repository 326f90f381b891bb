// Stand-in for the Gensee live/VOD SDK's GenseeLive (com.gensee, a video cloud service not served by any
// registry): instead of opening the vendor's player it logs the room and options it would join with and
// tells the user in a Toast.
package com.gensee.fastsdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;

public final class GenseeLive {
    private static final String TAG = "GenseeLive";

    private GenseeLive() {
    }

    public static void startVod(Context context, InitParam initParam, GSFastConfig config) {
        show(context, "recording", initParam, config);
    }

    public static void startLive(Context context, GSFastConfig config, InitParam initParam) {
        show(context, "live room", initParam, config);
    }

    private static void show(Context context, String what, InitParam initParam, GSFastConfig config) {
        Log.i(TAG, "join " + what + ": " + initParam + " options " + config);
        Toast.makeText(context, "Would join " + what + ": " + initParam, Toast.LENGTH_LONG).show();
    }
}
