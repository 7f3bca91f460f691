// Stand-in for the MSA OAID SDK (com.bun.miitmdid): not served by any registry; the real SDK reads the device OAID
// through a native library and the maker system services. Here no OAID can be read: the device reports unsupported.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
