// Stand-in for the vivo push SDK (com.vivo.push): not served by any registry; the real SDK needs the vivo system push
// service. Here the system does not support it: no reg id is given and nothing is delivered.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
