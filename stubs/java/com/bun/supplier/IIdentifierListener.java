// Stands in for the MSA OAID SDK's IIdentifierListener (com.bun.supplier): told whether identifiers are supported, with their supplier.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
