/*
 * Contract for elements that receive their bounds and draw onto a canvas with a paint and an app
 * icon.
 */
package calronia.graphics.render.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface RenderElement {
    void onBoundsChanged(Rect bounds);

    void draw(Canvas canvas, Paint paint, Bitmap appIcon);
}
