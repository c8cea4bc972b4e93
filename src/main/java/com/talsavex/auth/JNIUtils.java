/*
 * Reads the public key from the certificate that signed this app's own installed package and
 * returns it as one line of Base64. It returns the string "error" when the package reports no
 * signatures or when any step throws. Nothing is kept between calls.
 */
package com.talsavex.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class JNIUtils {

    /** Base64 public key of the certificate the installed package is signed with; "error" without one. */
    public static String getPublicKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "error";
            }
            // Only the first signature is used. Its raw bytes are parsed as an X.509 certificate,
            // and the key's encoded form is the value that gets Base64-encoded.
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            return Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "error";
        }
    }
}
