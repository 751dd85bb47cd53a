package com.privora.mine.view

import android.text.method.ReplacementTransformationMethod

/**
 * Shows the typed lower-case letters of an input as upper case; the text itself keeps what was typed.
 */
class UpperCaseTransform : ReplacementTransformationMethod() {
    override fun getOriginal(): CharArray = "abcdefghijklmnopqrstuvwxyz".toCharArray()

    override fun getReplacement(): CharArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
}
