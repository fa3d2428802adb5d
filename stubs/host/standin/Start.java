// The start: does a device's part and no more. It starts the stand-in server, launches the
// manifest's launcher activity under Robolectric and prints the texts and images on the screen.
// Run through surefire (see README.md); the plain test run leaves it out.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.up();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(screen(activity.getWindow().getDecorView()));
    }

    /** One line for each group of views that holds no other group: its texts, "[image]" for an image. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        print(view, out);
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
        boolean row = true;
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            row &= !(group.getChildAt(i) instanceof ViewGroup);
        }
        if (!row) {
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
            return;
        }
        StringBuilder line = new StringBuilder();
        leaf(view, line);
        for (int i = 0; group != null && i < group.getChildCount(); i++) leaf(group.getChildAt(i), line);
        if (line.length() > 0) out.append(line.toString().trim()).append('\n');
    }

    private static void leaf(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append("[image]  ");
        }
    }
}
