/*
 * A named list type that holds AddressItem entries and can be used wherever an ArrayList is
 * expected.
 */
package com.privora.base.http

class Address : ArrayList<AddressItem>()
