package com.privora.mine

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.host.AppHost
import com.privora.mine.activity.EnterpriseCertificationActivity
import com.privora.mine.activity.EnterpriseCertificationResultActivity
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 31: a user with no company certifies a new one; it waits for review. */
@RunWith(RobolectricTestRunner::class)
class CertificationTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun certifyANewCompanyThenItAwaitsReview() {
        AccountKit.signInAs(host, "U1002")
        ARouter.getInstance().build("/mine/EnterpriseCertificationActivity").withInt("crate_type", 1).navigation()
        val form = AccountKit.opened(host, EnterpriseCertificationActivity::class.java)
        AccountKit.type(form, R.id.et_company_name, "佛山顺达运输有限公司")
        AccountKit.type(form, R.id.et_contact_person, "李娜")
        // a phone number one digit short is refused, and nothing is created
        AccountKit.type(form, R.id.et_contact_phone, "1380013800")
        click(form, R.id.tv_submit)
        host.waitFor("the refusal") { AccountKit.toasted("手机号码有误") }
        assertFalse(form.isFinishing)
        assertTrue(store.companies.values.none { it.corpName == "佛山顺达运输有限公司" })

        AccountKit.type(form, R.id.et_contact_phone, "13800138002")
        click(form, R.id.tv_submit)
        host.waitFor("the submission") { form.isFinishing }
        assertTrue(AccountKit.toasted("提交成功"))
        AccountKit.opened(host, EnterpriseCertificationResultActivity::class.java)
        val corp = store.companies.values.single { it.corpName == "佛山顺达运输有限公司" }
        assertEquals(listOf("certify_auditing", "U1002", "李娜", "13800138002"),
            listOf(corp.certificationStatus, corp.creatorUserNo, corp.contactPerson, corp.contactPhone))
        assertTrue(corp.corpNo in store.users["U1002"]!!.corpNos)
    }
}
