// Stand-in for android-gif-drawable's GifImageView. The served AAR decodes through its native
// library, which cannot load on the host (Robolectric), so this is a plain ImageView: a GIF
// source shows its first frame, other images as usual.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
