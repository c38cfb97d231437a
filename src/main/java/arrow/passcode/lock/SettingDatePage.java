/*
 * Lists date patterns rendered with the current date and saves the tapped pattern string, not the
 * rendered text, under the page's key; MainActivity then formats with whatever was saved.
 * Subclasses supply their own key and patterns through the package-private constructor.
 */
package arrow.passcode.lock;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date page: each pattern is shown as today's date; a tap stores the pattern under the page's key.
 * SettingTimePage is the same page with time patterns.
 */
public class SettingDatePage extends ListActivity {

    final String key;
    final String[] patterns;

    /**
     * The system builds the activity through this public no-argument constructor, which fixes the
     * DATE_FORMAT patterns.
     */
    public SettingDatePage() {
        this("DATE_FORMAT", "dd/MM/yyyy", "MMM dd, yyyy", "EEEE, dd MMMM yyyy");
    }

    SettingDatePage(String key, String... patterns) {
        this.key = key;
        this.patterns = patterns;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Date now = new Date();
        String[] shown = new String[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            shown[i] = new SimpleDateFormat(patterns[i]).format(now);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter rows were built in the same order as patterns, so position indexes patterns
        // directly; row 1 saves "MMM dd, yyyy".
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, patterns[position]).commit();
        finish();
    }
}
