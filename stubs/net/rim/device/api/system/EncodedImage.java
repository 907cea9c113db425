/*
 * Stand-in for the handset's encoded image: keeps the bytes it is given. The console shows an
 * image as the colours of its palette, so the placeholder stop lights can be told apart.
 */
package net.rim.device.api.system;

public class EncodedImage {
    private final byte[] data;

    private EncodedImage(byte[] data) {
        this.data = data;
    }

    public static EncodedImage createEncodedImage(byte[] data, int offset, int length) {
        if (length < 13 || data[offset] != 'G' || data[offset + 1] != 'I' || data[offset + 2] != 'F') {
            throw new IllegalArgumentException("not a GIF image");
        }
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new EncodedImage(copy);
    }

    /** The distinct colours of the GIF's global colour table, e.g. "#FF0000 #0000FF". */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if ((data[10] & 0x80) != 0) {
            int entries = 2 << (data[10] & 7);
            for (int i = 0; i < entries && 13 + 3 * i + 2 < data.length; i++) {
                int rgb = ((data[13 + 3 * i] & 0xFF) << 16) | ((data[14 + 3 * i] & 0xFF) << 8) | (data[15 + 3 * i] & 0xFF);
                String colour = "#" + Integer.toHexString(0x1000000 | rgb).substring(1).toUpperCase();
                if (sb.toString().indexOf(colour) < 0) {
                    sb.append(sb.length() > 0 ? " " : "").append(colour);
                }
            }
        }
        return sb.toString();
    }
}
