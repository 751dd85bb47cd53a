// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: the entry animations a popup can ask for.
package com.lxj.xpopup.enums

enum class PopupAnimation {
    TranslateFromTop
}
