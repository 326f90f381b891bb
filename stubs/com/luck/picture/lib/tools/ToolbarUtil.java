// Stand-in for PictureSelector's ToolbarUtil (com.luck.picture.lib, not served by any registry):
// switches the status bar icons between dark and light.
package com.luck.picture.lib.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class ToolbarUtil {
    private ToolbarUtil() {
    }

    /**
     * Dark icons (for a light status bar) when dark is true, light icons otherwise. Needs API 23.
     */
    public static void changStatusIconCollor(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
