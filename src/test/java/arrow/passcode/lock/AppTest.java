/*
 * Runs each activity through its lifecycle under Robolectric and acts on its views. Each test then
 * checks the saved preferences and how a freshly started Settings or MainActivity shows them. The
 * prefs field is the application's default preferences, the same store every page writes, so a
 * value one page saves is read by the next page started in the test. The helpers start a page,
 * read a started intent's class name, get the resource id a drawable came from, click a view and
 * read a TextView's text.
 */
package arrow.passcode.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup runs the page through create, start, post-create, resume and visible, so text set in
     * onResume, such as the lock's date, is already in place.
     */
    static <T extends Activity> T start(Class<T> page) {
        return Robolectric.buildActivity(page).setup().get();
    }

    static String name(Intent intent) {
        // Returns null for a missing intent, so assertNull can check that nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Settings

    @Test
    public void rowsTakeTheirHeightFromTheScreenWidth() {
        Settings settings = start(Settings.class);
        int width = settings.getResources().getDisplayMetrics().widthPixels;
        // Expects heights of the screen width divided by 4.2 and by 6.5, cut to int; a 320 px wide
        // screen gives 76 and 49.
        assertEquals((int) (width / 4.2), settings.relNav.getLayoutParams().height);
        assertEquals((int) (width / 6.5), settings.imgTime.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "large-mdpi")
    public void rowsGrowByAThirdOnALargeScreen() {
        Settings settings = start(Settings.class);
        // On a large mdpi screen the expected heights are fixed at 120 and 80, a third more than
        // 90 and 60.
        assertEquals(120, settings.relNav.getLayoutParams().height);
        assertEquals(80, settings.imgTime.getLayoutParams().height);
    }

    void eachRowOpensItsPage(boolean ads) {
        // The flag is static and is set before Settings starts, so the page is built with ads on
        // or off.
        arrowconst.isActive_adMob = ads;
        Settings settings = start(Settings.class);
        int[] rows = {R.id.imgSetName, R.id.imgSetPhoto, R.id.imgSetDate, R.id.imgSetTime, R.id.imgSetBack, R.id.imgSetPass};
        Class<?>[] pages = {SettingNamePage.class, SingleTouchImageViewActivity.class, SettingDatePage.class,
                SettingTimePage.class, Backgrounds.class, SettingPwdPage.class};
        for (int i = 0; i < rows.length; i++) {
            // With the stub InterstitialAd, show marks the ad as not loaded. For this to hold on
            // every pass with ads on, Settings must load the ad again after each close.
            assertEquals(ads, settings.mInterstitialAd.isLoaded());
            click(settings, rows[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // page its own click started.
            assertEquals(pages[i].getName(), name(shadowOf(settings).getNextStartedActivity()));
        }
    }

    @Test
    public void rowsOpenTheirPagesAtOnceWithAdsOff() {
        eachRowOpensItsPage(false);
    }

    @Test
    public void rowsOpenTheirPagesWhenTheAdCloses() {
        eachRowOpensItsPage(true);
    }

    @Test
    public void isOnlineWhileANetworkIsConnecting() {
        Settings settings = start(Settings.class);
        ConnectivityManager cm = settings.getSystemService(ConnectivityManager.class);
        // isOnline is expected to be true while a network is connecting, false once that same info
        // is set to DISCONNECTED, and false with no active network at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTING, 1, 0, true, State.CONNECTING));
        assertTrue(settings.isOnline());
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(State.DISCONNECTED);
        assertFalse(settings.isOnline());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(settings.isOnline());
    }

    // The lock

    @Test
    public void enableRowTurnsTheLockOnAndOff() {
        Settings settings = start(Settings.class);
        // With CHK_ENABLE unset, Settings is expected to stop MyService on start. Each tap on
        // relEnabled then flips the flag, the drawable and whether the service runs, and a fresh
        // Settings with the flag on starts the service again.
        assertEquals(MyService.class.getName(), name(shadowOf(settings).getNextStoppedService()));
        click(settings, R.id.relEnabled);
        assertEquals(1, prefs.getInt("CHK_ENABLE", 0));
        assertEquals(R.drawable.chek, resId(settings.btnEnaOnOff.getDrawable()));
        assertEquals(MyService.class.getName(), name(shadowOf(settings).getNextStartedService()));
        assertEquals(MyService.class.getName(), name(shadowOf(start(Settings.class)).getNextStartedService()));
        click(settings, R.id.relEnabled);
        assertEquals(0, prefs.getInt("CHK_ENABLE", 1));
        assertEquals(R.drawable.unchek, resId(settings.btnEnaOnOff.getDrawable()));
        assertEquals(MyService.class.getName(), name(shadowOf(settings).getNextStoppedService()));
    }

    String lockRaisedOn(String action) {
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // started activity is read.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return name(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockIsRaisedOnScreenOffWhileTheServiceRunsAndAfterBoot() {
        // Creating the service registers its receiver, but while CHK_ENABLE is unset a screen off
        // starts nothing.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        assertNull(lockRaisedOn(Intent.ACTION_SCREEN_OFF));
        prefs.edit().putInt("CHK_ENABLE", 1).commit();
        assertEquals(MainActivity.class.getName(), lockRaisedOn(Intent.ACTION_SCREEN_OFF));
        assertEquals(MainActivity.class.getName(), lockRaisedOn(Intent.ACTION_BOOT_COMPLETED));
        service.destroy();
        // After destroy the receiver is gone, so screen off raises nothing even with the flag on.
        assertNull(lockRaisedOn(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void lockOpensOnlyForTheStoredPasscode() {
        prefs.edit().putString("PASSWORD", "1234").putInt("PASS_SHAPE", 4).commit();
        MainActivity lock = start(MainActivity.class);
        assertEquals(MyService.class.getName(), name(shadowOf(lock).getNextStartedService()));
        // PASS_SHAPE 4 must give frame_4 on the field, through the 1-based mapping to FRAMES[3].
        assertEquals(R.drawable.frame_4, resId(lock.edtPass.getBackground()));
        lock.onBackPressed();
        lock.edtPass.setText("4321");
        click(lock, R.id.btnUnlock);
        // The back press above and the wrong code must both leave the lock open, with the field
        // emptied and the toast shown.
        assertFalse(lock.isFinishing());
        assertEquals(0, lock.edtPass.length());
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        lock.edtPass.setText("1234");
        click(lock, R.id.btnUnlock);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockWithNoPasscodeStoredOpensAtOnce() {
        // With no PASSWORD stored, even an empty entry unlocks.
        MainActivity lock = start(MainActivity.class);
        click(lock, R.id.btnUnlock);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void passcodePageStoresTheShapeAndOnlyFourDigitsTypedTwiceAlike() {
        SettingPwdPage page = start(SettingPwdPage.class);
        ((ViewGroup) page.findViewById(R.id.layShapes)).getChildAt(4).performClick();
        // Child 4 is the fifth shape, which stores PASS_SHAPE 5, so Settings is expected to show
        // frame_5 as its hint.
        assertEquals(R.drawable.frame_5, resId(start(Settings.class).imgHintShape.getDrawable()));
        // Three tries in order: a mismatch, three digits, then a valid pair. PASSWORD must stay
        // unset and the page open until the last try.
        for (String[] typed : new String[][] {{"1234", "1243"}, {"123", "123"}, {"1234", "1234"}}) {
            assertNull(prefs.getString("PASSWORD", null));
            assertFalse(page.isFinishing());
            page.edtPass.setText(typed[0]);
            page.edtConfirm.setText(typed[1]);
            click(page, R.id.btnSave);
        }
        assertTrue(page.isFinishing());
        assertEquals("1234", prefs.getString("PASSWORD", null));
    }

    // The look pages, as Settings and the lock screen show them

    @Test
    public void namePageStoresTheTrimmedNameAndRefusesAnEmptyOne() {
        SettingNamePage page = start(SettingNamePage.class);
        TextView edtName = page.findViewById(R.id.edtName);
        edtName.setText("   ");
        click(page, R.id.btnSave);
        assertFalse(page.isFinishing());
        assertEquals("Type a name", ShadowToast.getTextOfLatestToast());
        edtName.setText(" Ann ");
        click(page, R.id.btnSave);
        assertTrue(page.isFinishing());
        assertEquals("Ann", text(start(MainActivity.class), R.id.txtName));
    }

    @Test
    public void backgroundsPageStoresTheTappedTheme() {
        // The content root's first child is the LinearLayout that Backgrounds sets as its content
        // view; index 2 in it is the third image, bg_3.
        Backgrounds page = start(Backgrounds.class);
        ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        assertTrue(page.isFinishing());
        assertEquals(R.drawable.bg_3, resId(start(Settings.class).imgHintBack.getDrawable()));
        assertEquals(R.drawable.bg_3, resId(start(MainActivity.class).findViewById(R.id.layMain).getBackground()));
    }

    @Test
    public void dateAndTimePagesStoreTheTappedPattern() {
        SettingDatePage date = start(SettingDatePage.class);
        SettingTimePage time = start(SettingTimePage.class);
        String today = new SimpleDateFormat("MMM dd, yyyy").format(new Date());
        // Item 1 is today's date rendered with the second pattern, "MMM dd, yyyy".
        assertEquals(today, date.getListAdapter().getItem(1));
        // Position 1 on each page picks its second pattern: "MMM dd, yyyy" for the date and
        // "HH:mm" for the time.
        date.getListView().performItemClick(null, 1, 1);
        time.getListView().performItemClick(null, 1, 1);
        assertTrue(date.isFinishing() && time.isFinishing());
        MainActivity lock = start(MainActivity.class);
        assertEquals(today, text(lock, R.id.txtDate));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(lock, R.id.txtTime));
    }

    @Test
    public void photoPageStoresThePickedPhotoAndNothingOnACancel() {
        SingleTouchImageViewActivity page = start(SingleTouchImageViewActivity.class);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", picker.getAction() + " " + picker.getType());
        // A cancel with no data leaves bitmap null, so the page finishes and BACK_PHOTO stays
        // absent.
        shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        assertFalse(prefs.contains("BACK_PHOTO"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap is encoded as PNG and served for the content URI, so the page decodes a
        // real image stream.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://photos/1");
        page = start(SingleTouchImageViewActivity.class);
        shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        // Save stores the photo and sets CHK_Back 0. Settings' hint and the lock's background are
        // then expected to be bitmap drawables built from it.
        click(page, R.id.btnSave);
        assertTrue(page.isFinishing());
        assertEquals(0, prefs.getInt("CHK_Back", 1));
        assertTrue(((BitmapDrawable) start(Settings.class).imgHintBack.getDrawable()).getBitmap() != null);
        assertTrue(((BitmapDrawable) start(MainActivity.class).findViewById(R.id.layMain).getBackground()).getBitmap() != null);
    }
}
