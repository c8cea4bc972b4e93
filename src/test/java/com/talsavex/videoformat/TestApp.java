package com.talsavex.videoformat;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/** Plays the installer: the installed package carries a signing certificate, then App's real check runs. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature(readCert())};
        // the process id is this JVM's, so the tracer check reads a real /proc/<pid>/status
        ShadowProcess.setPid(Integer.parseInt(readPid()));
        // a new process: FileProvider's static cache of the app's folders starts empty
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static String readPid() {
        try {
            return new File("/proc/self").getCanonicalFile().getName();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readCert() {
        try (InputStream in = TestApp.class.getResourceAsStream("/test-cert.der")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
