/*
 * An action that does nothing when invoked.
 */
package com.privora.mine.activity

internal object CheckCommitmentLetterAction : Function0<Unit> {

    override fun invoke() {
    }
}
