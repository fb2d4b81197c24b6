/* Small stand-in for the device identifier SDK: answer of an identifier request. */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
