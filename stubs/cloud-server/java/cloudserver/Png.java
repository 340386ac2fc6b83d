// A stand-in for the alarm cloud, for the tests and the start command: the small images it serves
// (the captcha picture with its digits, the dealer logo), drawn into a PNG without java.awt. It
// replaces the cloud's image service.
package cloudserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private Png() {
    }

    /** 3x5 pixel digits, one row of 3 bits per entry, top row first. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The text in dark grey on white, each font pixel scale x scale; other characters as blocks. */
    static byte[] text(String text, int scale) {
        int w = (text.length() * 4 + 1) * scale;
        int h = 7 * scale;
        int[][] px = new int[h][w];
        for (int[] row : px) java.util.Arrays.fill(row, 0xFFFFFF);
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            int[] glyph = ch >= '0' && ch <= '9' ? DIGITS[ch - '0'] : new int[]{7, 7, 7, 7, 7};
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 3; x++) {
                    if ((glyph[y] & (4 >> x)) == 0) continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            px[(y + 1) * scale + dy][(c * 4 + 1 + x) * scale + dx] = 0x333333;
                        }
                    }
                }
            }
        }
        return encode(px);
    }

    /** A 64x64 logo: a blue square with a lighter band. */
    static byte[] logo() {
        int[][] px = new int[64][64];
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) px[y][x] = (y > 24 && y < 40) ? 0x90CAF9 : 0x1565C0;
        return encode(px);
    }

    static byte[] encode(int[][] px) {
        int h = px.length;
        int w = px[0].length;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int[] row : px) {
                    z.write(0);
                    for (int rgb : row) {
                        z.write((rgb >> 16) & 0xFF);
                        z.write((rgb >> 8) & 0xFF);
                        z.write(rgb & 0xFF);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }
}
