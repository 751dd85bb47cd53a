package com.privora.base.utils

import android.content.pm.PackageManager
import android.util.Base64
import com.privora.base.AppLocalData
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec

/**
 * Triple DES (DESede/ECB/PKCS5Padding) for the password and SMS tokens sent to the server, as
 * Base64 text. The key is shared with the server and is not kept in the code: it is the
 * manifest's meta-data DES3_KEY, at least 24 characters.
 */
object DES3 {

    private const val KEY_META_DATA = "DES3_KEY"

    /** Throws when the manifest holds no usable key. */
    fun encode(plainText: String): String {
        val context = AppLocalData.instance.mContext
        val secretKey = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(KEY_META_DATA)
            ?: throw IllegalStateException("No $KEY_META_DATA meta-data in the manifest")
        val key = SecretKeyFactory.getInstance("DESede")
            .generateSecret(DESedeKeySpec(secretKey.toByteArray(Charsets.UTF_8)))
        val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
