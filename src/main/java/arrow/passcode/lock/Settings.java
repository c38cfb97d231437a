/*
 * Runs the lock settings screen. onCreate sizes the rows for the device and shows the saved
 * enabled state, starting or stopping MyService to match it. It then wires each row to its editor
 * screen. Shared preferences hold CHK_ENABLE, which the screen-off receiver also reads, plus the
 * shape and background keys that onResume turns into the two hint previews. When ads are on, a row
 * click stores its target in str_next_activity and shows a loaded interstitial, and the ad's close
 * callback opens that target. So the field must be set before show() is called.
 */
package arrow.passcode.lock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Settings extends Activity {


    /**
     * Created in onCreate whether ads are on or not. When they are off, no unit id is set and
     * nothing is loaded, so isLoaded() stays false and row clicks open their screens directly.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Key of the screen to open once the interstitial closes, one of the btn_ strings set by the
     * row click handlers; it stays null until the first row click.
     */
    String str_next_activity;
    SharedPreferences sharedPrefs;
    ImageView btnEnaOnOff, imgPhoto, imgBack, imgPass, imgName, imgDate, imgTime;
    RelativeLayout relEnabled, relNav;
    ImageView imgHintShape, imgHintBack;
    String SColor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_main);

        mInterstitialAd = new InterstitialAd(Settings.this);

        if(arrowconst.isActive_adMob) {

            // All ad setup sits in this try block and its catch ignores failures, so the rest of
            // the screen is still built if any ad call throws.
            try {
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
                // The banner is added into the adView container from settings_main, so that layout
                // must contain a RelativeLayout with this id.
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
                layout.addView(adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                mInterstitialAd.setAdUnitId(arrowconst.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed()
                    {
                        // Loads the next interstitial first so one can be ready for the next
                        // click, then maps str_next_activity to its screen; a key matching none of
                        // the branches opens nothing.
                        requestNewInterstitial();
                        if (str_next_activity.equalsIgnoreCase("btn_name"))
                        {
                            Intent inte = new Intent(Settings.this, SettingNamePage.class);
                            // CLEAR_TOP makes an existing instance of the target in this task come
                            // forward, with the activities above it finished, instead of stacking
                            // a second copy.
                            inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inte);
                        }
                        else if (str_next_activity.equalsIgnoreCase("btn_photo"))
                        {
                            Intent inte = new Intent(Settings.this, SingleTouchImageViewActivity.class);
                            inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inte);
                        }
                        else if (str_next_activity.equalsIgnoreCase("btn_date"))
                        {
                            Intent inte = new Intent(Settings.this, SettingDatePage.class);
                            inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inte);
                        }
                        else if (str_next_activity.equalsIgnoreCase("btn_time"))
                        {
                            Intent inte = new Intent(Settings.this, SettingTimePage.class);
                            inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inte);
                        }
                        else if (str_next_activity.equalsIgnoreCase("btn_back"))
                        {
                            Intent inte = new Intent(Settings.this, Backgrounds.class);
                            inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inte);
                        }
                        else if (str_next_activity.equalsIgnoreCase("btn_pass"))
                        {
                            Intent inte = new Intent(Settings.this, SettingPwdPage.class);
                            inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inte);
                        }
                    }
                });

                // First load. Until it completes, isLoaded() is false and row clicks skip the ad.
                requestNewInterstitial();
            }
            catch (Exception e){}
        }

        // Must be assigned before the CHK_ENABLE check below and before onResume, which both read
        // it.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);


        viewTypeface(R.id.txtNavText);

        relEnabled = (RelativeLayout) findViewById(R.id.relEnabled);
        relNav = (RelativeLayout) findViewById(R.id.relNav);
        imgPhoto = (ImageView) findViewById(R.id.imgSetPhoto);
        imgBack = (ImageView) findViewById(R.id.imgSetBack);
        imgPass = (ImageView) findViewById(R.id.imgSetPass);
        imgName = (ImageView) findViewById(R.id.imgSetName);
        imgDate = (ImageView) findViewById(R.id.imgSetDate);
        imgTime = (ImageView) findViewById(R.id.imgSetTime);

        imgHintShape = (ImageView) findViewById(R.id.imgHintShape);
        imgHintBack = (ImageView) findViewById(R.id.imgHintBack);

        // Large and extra-large screens keep their layout heights and grow them by a third, while
        // smaller screens get heights derived from the screen width.
        if (isTablet(this)) {

            // Adds a third with integer division, e.g. 90 becomes 90 + 30 = 120 and 100 becomes
            // 100 + 33 = 133; the same rule applies to each row below.
            relNav.getLayoutParams().height = relNav.getLayoutParams().height + (relNav.getLayoutParams().height / 3);
            relEnabled.getLayoutParams().height = relEnabled.getLayoutParams().height + (relEnabled.getLayoutParams().height / 3);
            imgPhoto.getLayoutParams().height = imgPhoto.getLayoutParams().height + (imgPhoto.getLayoutParams().height / 3);
            imgBack.getLayoutParams().height = imgBack.getLayoutParams().height + (imgBack.getLayoutParams().height / 3);
            imgPass.getLayoutParams().height = imgPass.getLayoutParams().height + (imgPass.getLayoutParams().height / 3);
            imgName.getLayoutParams().height = imgName.getLayoutParams().height + (imgName.getLayoutParams().height / 3);
            imgDate.getLayoutParams().height = imgDate.getLayoutParams().height + (imgDate.getLayoutParams().height / 3);
            imgTime.getLayoutParams().height = imgTime.getLayoutParams().height + (imgTime.getLayoutParams().height / 3);


        } else {
            // Heights follow the screen width in pixels so rows scale across phones. For a 1080 px
            // width the nav bar gets 1080 / 4.2 ≈ 257.1, cast to 257, and each row gets 1080 / 6.5
            // ≈ 166.2, cast to 166.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;


            relNav.getLayoutParams().height = (int) (width / 4.2);

            relEnabled.getLayoutParams().height = (int) (width / 6.5);
            imgPhoto.getLayoutParams().height = (int) (width / 6.5);
            imgBack.getLayoutParams().height = (int) (width / 6.5);
            imgPass.getLayoutParams().height = (int) (width / 6.5);
            imgName.getLayoutParams().height = (int) (width / 6.5);
            imgDate.getLayoutParams().height = (int) (width / 6.5);
            imgTime.getLayoutParams().height = (int) (width / 6.5);


        }


        btnEnaOnOff = (ImageView) findViewById(R.id.btnEnaOnOff);
        // Brings MyService in line with the saved flag each time the screen is created; CHK_ENABLE
        // is 1 for on and defaults to 0, so a fresh install starts off.
        if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {
            btnEnaOnOff.setImageResource(R.drawable.chek);
            startService(new Intent(Settings.this, MyService.class));
        } else {
            btnEnaOnOff.setImageResource(R.drawable.unchek);
            stopService(new Intent(Settings.this, MyService.class));
        }

        relEnabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Decides from the stored flag, not the icon, then flips the service, flag and
                // icon together. commit() writes synchronously, so the receiver reads the new
                // value on its next event.
                if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {
                    stopService(new Intent(Settings.this, MyService.class));
                    editor.putInt("CHK_ENABLE", 0);
                    btnEnaOnOff.setImageResource(R.drawable.unchek);
                } else {
                    startService(new Intent(Settings.this, MyService.class));
                    editor.putInt("CHK_ENABLE", 1);
                    btnEnaOnOff.setImageResource(R.drawable.chek);
                }
                editor.commit();
            }
        });

        imgName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before show() because onAdClosed reads it to pick the screen; the five
                // handlers below repeat this pattern with their own key and target.
                str_next_activity = "btn_name";

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else
                {
                    Intent inte = new Intent(Settings.this, SettingNamePage.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                }
            }
        });
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_next_activity = "btn_photo";

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else
                {
                    Intent inte = new Intent(Settings.this, SingleTouchImageViewActivity.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                }
            }
        });

        imgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_next_activity = "btn_date";

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else{
                    Intent inte = new Intent(Settings.this, SettingDatePage.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                }
            }
        });
        imgTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_next_activity = "btn_time";

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else{
                    Intent inte = new Intent(Settings.this, SettingTimePage.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_next_activity = "btn_back";

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else{
                    Intent inte = new Intent(Settings.this, Backgrounds.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                }
            }
        });
        imgPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_next_activity = "btn_pass";

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else{
                    Intent inte = new Intent(Settings.this, SettingPwdPage.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                }
            }
        });

    }
    /**
     * Builds a fresh request and loads it into the single interstitial. It runs once at setup and
     * again after each close, so an ad can be ready for the next row click.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Loads FONT1.TTF from the app assets on every call and applies it to the view with the given
     * id, which must be a TextView in the current layout.
     */
    public void viewTypeface(int id) {
        TextView view = (TextView) findViewById(id);
        Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
        view.setTypeface(face);
    }

    public boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits before comparing; a SCREENLAYOUT_SIZE_NORMAL
        // phone matches neither constant, so isTablet returns false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    protected void onResume() {
        // Runs each time the screen returns to the front, so shape and background choices made in
        // the editor screens show in the previews.
        super.onResume();

        // PASS_SHAPE defaults to 1. A value outside 1 to 6 matches no case and leaves the previous
        // image in place.
        int passShape = sharedPrefs.getInt("PASS_SHAPE", 1);
        switch (passShape){
            case 1:
                imgHintShape.setImageResource(R.drawable.frame_1);
                break;
            case 2:
                imgHintShape.setImageResource(R.drawable.frame_2);
                break;
            case 3:
                imgHintShape.setImageResource(R.drawable.frame_3);
                break;
            case 4:
                imgHintShape.setImageResource(R.drawable.frame_4);
                break;
            case 5:
                imgHintShape.setImageResource(R.drawable.frame_5);
                break;
            case 6:
                imgHintShape.setImageResource(R.drawable.frame_6);
                break;

        }

        // CHK_Back defaults to 1, in which case CHK_THEME holds a drawable resource id (default
        // bg_1); otherwise the background is the Base64 image stored under BACK_PHOTO.
        if (sharedPrefs.getInt("CHK_Back", 1) == 1) {
            imgHintBack.setImageResource(sharedPrefs.getInt("CHK_THEME", R.drawable.bg_1));
        } else {
            // Both catch blocks leave newBit null, so a missing photo or a failed decode hands
            // null to setImageBitmap instead of crashing the screen.
            Bitmap newBit = null;
            try {
                newBit = decodeBase64(sharedPrefs.getString("BACK_PHOTO", null));
            } catch (OutOfMemoryError oom) {
            } catch (NullPointerException c) {
            }
            imgHintBack.setImageBitmap(newBit);
        }


    }


    // get network status
    public boolean isOnline() {
        // Returns true only when an active network exists and is connected or connecting; no
        // active network gives null here and so false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Turns the Base64 text stored under BACK_PHOTO back into a Bitmap: the text is decoded to raw
     * bytes with default flags, and BitmapFactory then decodes the whole array.
     */
    public static Bitmap decodeBase64(String input) {
        // BitmapFactory returns null when the bytes are not an image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
}
