// Stand-in for the phone's camera as the QR scanner (ui.barcodescan.CaptureActivity) uses it: it
// hands over the picture that was put in front of it, or null when there is none.
package camera;

import android.graphics.Bitmap;

public class CameraStandIn {

    private static Bitmap picture;

    /** Puts a picture in front of the lens (null takes it away). */
    public static void show(Bitmap bitmap) {
        picture = bitmap;
    }

    /** The picture the camera sees now. */
    public static Bitmap takePicture() {
        return picture;
    }
}
