// Stand-in for the view-burst effect BubbleBuster uses: a(view) shows the view, swells and fades it, and leaves it hidden.
package c.a;

import android.app.Activity;
import android.view.View;

public class b_2 {

    public static b_2 a(Activity activity) {
        return new b_2();
    }

    public void a(final View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(2f).scaleY(2f).alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
            }
        });
    }
}
