/*
 * Records microphone audio to .m4a files in a folder on external storage, and offers static
 * helpers to find, fetch and delete those files by base name. startRecording sets up a
 * MediaRecorder and starts a Handler loop. Every 100 ms the loop computes the elapsed time and
 * stores the recorder's peak amplitude in a 100-slot ring. stopRecording stops the recorder, ends
 * the loop and can delete the file. The instance fields are shared by these two methods and the
 * loop, so stopRecording acts only on a recorder that startRecording left in mRecorder.
 */
package rooh.com.learnlanguage.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RecorderUtils {

    /**
     * Non-null only between a successful startRecording and the next stopRecording, which uses it
     * as its guard.
     */
    private MediaRecorder mRecorder;
    private File mOutputFile;

    /**
     * A ring of peak amplitudes; at one sample per 100 ms tick it covers about the last 10
     * seconds.
     */
    private int[] amplitudes = new int[100];
    private int amplitudeIndex = 0;
    private long mStartTime = 0;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so tick runs on that thread,
     * and the object must be built on a thread that has a Looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Reposts itself after each tick, so the loop runs until stopRecording removes its callbacks.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    public void startRecording(String fileName) {
        makeRecordingDirectory();

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // API 16 and newer use HE-AAC at 48 kbps; older devices use plain AAC at 64 kbps. The 16
        // kHz sampling rate applies either way.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
        {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);
        }
        mRecorder.setAudioSamplingRate(16000);
        // For example, fileName "word12" gives <external
        // storage>/RECORD_SAVE_FOLDER_NAME/word12.m4a.
        mOutputFile = getOutputFile(fileName);
        mOutputFile.getParentFile().mkdirs(); // Ensure parent directory exists
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            // The tick timer starts only after start() succeeds. If prepare fails, the recorder
            // is released and dropped, so stopRecording has nothing to stop.
            mHandler.postDelayed(mTickExecutor, 100);
            Log.e("Voice Recorder", "started recording to " + mOutputFile.getAbsolutePath());
        } catch (IOException e) {
            Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * With saveRecording false, the file just written is deleted, discarding the take. When no
     * recorder is active, the call does nothing.
     */
    public void stopRecording(boolean saveRecording) {
        if(null != mRecorder){

            Constants.IS_RECORDING = false;
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            mStartTime = 0;
            mHandler.removeCallbacks(mTickExecutor);
            if (!saveRecording && null != mOutputFile) {
                mOutputFile.delete();
            }

        }
    }

    private void makeRecordingDirectory() {
        File folder = new File(Environment.getExternalStorageDirectory(), Constants.RECORD_SAVE_FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    private File getOutputFile(String fileName) {
        return new File(Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/" + Constants.RECORD_SAVE_FOLDER_NAME + "/" + fileName + ".m4a");
    }

    private void tick() {
        // Example: time 75430 ms gives minutes 1, seconds 15 and tenths 4, shown as "1:15.4".
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int tenths = (int) (time / 100) % 10;

        String recordingText = ""+minutes+":"+(seconds < 10 ? "0"+seconds: seconds)+"."+tenths;
        Log.e("appdebug",  recordingText);

        // Each tick writes the current slot and then moves on, wrapping from index 99 back to 0.
        // Once 100 ticks have passed, the array holds the latest 100 samples.
        if (mRecorder != null) {
            amplitudes[amplitudeIndex] = mRecorder.getMaxAmplitude();
            if(amplitudeIndex >= (amplitudes.length - 1)){
                amplitudeIndex = 0;
            }else {
                ++amplitudeIndex;
            }
        }
    }

    public void checkRecordingContinue() {
    }

    public static boolean checkAudioFileIsExist(String audioName){
      return new File(Environment.getExternalStorageDirectory().
               getAbsolutePath() + "/" + Constants.RECORD_SAVE_FOLDER_NAME + "/" + audioName + ".m4a").exists();
    }

    /**
     * Returns true when the file existed and delete was called, whatever delete itself returned;
     * returns false when there was no file.
     */
    public static boolean recordedFileDelete(String fileName){
        File fileToDelete =new File(Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/" + Constants.RECORD_SAVE_FOLDER_NAME + "/" + fileName + ".m4a");
        if (fileToDelete.exists()){
            fileToDelete.delete();
            return true;
        }
        return false;
    }

    public static File getRecordedFile(String fileName){
        return new File(Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/" + Constants.RECORD_SAVE_FOLDER_NAME + "/" + fileName + ".m4a");
    }

    /**
     * Unlike the other helpers, this looks under Utils.getRootDirPath rather than the external
     * storage root. It reads from the DOWNLOAD_AUDIO_FOLDER_NAME subfolder and uses an .mp3
     * extension.
     */
    public static File getDownloadedFile(Context context, String fileName){
        String path =  Utils.getRootDirPath(context)
                + "/"
                + Constants.RECORD_SAVE_FOLDER_NAME
                + "/"
                + Constants.DOWNLOAD_AUDIO_FOLDER_NAME
                + "/"
                + fileName
                + ".mp3";
        return  new File(path);
    }
}
