/* Stand-in for the handset's bitmap field: the console shows the colours of its image. */
package net.rim.device.api.ui.component;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.EncodedImage;
import net.rim.device.api.ui.Field;

public class BitmapField extends Field {
    private EncodedImage image;

    public BitmapField(Bitmap bitmap, long style) {
        super(style);
    }

    public void setImage(EncodedImage image) {
        this.image = image;
    }

    public String describe() {
        return "image " + (image == null ? "(none)" : image.toString());
    }
}
