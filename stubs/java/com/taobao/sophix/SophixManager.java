// Stands in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix): there is no patch server, so a patch query finds and loads nothing.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
