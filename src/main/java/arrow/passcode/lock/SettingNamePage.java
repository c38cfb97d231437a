/*
 * Collects the name that MainActivity puts in txtName. The page stays open with a toast until a
 * name that is not blank is saved.
 */
package arrow.passcode.lock;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Name page: Save stores the trimmed name as USER_NAME; an empty one is refused.
 */
public class SettingNamePage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_name);
        final EditText edtName = (EditText) findViewById(R.id.edtName);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes before the empty check, so "   " is refused and " Ann " is saved
                // as "Ann".
                String name = edtName.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(SettingNamePage.this, "Type a name", Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(SettingNamePage.this).edit()
                            .putString("USER_NAME", name).commit();
                    finish();
                }
            }
        });
    }
}
