/*
 * Collects device identifiers and hardware facts as strings: brand and model from Build, an IMEI
 * behind a permission check, an app-stored unique id and launch id, a hashed device key, and a MAC
 * address. getMacAddress picks a MAC strategy by API level. From API 24 it falls through several
 * sources: the interface bound to the first non-loopback IPv4 address, then the first interface
 * with any hardware address, then busybox ifconfig output. Lower-level helpers run shell commands
 * or read sysfs files and format raw hardware bytes as colon-separated hex. Most failures are
 * swallowed and become null, an empty string or a fixed message, so callers must check the result.
 */
package com.talsavex.videoformat.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.talsavex.videoformat.App;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

public class DeviceInfo {

    /**
     * Turns raw address bytes into uppercase hex pairs joined by colons; for example {0x02, 0xAB,
     * -1} gives "02:AB:FF", because %X prints a negative byte as its unsigned value. Null or empty
     * input gives null, which getMacFromNetworkInterfaces uses to skip interfaces without a
     * hardware address.
     */
    private static String formatMac(byte[] arrByte) {
        if (arrByte != null && arrByte.length != 0) {
            StringBuilder sb = new StringBuilder();

            for (int index = 0; index < arrByte.length; ++index) {
                byte b = arrByte[index];
                sb.append(String.format("%02X:", b));
            }

            // Drops the trailing colon left by the last "%02X:" append.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Runs the command and returns the first output line that contains filterKey, or null when the
     * output ends without such a line. Only when starting or reading the process throws does it
     * return the lines read so far, concatenated without separators, which may be an empty string.
     */
    private static String runCommand(String cmd, String filterKey) {
        String result = "";
        String line = null;

        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);

            // The loop stops on the matching line and leaves it in line; that line is never
            // appended to result.
            while ((line = br.readLine()) != null && !line.contains(filterKey)) {
                result = result + line;
            }

            br.close();
            proc.destroy();
            return line;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * When the stored "launchtime" value splits on commas into exactly two parts, it is returned
     * rejoined unchanged. Anything else, including a missing value, gives the current Unix seconds
     * twice joined by a dot, for example "1000.1000" at 1000 seconds. Nothing is written back
     * here, so the fallback is recomputed on each call.
     */
    public static String getLaunchId() {
        String timeStr = (System.currentTimeMillis() / 1000L) + "";
        String oldTime = App.getInstance().getString("launchtime", "");
        if (!TextUtils.isEmpty(oldTime)) {
            try {
                String[] oldList = oldTime.split(",");
                if (oldList.length == 2) {
                    return oldList[0] + "," + oldList[1];
                }
            } catch (Exception ignored) {
            }
        }

        return timeStr + "." + timeStr;
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted or when the telephony call throws, for
     * example with a SecurityException. Otherwise it returns whatever getDeviceId gives, which may
     * itself be null.
     */
    public static String getImei(Context c) {
        try {
            int checkPermission = ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE);
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                // 获取手机的imei码
                TelephonyManager telephonyManager = (TelephonyManager) c
                        .getSystemService(Context.TELEPHONY_SERVICE);

                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Scans all interfaces and returns the first address that is not loopback and whose text has
     * no colon, which leaves out IPv6 addresses. Returns null when none qualify or enumeration
     * throws.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;

        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();

            while(en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();

                while(en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    }

                    // Reset so that, when the inner loop ends without a match, ip is null and the
                    // outer loop moves on to the next interface instead of stopping.
                    ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return ip;
    }

    /**
     * Parses "busybox ifconfig" output. runCommand hands back only a line holding "HWaddr", or
     * null, or on exception the concatenated output.
     */
    public static String getMacFromIfconfig() {
        String strMacAddr = null;

        String filterKey = "HWaddr";
        String line = runCommand("busybox ifconfig", filterKey);

        // With no matching line it returns a fixed error message rather than null, so callers get
        // non-empty text that is not a MAC.
        if (line == null) {
            return "网络异常";
        } else {
            if (line.length() > 0 && line.contains(filterKey)) {
                // Skips the six characters of "HWaddr" and drops the line's last character; for
                // "eth0 HWaddr 00:11:22:33:44:55 " the result is " 00:11:22:33:44:55", keeping the
                // leading space.
                strMacAddr = line.substring(line.indexOf(filterKey) + 6, line.length() - 1);
            } else {
                // Reached only with text from runCommand's exception path, which is returned as
                // is.
                strMacAddr = line;
            }

            return strMacAddr;
        }
    }

    /**
     * No permission check is made here, unlike getMacFromWifiManager.
     */
    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Below API 23 it uses WifiManager, and for API 23 alone it reads sysfs through getWlanMac.
     * From API 24 it tries getMacFromInterface, then getMacFromNetworkInterfaces, then ifconfig,
     * taking the first non-empty result.
     */
    public static String getMacAddress(Context c) {
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode < Build.VERSION_CODES.M) {
            return getWifiMac(c);
        } else if (versionCode < Build.VERSION_CODES.N && versionCode >= Build.VERSION_CODES.M) {
            return getWlanMac(c);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Each source is called twice, once for the emptiness test and once for the
                // return, so the interfaces are enumerated again.
                if (!TextUtils.isEmpty(getMacFromInterface())) {
                    return getMacFromInterface();
                } else if (!TextUtils.isEmpty(getMacFromNetworkInterfaces())) {
                    return getMacFromNetworkInterfaces();
                } else {
                    return getMacFromIfconfig();
                }
            } else {
                return getFakeMac();
            }
        }
    }

    /**
     * Finds the interface holding the address from getLocalInetAddress and formats its hardware
     * address as uppercase two-digit hex separated by colons. Any exception makes it return null,
     * including one caused by a null address, interface or hardware address.
     */
    public static String getMacFromInterface() {
        String result = null;

        try {
            InetAddress address = getLocalInetAddress();
            NetworkInterface ne = NetworkInterface.getByInetAddress(address);
            byte[] macBytes = ne.getHardwareAddress();
            StringBuffer mac = new StringBuffer();

            for(int i = 0; i < macBytes.length; ++i) {
                if (i != 0) {
                    mac.append(':');
                }

                String s = Integer.toHexString(macBytes[i] & 255);
                // Adding 0 to a String concatenates, so a single digit gets a leading zero: 0x0A
                // gives "a", then "0a", uppercased to "0A" at the end. The & 255 above turns a
                // negative byte such as -1 into 255, giving "ff".
                mac.append(s.length() == 1 ? 0 + s : s);
            }

            result = mac.toString().toUpperCase();
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Below API 23 it tries WifiManager first. Then it reads the first line of
     * /sys/class/net/wlan0/address through cat, and then the eth0 address file. Returns "" when
     * every source fails.
     */
    public static String getWlanMac(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mac = getMacFromWifiManager(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }

        String mac = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String str = "";

            while(str != null) {
                str = input.readLine();
                if (str != null) {
                    // Only the first line is needed; trimming strips the newline and any spaces
                    // around the address.
                    mac = str.trim();
                    break;
                }
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(mac)) {
            try {
                // The first 17 characters are exactly six hex pairs with five colons, which cuts
                // off the trailing newline. A shorter file makes substring throw, and the method
                // falls through to return "".
                return readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return mac;
    }

    /**
     * Returns "" without ACCESS_WIFI_STATE or when the WifiManager call throws; otherwise it
     * returns the reported MAC, which may be null.
     */
    private static String getMacFromWifiManager(Context context) {
        if (hasWifiStatePermission(context)) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            try {
               return wifiMgr.getConnectionInfo().getMacAddress();
           } catch (Exception ex){}
        }

        return "";
    }

    private static boolean hasWifiStatePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns the formatted hardware address of the first interface, in enumeration order, that
     * has a non-empty one. Returns null when enumeration fails or no interface has one; an error
     * on a single interface is logged and that interface skipped.
     */
    public static String getMacFromNetworkInterfaces() {
        Enumeration<NetworkInterface> allNetworkInterfaces = null;

        try {
            allNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (allNetworkInterfaces == null) {
            return null;
        } else {
            String result = null;

            while(allNetworkInterfaces.hasMoreElements()) {
                NetworkInterface nif = allNetworkInterfaces.nextElement();

                try {
                    byte[] hardwareAddress = nif.getHardwareAddress();
                    result = formatMac(hardwareAddress);
                    if (result != null) {
                        break;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns the id cached under "uniqueid" when present. Otherwise it hashes android_id
     * concatenated with Build.SERIAL and caches the hash, so later calls return the same value
     * even if those sources change. If hashing throws, a hash of a random number is cached
     * instead, and that value stays stable from then on.
     */
    public static String getUniqueId(Context context) {
        // Computed on every call, though it is used only when nothing is cached yet.
        String id = Settings.Secure.getString(context.getContentResolver(), "android_id") + Build.SERIAL;
        String oldId = App.getInstance().getString("uniqueid", "");
        if (!TextUtils.isEmpty(oldId)) {
            return oldId;
        } else {
            try {
                id = HashUtils.hash(id);
                App.getInstance().putString("uniqueid", id);
                return id;
            } catch (Exception e) {
                id = HashUtils.hash("" + Math.random());

                App.getInstance().putString("uniqueid", id);
                return id;
            }
        }
    }

    /**
     * Hashes android_id concatenated with the package name on every call, with no caching, so the
     * key stays stable only as long as android_id does.
     */
    public static String getDeviceKey() {
        String id = Settings.Secure.getString(App.appContext.getContentResolver(), "android_id") + App.appContext.getPackageName();
        return HashUtils.hash(id);
    }

    /**
     * Reads the whole file as text in the platform default charset through readAll.
     */
    private static String readFileText(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String str = readAll(reader);
        reader.close();
        return str;
    }

    /**
     * Appends 4096-character chunks until read returns a negative count at end of stream; an empty
     * file gives "".
     */
    private static String readAll(Reader reader) throws Exception {
        final StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        while (true) {
            final int read = reader.read(buffer);
            if (read < 0) {
                break;
            }
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }

    /**
     * Fixes the first three octets as 52:54:00 and adds three random octets in lowercase hex.
     * nextInt(255) yields 0 to 254, so a random octet is never ff; an example result is
     * "52:54:00:0a:fe:03".
     */
    public static String getFakeMac() {
        Random rand = new Random();
        String[] mac = { String.format("%02x", 0x52), String.format("%02x", 0x54), String.format("%02x",0x00),
                String.format("%02x", rand.nextInt(255)), String.format("%02x", rand.nextInt(255)), String.format("%02x", rand.nextInt(255)) };
        String newMac = "";
        // Joins the six parts with colons, with no leading separator.
        for (int i = 0; i < 6; i++) {
            if (i == 0){
                newMac = mac[i];
            }else {
                newMac += ":"+mac[i];
            }

        }
        return newMac;
    }
}
