/*
 * Holds app-wide settings, a cache directory and a maximum recording time. They live in one lazily
 * created shared instance, and its setters return that instance so calls can be chained.
 */
package com.privora.base.config

class AIConfig {

    private var appCacheDir: String? = null //缓存目录
    private var audioRecordMaxTime: Int = DEFAULT_AUDIO_RECORD_MAX_TIME //录音最长显示时间

    fun getAppCacheDir(): String? {
        return appCacheDir
    }

    fun getAudioRecordMaxTime(): Int {
        return audioRecordMaxTime
    }

    fun setAppCacheDir(appCacheDir: String?): AIConfig {
        this.appCacheDir = appCacheDir
        return this
    }

    fun setAudioRecordMaxTime(audioRecordMaxTime: Int): AIConfig {
        this.audioRecordMaxTime = audioRecordMaxTime
        return this
    }

    companion object {
        private val TAG = AIConfig::class.java.simpleName

        /**
         * 录音最大时间
         */
        const val DEFAULT_AUDIO_RECORD_MAX_TIME = 60

        /**
         * 懒加载单例
         */
        val instance: AIConfig by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Created on first access. Constant reads getAppCacheDir() once when it initialises,
            // so set the cache directory before Constant is first used.
            AIConfig()
        }
    }
}
