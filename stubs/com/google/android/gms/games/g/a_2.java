// Stand-in for Play Games' Snapshot: an opened saved game, its metadata and its contents.
package com.google.android.gms.games.g;

import java.io.IOException;

public class a_2 {

    private final d metadata;
    private final Contents contents = new Contents();

    public a_2(String name, byte[] bytes) {
        metadata = new d(name);
        contents.bytes = bytes;
    }

    public d b() {
        return metadata;
    }

    public Contents c() {
        return contents;
    }

    public static class Contents {
        private byte[] bytes;

        public void a(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] d() throws IOException {
            return bytes;
        }
    }
}
