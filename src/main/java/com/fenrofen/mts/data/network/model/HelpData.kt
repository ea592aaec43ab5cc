/*
 * Holds the list of Help entries under the help field.
 */
package com.fenrofen.mts.data.network.model

class HelpData {
    var help: List<Help>? = null
}
