/* Small stand-in for the device identifier SDK: supplier of the advertising id (OAID). */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
