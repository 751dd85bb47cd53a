/*
 * A list of ConfigurationItem entries, adding no members of its own.
 */
package com.privora.base.http

class ConfigurationBean : ArrayList<ConfigurationItem>()
