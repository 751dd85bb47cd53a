/*
 * Declares a subclass that adds nothing and inherits all behaviour from CommonViewModel.
 */
package com.privora.base.viewmodel

class WebViewModel : CommonViewModel() {

}
