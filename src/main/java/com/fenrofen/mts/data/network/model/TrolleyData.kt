/*
 * Wrapper that nests one optional Trolley under the field trolley.
 */
package com.fenrofen.mts.data.network.model

class TrolleyData {
    var trolley: Trolley? = null
}
