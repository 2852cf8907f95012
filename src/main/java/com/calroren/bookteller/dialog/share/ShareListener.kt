/*
 * Callback contract for a share action that needs only the target ShareType.
 */
package com.calroren.bookteller.dialog.share

interface ShareListener {
    fun share(type: ShareType)
}
