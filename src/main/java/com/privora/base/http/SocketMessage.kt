/*
 * Wraps a single nullable Message payload in a mutable holder.
 */
package com.privora.base.http

class SocketMessage{
    var data:Message? = null
}
