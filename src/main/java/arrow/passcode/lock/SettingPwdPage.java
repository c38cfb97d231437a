/*
 * Edits the two settings MainActivity uses for its passcode field: the frame shape and the
 * PASSWORD string. The shape row is built by Backgrounds.addImages from FRAMES, and each 0-based
 * tag is turned into the 1-based PASS_SHAPE. A shape tap is saved at once, with no need for Save.
 */
package arrow.passcode.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Passcode page: a tap on a shape stores PASS_SHAPE at once; Save stores a four-digit passcode
 * typed twice alike.
 */
public class SettingPwdPage extends Activity {

    /** PASS_SHAPE n is drawn as FRAMES[n - 1]. */
    static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6};

    SharedPreferences sharedPrefs;
    EditText edtPass, edtConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pwd);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        edtPass = (EditText) findViewById(R.id.edtPass);
        edtConfirm = (EditText) findViewById(R.id.edtConfirm);

        Backgrounds.addImages((LinearLayout) findViewById(R.id.layShapes), FRAMES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 4, the fifth image, stores 5, which MainActivity maps back to FRAMES[4],
                // frame_5.
                sharedPrefs.edit().putInt("PASS_SHAPE", (Integer) v.getTag() + 1).commit();
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = edtPass.getText().toString();
                // Only the first field is checked for exactly four ASCII digits; the confirm field
                // must simply equal it. "123" typed twice, or a mismatch, leaves PASSWORD
                // unchanged and the page open.
                if (pass.matches("\\d{4}") && pass.equals(edtConfirm.getText().toString())) {
                    sharedPrefs.edit().putString("PASSWORD", pass).commit();
                    finish();
                } else {
                    Toast.makeText(SettingPwdPage.this, "Type the same 4 digits twice", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
