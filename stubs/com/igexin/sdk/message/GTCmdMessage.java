// Stand-in for the Getui push SDK (com.igexin): not served by any registry; the real SDK runs its own push service
// and connection. Here there is no push service: no client id is ever given and nothing is delivered, while the
// setup calls still work.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
