// Stand-in for a JCore SDK packet coder (not served by any registry): no protocol, data passes unchanged.
package cn.jiguang.b.e.a.a;

public class b {
    public static byte[] a(byte[] data, int mode) {
        return data;
    }
}
