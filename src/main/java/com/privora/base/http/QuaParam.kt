/*
 * Names a list of Qualification entries so it can be passed as one typed value.
 */
package com.privora.base.http

class QuaParam: ArrayList<Qualification>()
