// Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk): not served by any registry; the real SDK needs the OPPO
// system push service. Here none is present, so no message ever arrives.
package com.heytap.mcssdk.mode;

public class AppMessage {
}
