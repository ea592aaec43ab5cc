/*
 * Bus event pairing a permission name with its grant result and caller id.
 */
package com.fenrofen.mts.ui.events

class OnPermissionCheckResult(val permissionStatus: Boolean, val permission: String, val caller: Int)
