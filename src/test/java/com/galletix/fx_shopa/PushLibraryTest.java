package com.galletix.fx_shopa;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The push SDK's dispatcher is built against the push stand-in. */
public class PushLibraryTest {
    @Test
    public void dispatcherIsBuiltWithItsEntryPoints() throws Exception {
        // Loaded, not initialised: its hidden string table is left as it is.
        Class<?> m = Class.forName("cn.jiguang.b.d.m", false, getClass().getClassLoader());
        assertEquals(m, m.getMethod("a").getReturnType());
        m.getMethod("a", Context.class, String.class, Bundle.class);
        m.getMethod("b", Context.class, String.class, Bundle.class);
    }
}
