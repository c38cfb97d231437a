/*
 * Builds the lock screen from the preferences that the setting pages write, and closes it only
 * when the typed passcode matches PASSWORD or when no passcode is stored. onCreate picks the
 * background source by CHK_Back, sets the name and the passcode field's frame, and starts
 * MyService. onResume rewrites the date and time with the stored patterns each time the screen
 * returns.
 */
package arrow.passcode.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lock screen, with the background, name, date and time set in Settings; the passcode closes it.
 */
public class MainActivity extends Activity {

    SharedPreferences sharedPrefs;
    EditText edtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Started here too, so that after a boot the lock comes back on the next screen off.
        startService(new Intent(this, MyService.class));

        View layMain = findViewById(R.id.layMain);
        // CHK_Back 1, which is also the default, uses the stored theme drawable id and falls back
        // to bg_1. Any other value hands the BACK_PHOTO string to Settings.decodeBase64 and wraps
        // the bitmap it returns.
        if (sharedPrefs.getInt("CHK_Back", 1) == 1) {
            layMain.setBackgroundResource(sharedPrefs.getInt("CHK_THEME", R.drawable.bg_1));
        } else {
            layMain.setBackground(new BitmapDrawable(getResources(),
                    Settings.decodeBase64(sharedPrefs.getString("BACK_PHOTO", null))));
        }
        ((TextView) findViewById(R.id.txtName)).setText(sharedPrefs.getString("USER_NAME", ""));

        edtPass = (EditText) findViewById(R.id.edtPass);
        // PASS_SHAPE is 1-based and defaults to 1, and it must lie in 1..6 to index FRAMES; a
        // stored 4 selects FRAMES[3], frame_4.
        edtPass.setBackgroundResource(SettingPwdPage.FRAMES[sharedPrefs.getInt("PASS_SHAPE", 1) - 1]);

        findViewById(R.id.btnUnlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no passcode stored yet, the lock opens at once.
                String password = sharedPrefs.getString("PASSWORD", null);
                // The passcode is compared as an exact string. On a miss the field is emptied for
                // a fresh try and the activity stays open.
                if (password == null || password.equals(edtPass.getText().toString())) {
                    finish();
                } else {
                    edtPass.setText("");
                    Toast.makeText(MainActivity.this, "Wrong passcode", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, as the lock is raised at screen off and seen at screen on.
        Date now = new Date();
        ((TextView) findViewById(R.id.txtDate)).setText(
                new SimpleDateFormat(sharedPrefs.getString("DATE_FORMAT", "dd/MM/yyyy")).format(now));
        ((TextView) findViewById(R.id.txtTime)).setText(
                new SimpleDateFormat(sharedPrefs.getString("TIME_FORMAT", "hh:mm a")).format(now));
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the lock.
    }
}
