// Stand-in for the RongCloud IM SDK's CSCustomServiceInfo (not served by any registry): callers only pass null.
package io.rong.imlib.model;

public class CSCustomServiceInfo {
}
