/*
 * Lets the user pick one of four built-in backgrounds from a row of images and saves the choice to
 * the default shared preferences, where MainActivity reads it to paint its layout. addImages
 * builds such a row for any drawable array and tags each image with its index, so one shared
 * listener can tell which image was tapped; SettingPwdPage reuses it for its shapes.
 */
package arrow.passcode.lock;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The built-in backgrounds: a tap stores CHK_Back 1 and its drawable id as CHK_THEME.
 */
public class Backgrounds extends Activity {

    /**
     * The order matters: a tap saves the drawable id found at the tapped index, so the third image
     * (tag 2) saves bg_3.
     */
    static final int[] BGS = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layBgs = new LinearLayout(this);
        setContentView(layBgs);
        addImages(layBgs, BGS, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes at once, so the choice is already stored when finish returns to
                // the page that opened this one.
                PreferenceManager.getDefaultSharedPreferences(Backgrounds.this).edit()
                        .putInt("CHK_Back", 1)
                        .putInt("CHK_THEME", BGS[(Integer) v.getTag()])
                        .commit();
                finish();
            }
        });
    }

    /** Adds one image per drawable in a row of equal cells, each tagged with its index. */
    static void addImages(LinearLayout layout, int[] drawables, View.OnClickListener listener) {
        for (int i = 0; i < drawables.length; i++) {
            ImageView img = new ImageView(layout.getContext());
            img.setImageResource(drawables[i]);
            img.setTag(i);
            img.setOnClickListener(listener);
            layout.addView(img, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
