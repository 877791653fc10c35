// Stand-in for JCore SDK state (not served by any registry): a is the push connection's user id, 0 while not signed in.
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicLong;

public class g {
    public static final AtomicLong a = new AtomicLong();
}
