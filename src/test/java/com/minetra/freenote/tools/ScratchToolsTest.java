package com.minetra.freenote.tools;

import android.os.Environment;
import androidx.core.content.FileProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchToolsTest {
    @Test
    public void t() throws Exception {
        System.out.println("EXT " + Environment.getExternalStorageDirectory() + " canon " + Environment.getExternalStorageDirectory().getCanonicalPath());
        android.content.pm.ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider("com.minetra.freenote.utilcode.fileprovider", 128);
        System.out.println("INFO " + info + " meta " + (info == null ? null : info.metaData));
        File f = new File(Environment.getExternalStorageDirectory(), "a.png");
        f.createNewFile();
        System.out.println("URI " + FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.minetra.freenote.FreenoteProvider", f));
        System.out.println("URI " + FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.minetra.freenote.utilcode.fileprovider", f));
    }
}
