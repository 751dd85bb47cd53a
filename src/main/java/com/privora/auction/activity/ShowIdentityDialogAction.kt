/*
 * A function object whose invocation only calls CheckAuthUtil.checkAuthenticationForOder, usable
 * wherever a () -> Unit callback is expected.
 */
package com.privora.auction.activity

import com.privora.base.utils.CheckAuthUtil

                        internal object ShowIdentityDialogAction : () -> Unit {
                            override fun invoke() {
                                CheckAuthUtil.checkAuthenticationForOder()
                            }
                        }
