/*
 * Part of the ARouter stand-in: @Route is kept only in the class file (CLASS retention, read by
 * arouter-compiler in a real build), so the path is read from the class file's
 * RuntimeInvisibleAnnotations attribute.
 */
package com.alibaba.android.arouter.launcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class RouteReader {

    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    private RouteReader() {
    }

    /** The path of the @Route on className, or null when it has none or cannot be read. */
    static String routePath(ClassLoader loader, String className) {
        InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class");
        if (in == null) return null;
        try (DataInputStream data = new DataInputStream(in)) {
            return read(data);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(DataInputStream in) throws IOException {
        if (in.readInt() != 0xCAFEBABE) return null;
        in.readUnsignedShort();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: utf8[i] = in.readUTF(); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
                case 5: case 6: in.readLong(); i++; break;
                case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                default: return null;
            }
        }
        in.readUnsignedShort();
        in.readUnsignedShort();
        in.readUnsignedShort();
        skip(in, in.readUnsignedShort() * 2);
        for (int m = 0; m < 2; m++) {
            int members = in.readUnsignedShort();
            for (int i = 0; i < members; i++) {
                skip(in, 6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int i = 0; i < attributes; i++) {
            String name = utf8[in.readUnsignedShort()];
            int length = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                skip(in, length);
                continue;
            }
            int annotations = in.readUnsignedShort();
            for (int a = 0; a < annotations; a++) {
                String type = utf8[in.readUnsignedShort()];
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    String element = utf8[in.readUnsignedShort()];
                    int valueTag = in.readUnsignedByte();
                    // Only the path element is read: the group, name, extras and priority that
                    // @Route can also carry are skipped, whereas ARouter proper also files each
                    // route under its group, which by default is the path's first segment.
                    if (ROUTE.equals(type) && "path".equals(element) && valueTag == 's') {
                        return utf8[in.readUnsignedShort()];
                    }
                    skipValue(in, valueTag);
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            in.readUnsignedShort();
            skip(in, in.readInt());
        }
    }

    private static void skipValue(DataInputStream in, int tag) throws IOException {
        switch (tag) {
            case 'e': in.readUnsignedShort(); in.readUnsignedShort(); break;
            case '@':
                in.readUnsignedShort();
                int pairs = in.readUnsignedShort();
                for (int i = 0; i < pairs; i++) {
                    in.readUnsignedShort();
                    skipValue(in, in.readUnsignedByte());
                }
                break;
            case '[':
                int n = in.readUnsignedShort();
                for (int i = 0; i < n; i++) skipValue(in, in.readUnsignedByte());
                break;
            default: in.readUnsignedShort(); break;
        }
    }

    private static void skip(DataInputStream in, int bytes) throws IOException {
        int left = bytes;
        while (left > 0) {
            int skipped = in.skipBytes(left);
            if (skipped <= 0) throw new IOException("truncated class file");
            left -= skipped;
        }
    }
}
