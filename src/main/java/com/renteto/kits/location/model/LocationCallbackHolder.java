/*
 * Opaque token whose implementations carry a library-specific callback object.
 */
package com.renteto.kits.location.model;

public interface LocationCallbackHolder {
}
