// Stand-in for the time picker library com.bigkoo.pickerview, which no registry serves:
// the hook that wires up the caller's own layout of the picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    /**
     * @param v the view inflated from the layout given to setLayoutRes
     */
    void customLayout(View v);
}
