/*
 * Reuses the date page's list and save logic with TIME_FORMAT patterns.
 */
package arrow.passcode.lock;

/**
 * Time page: SettingDatePage with a 12-hour and a 24-hour pattern, stored as TIME_FORMAT.
 */
public class SettingTimePage extends SettingDatePage {

    public SettingTimePage() {
        super("TIME_FORMAT", "hh:mm a", "HH:mm");
    }
}
