/*
 * Holds the route path constant TEST1 as a compile-time string.
 */
package com.privora.test

class RouterTest {
    companion object{
        const val TEST1="/test/ListActivity_Test"
    }
}
