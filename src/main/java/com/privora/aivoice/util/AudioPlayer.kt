/*
 * A single shared instance records microphone audio to an AAC file in an MPEG-4 container and
 * plays one source at a time. Recording and playback exclude each other only one way: startRecord
 * stops any playback first. A recording ends through stopRecord or a failed start, and either way
 * hands the duration and path to the record callback once. Playback prepares asynchronously and
 * starts when ready. Completion, an error or stopPlayRecord releases the player and posts
 * playComplete on the main looper.
 */
package com.privora.aivoice.util

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Records voice messages to CURRENT_RECORD_FILE + timestamp + ".m4a" and plays one recording
 * (local path or URL) at a time.
 */
class AudioPlayer private constructor() {

    interface AudioRecordCallback {
        fun recordComplete(duration: Long, path: String?)
    }

    interface AudioPlayCallback {
        fun playComplete()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var recordCallback: AudioRecordCallback? = null
    private var playCallback: AudioPlayCallback? = null
    private var recordStartTime = 0L

    var recordAudioPath: String? = null
        private set
    var currentPlayUrlOrPath: String? = null
        private set
    val isPlayingRecord: Boolean
        get() = player?.isPlaying ?: false

    fun startRecord(callback: AudioRecordCallback?) {
        stopPlayRecord()
        releaseRecorder()
        recordCallback = callback
        // The name joins the prefix and the start time in milliseconds. For example, a prefix of
        // "/c/" at time 5000 gives "/c/5000.m4a".
        recordAudioPath = CURRENT_RECORD_FILE + System.currentTimeMillis() + ".m4a"
        try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(recordAudioPath)
                prepare()
                start()
            }
            // The start time is set only after start() succeeds, and stopRecord measures the
            // duration from it.
            recordStartTime = System.currentTimeMillis()
        } catch (e: Exception) {
            Log.e(TAG, "startRecord failed", e)
            releaseRecorder()
            recordAudioPath = null
            // A failed start still completes the request, with duration 0 and a null path.
            onRecordCompleted(0)
        }
    }

    fun stopRecord() {
        // With no active recorder there is nothing to stop, and no callback fires.
        if (recorder == null) {
            return
        }
        val duration = System.currentTimeMillis() - recordStartTime
        try {
            recorder?.stop()
        } catch (e: Exception) {
            // stop() throws when nothing usable was recorded
            Log.e(TAG, "stopRecord failed", e)
            // A null path tells the callback that nothing usable exists, while it still gets the
            // elapsed duration.
            recordAudioPath = null
        }
        releaseRecorder()
        onRecordCompleted(duration)
    }

    private fun onRecordCompleted(duration: Long) {
        val callback = recordCallback
        // The field is cleared before the call, so a startRecord made inside the callback keeps
        // its new callback, and each recording reports only once.
        recordCallback = null
        callback?.recordComplete(duration, recordAudioPath)
    }

    private fun releaseRecorder() {
        recorder?.release()
        recorder = null
    }

    fun playRecord(filePath: String?, callback: AudioPlayCallback?) {
        stopPlayRecord()
        currentPlayUrlOrPath = filePath
        playCallback = callback
        try {
            player = MediaPlayer().apply {
                setDataSource(filePath)
                setOnCompletionListener { stopPlayRecord() }
                setOnErrorListener { _, _, _ ->
                    stopPlayRecord()
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            Log.e(TAG, "playRecord failed", e)
            stopPlayRecord()
        }
    }

    fun stopPlayRecord() {
        player?.let {
            try {
                // stop() throws IllegalStateException when the player never got prepared; it is
                // ignored so that release still runs.
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        player = null
        currentPlayUrlOrPath = null
        val callback = playCallback
        playCallback = null
        if (callback != null) {
            // The callback is posted rather than called directly. It therefore runs on the main
            // thread after the state above is reset, and a player replaced by playRecord also
            // reports playComplete.
            handler.post { callback.playComplete() }
        }
    }

    companion object {
        private const val TAG = "AudioPlayer"

        /** Path prefix for new recordings; the activity sets it under its cache directory. */
        @JvmField
        var CURRENT_RECORD_FILE: String = ""

        private val instance by lazy { AudioPlayer() }

        @JvmStatic
        @JvmName("instanceValue")
        fun getInstance(): AudioPlayer = instance
    }
}
