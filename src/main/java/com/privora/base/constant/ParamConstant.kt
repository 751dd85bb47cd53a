package com.privora.base.constant

/**
 * The Intent-extra keys also go by this name: ParamConstant.WEB_URL is IntentParam.WEB_URL.
 */
typealias ParamConstant = IntentParam
