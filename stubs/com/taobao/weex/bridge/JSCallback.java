// Stand-in for the Weex SDK's JSCallback, which no registry serves: the host's JS pages hand in
// its implementations. Only the member that PushHelper calls.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
