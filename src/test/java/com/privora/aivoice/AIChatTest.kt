package com.privora.aivoice

import com.privora.host.AppHost
import com.privora.supply.BaseApplication
import com.privora.test.floatview.FloatingX
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 41: the AI voice assistant chat. */
@RunWith(RobolectricTestRunner::class)
class AIChatTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun theApplicationStartsTheTestModuleAndItsAiFloatButton() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        // BaseApplication loads test.TestApplication by reflection; it sets up the AI float button.
        FloatingX.control()
    }
}
