// Stands in for the MSA OAID SDK's IdSupplier (com.bun.supplier): the device identifiers the SDK found.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
