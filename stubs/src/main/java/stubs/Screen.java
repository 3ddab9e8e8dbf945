// A helper of the start commands (not a stand-in): writes what an activity's screen shows, its visible texts
// into <name>.txt and, where Robolectric's native graphics render, a picture into <name>.png.
package stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Screen {
    private Screen() {
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Writes dir/name.txt and, where it renders, dir/name.png; returns the texts. */
    public static List<String> write(Activity activity, File dir, String name) throws IOException {
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        Files.write(new File(dir, name + ".txt").toPath(),
                (activity.getClass().getName() + "\n" + String.join("\n", texts) + "\n").getBytes(StandardCharsets.UTF_8));
        try {
            int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (RuntimeException | LinkageError e) {
            Files.write(new File(dir, name + ".png.txt").toPath(), ("no picture: " + e).getBytes(StandardCharsets.UTF_8));
        }
        return texts;
    }
}
