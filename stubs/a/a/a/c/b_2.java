// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): a picture input that starts
// with a decoded drawable.
package a.a.a.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class b_2 extends a_2 {
    public b_2(a.a.a.b_2 view, Context context, int drawableId) {
        image = BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    /** Replaces the picture. */
    public void a(Bitmap image) {
        this.image = image;
    }
}
