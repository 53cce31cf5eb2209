/*
 * Robolectric tests of the settings panel, the permission request screen and the handwriting lock.
 * setUp runs prepare before each test. Permission dialogs are answered by answer, which replays
 * the activity's pending request as a system result with every permission set to a single outcome.
 * The service tests start the input method through ImeHost, then check the activities it started,
 * the toasts it showed and the log it wrote.
 */
package com.xh.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.xh.ime.myscript.authentication.MyScriptAuthentication;
import com.xh.ime.pinyin.InputModeSwitcher;
import com.xh.logutils.LogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        ImeHost.prepare();
    }

    /**
     * Answers the system's permission dialog that the activity opened.
     */
    private static void answer(Activity activity, int result) {
        ShadowActivity shadow = shadowOf(activity);
        // This call removes the request from the queue. If nothing was requested it returns null,
        // and the next line fails.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested name gets the same result; three denied names give {-1, -1, -1}.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // RESULT_OK with the names and results extras is how the system returns a permission
        // answer. Idling the looper lets follow-up work posted by the activity run before the test
        // checks it.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsPanelShowsTheVersionAndAsksForTheMissingPermissions() {
        Activity panel = Robolectric.buildActivity(OpenWnnControlPanel.class).setup().get();
        assertEquals("1.0.0", ((TextView) panel.findViewById(R.id.version_name_tv)).getText().toString());
        // peek leaves the request queued; the panel must ask for exactly these three permissions,
        // in this order.
        Intent request = shadowOf(panel).peekNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
    }

    @Test
    public void serviceOpensThePermissionScreenWhichFinishesWhenGranted() {
        // Starting the service is enough for it to open the screen through the application, and a
        // non-activity context can only do that with FLAG_ACTIVITY_NEW_TASK.
        new ImeHost();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The screen is built from the intent the service sent, so it starts the way the service
        // launched it.
        Activity screen = Robolectric.buildActivity(PermissionRequestActivity.class, opened).setup().get();
        assertFalse(screen.isFinishing());
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDenialFinishesWithItsToastAndOpensTheSettingsPage() {
        Activity screen = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(screen, PackageManager.PERMISSION_DENIED);
        assertTrue(screen.isFinishing());
        assertEquals("读取手机状态和读写存储卡权限被拒绝，请手动开启，否则学海输入法可能无法使用！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void handwritingStaysLockedWhileTheLicenceIsRefused() throws Exception {
        ImeHost host = new ImeHost();
        // For each of the three key codes, the expected toast shows, the mode stays Chinese and
        // the main keyboard remains visible. The toasts are reset first, so a toast from an
        // earlier code cannot satisfy the check.
        for (int code : new int[]{-11, -10, -9}) {
            ShadowToast.reset();
            host.ime.onKey(code);
            assertEquals("手写键盘正在激活，请稍后。", ShadowToast.getTextOfLatestToast());
            assertEquals(InputModeSwitcher.INPUT_MODE_CHINESE, host.ime.mInputModeSwitcher.getInputMode());
            assertTrue(host.shows(host.inputView.findViewById(R.id.keyboard)));
        }
        java.io.File log = LogManager.getInstance().getLogFile();
        // The log file may appear late, so the test polls up to 100 times at 50 ms, five seconds
        // in all, before reading it.
        for (int i = 0; i < 100 && !log.exists(); i++) {
            Thread.sleep(50);
        }
        // The refused licence must be logged and must leave the handwriting engine unset.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("errorMsg= licence refused"));
        assertNull(MyScriptAuthentication.getAuthentication().getEngine());
    }
}
