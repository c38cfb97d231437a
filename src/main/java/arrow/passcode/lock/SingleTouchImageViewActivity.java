/*
 * Asks the system picker for an image, shows the decoded bitmap, and on Save stores it for
 * MainActivity, whose CHK_Back 0 branch uses BACK_PHOTO as its background. The Save listener is
 * set only in the result callback, after a bitmap has been decoded.
 */
package arrow.passcode.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Photo page: Save stores the picked image as Base64 of a JPEG in BACK_PHOTO, with CHK_Back 0.
 */
public class SingleTouchImageViewActivity extends Activity {

    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_page);
        // Skipped when restoring saved state, so a recreated page does not open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            try {
                // If opening or decoding the stream fails, bitmap stays null and the check below
                // closes the page.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (Exception e) {
            }
        }
        // A cancelled pick, or one that is not an image, closes the page with nothing stored.
        if (bitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(bitmap);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The image is re-encoded as JPEG at quality 90 whatever its picked format, so a
                // PNG is stored as JPEG and loses its transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                PreferenceManager.getDefaultSharedPreferences(SingleTouchImageViewActivity.this).edit()
                        .putString("BACK_PHOTO", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT))
                        .putInt("CHK_Back", 0)
                        .commit();
                finish();
            }
        });
    }
}
