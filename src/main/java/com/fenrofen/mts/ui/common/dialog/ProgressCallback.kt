/*
 * Callback reporting progress as an Int; no range is enforced here.
 */
package com.fenrofen.mts.ui.common.dialog

interface ProgressCallback {
    fun onProgress(progress: Int)
}
