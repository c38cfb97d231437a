/*
 * Holds static, app-wide values: the banner and interstitial ad unit ids Settings reads, two store
 * links, a placement id, and the switch for ad setup.
 */
package arrow.passcode.lock;

public class arrowconst {

   public static String BANNER_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
   public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
   public static String MORE_APPS_LINK = "https://play.google.com/store/apps/developer?id=Example+Developer";
   public static String RATE_APP_LINK = "https://play.google.com/store/apps/details?id=arrow.passcode.lock";
   public static String FB_NATIVE_AD_PUB_ID = "YOUR_FB_PLACEMENT_ID";
    /**
     * When false, Settings skips all ad setup and row clicks open their screens directly.
     */
    public static boolean isActive_adMob = true;
}
