/*
 * Thin singleton over Bugly's Beta upgrade check, passing the manual and silence flags straight
 * through.
 */
package com.belvotec.gspromotion.manager;

import com.tencent.bugly.beta.Beta;

public class UpdateManager {
    private static UpdateManager mUpdateManager;

    public static UpdateManager getInstance() {
        if(mUpdateManager == null) {
            mUpdateManager = new UpdateManager();
        }
        return mUpdateManager;
    }

    public void checkBuglyUpdate(boolean manual, boolean silence) {
        Beta.checkUpgrade(manual, silence);
    }
}
