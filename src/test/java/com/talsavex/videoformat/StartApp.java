/*
 * Boots the app from SplashActivity under Robolectric with native graphics on a 360x640 dp xhdpi
 * screen, against a local StubServer. It walks through consent, the permission explanation and the
 * permission grant, then the main screen's home, find and mine tabs. After each step, show()
 * prints the visible texts of the dialog, or of the page when no dialog shows. It also saves a PNG
 * of the page with any dialog drawn centered on top.
 */
package com.talsavex.videoformat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talsavex.videoformat.mvp.activity.SplashActivity;
import com.talsavex.videoformat.service.VideoDealService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): launches the app from its launcher under Robolectric with the server
 * stand-in running, prints what the first screens show and saves screenshots under target/screens/.
 * Not part of the test run (its name matches no test pattern): mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/server"));
        // The server's origin goes into the videoformat.server property before any activity
        // starts.
        System.setProperty("videoformat.server", server.origin());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, VideoDealService.class);
        VideoDealService service = Robolectric.buildService(VideoDealService.class, bind).create().get();
        // Registering the service's binder makes bindService for VideoDealService connect to this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDealService.class), service.onBind(bind));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling lets the consent dialog appear before it is captured.
        idle();
        show("1-splash", splash, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        idle();
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        show("2-permissions", splash, explain);
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The requested permissions are read from the shadow, granted, and answered by hand with
        // request code 1024. The two GRANTED results assume exactly two permissions were asked.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash's next started intent is expected to target MainActivity and is used to start
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        show("3-home", main, null);
        // Each tab click is followed by idle() so fragment changes finish before the screen is
        // captured.
        main.findViewById(R.id.tab_rb_find).performClick();
        idle();
        show("4-find", main, null);
        main.findViewById(R.id.tab_rb_me).performClick();
        idle();
        show("5-mine", main, null);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, Activity activity, Dialog dialog) throws Exception {
        // Texts come from a showing dialog's window if there is one, otherwise from the page.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the page's full size, which must not be zero, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (root != screen) {
            // Centers the dialog over the page. With a 720x1280 px page and a 600x400 px dialog,
            // drawing starts at (60, 440).
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Any view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Non-empty texts are appended depth-first as " [text]", and button labels count because
        // buttons are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
