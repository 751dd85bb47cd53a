/*
 * Holds a nullable list of LimitedPuzzle entries under records.
 */
package com.privora.base.http

class LimitedPuzzleRecords {
    var records: ArrayList<LimitedPuzzle>? = null
}
