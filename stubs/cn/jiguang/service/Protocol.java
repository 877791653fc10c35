// Stand-in for the JCore SDK's native Protocol (not served by any registry): nothing is sent, the call is logged.
package cn.jiguang.service;

import cn.jiguang.c.d;

public class Protocol {
    public static void SendData(long uid, byte[] data, int timeout) {
        d.c("Protocol", "SendData uid=" + uid + " " + (data == null ? 0 : data.length) + " bytes, timeout " + timeout);
    }
}
